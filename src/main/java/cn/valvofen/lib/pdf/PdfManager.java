package cn.valvofen.lib.pdf;

import cn.valvofen.lib.pdf.launcher.PdfLauncher;
import cn.valvofen.lib.pdf.launcher.PdfLauncherFactory;
import cn.valvofen.lib.pdf.view.ReaderLauncherFactory;

/**
 * Entry to the PDF reader: hands out the launcher that opens a file in the reader.
 */
public class PdfManager {
    private static final PdfManager INSTANCE = new PdfManager();

    private PdfLauncherFactory launcherFactory = new ReaderLauncherFactory();

    public static PdfManager getInstance() {
        return INSTANCE;
    }

    public PdfLauncher getPdfHandler() {
        return launcherFactory.createLauncher();
    }
}
