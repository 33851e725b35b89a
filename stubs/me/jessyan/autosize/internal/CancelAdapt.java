// Stand-in for AndroidAutoSize's marker (me.jessyan.autosize, served by no registry): an activity
// that implements it keeps the platform's density. No screen adaptation runs in this build, so
// the marker has nothing to switch off.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
