/*
 * Stand-in for com.github.barteksc:android-pdf-viewer (not served by any registry), written from
 * its callers in cn.valvofen.lib.pdf.view, which call the library's shrunk member names (kept here).
 * Pages are drawn by pdfbox-android (com.tom-roush) as images in a vertical scroll.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {
    private PDDocument document;
    private boolean recycled = true;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    /** Starts the setup of a document read from a file. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Same as fromFile. */
    public Configurator a(File file) {
        return fromFile(file);
    }

    /** Called after loading: lays the pages out again. */
    public void e() {
        requestLayout();
    }

    /** Whether no document is open. */
    public boolean d() {
        return recycled;
    }

    /** Closes the document and drops its pages. */
    public void c() {
        removeAllViews();
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
            document = null;
        }
        recycled = true;
    }

    public class Configurator {
        private final File file;
        private OnErrorListener onErrorListener;
        private int spacing;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator b(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /** Loads the document and shows its pages; failures go to the error listener. */
        public void b() {
            c();
            try {
                PDFBoxResourceLoader.init(getContext().getApplicationContext());
                document = PDDocument.load(file);
                recycled = false;
                PDFRenderer renderer = new PDFRenderer(document);
                LinearLayout pages = new LinearLayout(getContext());
                pages.setOrientation(LinearLayout.VERTICAL);
                int width = Math.max(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels, 1);
                int gap = (int) (spacing * getResources().getDisplayMetrics().density);
                for (int i = 0; i < document.getNumberOfPages(); i++) {
                    Bitmap bitmap = renderer.renderImage(i, width / document.getPage(i).getCropBox().getWidth());
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = gap;
                    pages.addView(image, params);
                }
                ScrollView scroll = new ScrollView(getContext());
                scroll.addView(pages);
                addView(scroll);
            } catch (Throwable t) {
                c();
                if (onErrorListener != null) {
                    onErrorListener.onError(t);
                }
            }
        }
    }
}
