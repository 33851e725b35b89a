package cn.talrolor.lib.util.model;

/**
 * The app's areas; a log line is tagged with its area's name.
 */
public enum LogModule {
    APP, CONFIG, CRASH, DOWNLOADER, ENV, HOME, NETWORK, PAY, PDF, PHOTO, PIN, PUSH, QRCODE_SCAN,
    SECURITY, SHCA, SPLASH, UMENG, UNKNOWN, UPLOAD, VERIFY, VERIFY_COMPANY, VERIFY_PERSONAL,
    VERSION, WEBVIEW, WEBVIEW_TBS
}
