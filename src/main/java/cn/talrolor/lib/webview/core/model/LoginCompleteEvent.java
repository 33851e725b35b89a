package cn.talrolor.lib.webview.core.model;

/**
 * Posted when the user has logged in from an H5 page.
 */
public class LoginCompleteEvent {
}
