/*
 * Makes the PdfLauncher that PdfManager returns on each request.
 */
package cn.valvofen.lib.pdf.launcher;

public interface PdfLauncherFactory {
    PdfLauncher createLauncher();
}
