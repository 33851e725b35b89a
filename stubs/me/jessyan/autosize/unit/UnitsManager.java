// Stand-in for AutoSize's UnitsManager (me.jessyan.autosize, served by no registry): takes whether
// SP sizes are adapted along with DP, and keeps it not, as the stand-in adapts nothing.
package me.jessyan.autosize.unit;

public class UnitsManager {
    public UnitsManager setSupportSP(boolean supportSP) {
        return this;
    }
}
