/*
 * Two load states for config: IDLE and FAIL.
 */
package cn.talrolor.lib.config.model;

public enum LoadState {
    IDLE, FAIL
}
