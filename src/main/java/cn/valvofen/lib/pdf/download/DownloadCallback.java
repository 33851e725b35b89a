/*
 * Carries the outcome of a PDF download: whether it succeeded, the source URL, and the local file.
 */
package cn.valvofen.lib.pdf.download;

import java.io.File;

public interface DownloadCallback {

    void onDownloadFinished(boolean success, String url, File file);

}
