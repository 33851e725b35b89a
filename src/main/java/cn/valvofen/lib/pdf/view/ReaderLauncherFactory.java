/*
 * Factory that returns a new ReaderLauncher on every createLauncher call.
 */
package cn.valvofen.lib.pdf.view;

import cn.valvofen.lib.pdf.launcher.PdfLauncher;
import cn.valvofen.lib.pdf.launcher.PdfLauncherFactory;

public class ReaderLauncherFactory implements PdfLauncherFactory {
    @Override
    public PdfLauncher createLauncher() {
        return new ReaderLauncher();
    }
}
