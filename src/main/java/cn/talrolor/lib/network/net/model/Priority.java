/*
 * Request priorities; NORMAL is the only value and the default.
 */
package cn.talrolor.lib.network.net.model;

public enum Priority {
    NORMAL
}
