// Stand-in for AutoSize's AutoSizeConfig (me.jessyan.autosize, served by no registry): takes the
// screen adaptation settings the app makes (custom fragments, log, base on width, SP units).
// The stand-in adapts no density, so it keeps none of them: the app names no design size, and
// layouts use plain dp.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        return this;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
