package cn.talrolor.lib.network.net.model;

/**
 * Picks the handler: String (JsonHandler), UploadFile (UploadHandler), DownloadFile (DownloadHandler).
 */
public enum RequestMode {
    String, UploadFile, DownloadFile
}
