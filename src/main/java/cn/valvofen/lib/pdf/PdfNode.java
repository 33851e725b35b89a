/*
 * Runs node start-up. In the main process it sets up FileDownloader with the application and
 * registers PDFJSInterface under the name "pdf". Every other process returns right after the base
 * class's onCreate.
 */
package cn.valvofen.lib.pdf;

import android.app.Application;

import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.Node;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.valvofen.lib.pdf.jsinterface.PDFJSInterface;

import com.liulishuo.filedownloader.FileDownloader;
import com.sankuai.waimai.router.annotation.RouterService;

/**
 * Sets up the file downloader and registers the PDF JS interface as "pdf".
 */
@RouterService(interfaces = Node.class)
public class PdfNode extends BaseNode {
    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        // Runs in every process, before the main-process check below.
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        // FileDownloader is set up here, which comes before any download the PDF screens start.
        FileDownloader.setup(application);
        PageRouter.registerJsInterface("pdf", PDFJSInterface.class);
    }
}
