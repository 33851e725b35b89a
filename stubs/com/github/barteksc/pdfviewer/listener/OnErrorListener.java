/*
 * Stand-in for com.github.barteksc:android-pdf-viewer (not served by any registry), written from
 * its callers in cn.valvofen.lib.pdf.view.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
