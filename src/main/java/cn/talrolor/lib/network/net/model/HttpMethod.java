/*
 * Request methods; getMethodName reports these constant names, such as HttpsPost.
 */
package cn.talrolor.lib.network.net.model;

public enum HttpMethod {
    HttpGet, HttpPost, HttpsGet, HttpsPost
}
