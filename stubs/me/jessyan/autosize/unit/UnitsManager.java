// Stand-in for AutoSize's UnitsManager (me.jessyan.autosize, served by no registry): whether SP
// sizes are adapted along with DP.
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean supportSP = true;

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }

    public boolean isSupportSP() {
        return supportSP;
    }
}
