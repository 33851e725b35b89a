package cn.valvofen.lib.pdf.launcher;

/**
 * Opens a PDF for reading: title, local path or URL, size text and download URL.
 */
public interface PdfLauncher {
    void open(String title, String url, String size, String downUrl);
}
