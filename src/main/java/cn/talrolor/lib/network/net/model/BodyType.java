/*
 * Body kinds a BodyHolder can carry; JSON is the only one.
 */
package cn.talrolor.lib.network.net.model;

public enum BodyType {
    JSON
}
