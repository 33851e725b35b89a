/*
 * Tests drive the page's "pdf" JavaScript interface in Robolectric. They cover existence queries
 * against files written into the download folder, routing to a reader by file extension, downloads
 * through DownFileActivity from a mock server or the local backend, and the sign page handing its
 * document on to the download screen. setUp gives each test an interface taken from a newly opened
 * page, and tearDown removes whatever make created. Any interface call that starts a screen must
 * be followed by next before its intent is checked. Download tests call bindDownloader before
 * asking for a file.
 */
package cn.valvofen.lib.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appbackend.AppBackendServer;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.pdf.jsinterface.PDFJSInterface;
import cn.valvofen.lib.pdf.model.GotoPDFReaderJSParameter;
import cn.valvofen.lib.pdf.view.DianJuPDFReaderActivity;
import cn.valvofen.lib.pdf.view.DownFileActivity;
import cn.valvofen.lib.pdf.view.PDFSignActivity;
import cn.valvofen.lib.pdf.view.X5FileActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The PDF JS interface as a page script calls it (registered as "pdf" by PdfNode). */
@RunWith(RobolectricTestRunner.class)
public class PDFJSInterfaceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The download folder the interface names (the app's files dir on a device). */
    private final File dir = new File(app.getFilesDir(), "file_download");
    /**
     * Files and folders created by make, in creation order with ancestors before their contents,
     * so that deleting them in reverse empties each folder before it is removed.
     */
    private final List<File> made = new ArrayList<>();
    /**
     * Reassigned in setUp for every test.
     */
    private PDFJSInterface js;

    @Before
    public void setUp() {
        WebPageActivity page = WebPages.open("https://h5.test/files");
        js = WebPages.jsInterface(page, "pdf");
    }

    @After
    public void tearDown() {
        // Walks backwards, so every file goes before its folder and inner folders go before outer
        // ones; File.delete fails on a folder that is not empty.
        for (int i = made.size() - 1; i >= 0; i--) {
            made.get(i).delete();
        }
    }

    /**
     * Writes a one-byte file named name into the download folder. It first records each folder it
     * has to create, so tearDown removes only what the test added.
     */
    private void make(String name) throws Exception {
        File f = dir;
        List<File> dirs = new ArrayList<>();
        // Climbs until an existing ancestor is found, inserting at the front so dirs runs
        // outermost first. For example, if only file_download is missing, dirs is [file_download].
        // Once the folder exists, later calls add no folders.
        while (!f.exists()) {
            dirs.add(0, f);
            f = f.getParentFile();
        }
        dir.mkdirs();
        made.addAll(dirs);
        File file = new File(dir, name);
        // The content is irrelevant; the queries only check that the file exists.
        Files.write(file.toPath(), new byte[]{1});
        made.add(file);
        assertTrue("download folder writable", file.exists());
    }

    @Test
    public void existenceQueriesFindTheFilesMade() throws Exception {
        // Stored names are the id, an underscore and the original name, so attachId 42 with a.pdf
        // is 42_a.pdf.
        make("42_a.pdf");
        make("f1_b.pdf");
        make("c9_c.doc");
        assertEquals("true", js.getPdfExists("{\"attachId\":\"42\",\"originalName\":\"a.pdf\"}"));
        assertEquals("false", js.getPdfExists("{\"attachId\":\"43\",\"originalName\":\"a.pdf\"}"));
        // A name carrying ../ segments is expected to be answered false, even with the id prefix
        // matching a file that exists.
        assertEquals("false", js.getPdfExists("{\"attachId\":\"42\",\"originalName\":\"../../a.pdf\"}"));

        // The list query accepts both key spellings, attachmentId/fileName and filecode/filename,
        // and answers each element with an added isExists flag, keeping the input order.
        JSONArray list = JSON.parseArray(js.getPdfListExists(
                "[{\"attachmentId\":\"42\",\"fileName\":\"a.pdf\"},{\"filecode\":\"f1\",\"filename\":\"b.pdf\"},"
                        + "{\"attachmentId\":\"1\",\"fileName\":\"z.pdf\"}]"));
        assertEquals(true, list.getJSONObject(0).getBoolean("isExists"));
        assertEquals(true, list.getJSONObject(1).getBoolean("isExists"));
        assertEquals(false, list.getJSONObject(2).getBoolean("isExists"));

        // Here the lookup goes one level down, into each object's fileList, keyed by fileCode and
        // fileName; c0_c.doc was never made.
        JSONArray deals = JSON.parseArray(js.getObjectListExists(
                "[{\"fileList\":[{\"fileCode\":\"c9\",\"fileName\":\"c.doc\"},{\"fileCode\":\"c0\",\"fileName\":\"c.doc\"}]}]"));
        assertEquals(true, deals.getJSONObject(0).getJSONArray("fileList").getJSONObject(0).getBoolean("isExists"));
        assertEquals(false, deals.getJSONObject(0).getJSONArray("fileList").getJSONObject(1).getBoolean("isExists"));
        // Input that is not JSON is expected back unchanged.
        assertEquals("not json", js.getObjectListExists("not json"));
    }

    /**
     * Drains the main looper so activity starts posted by the interface actually happen, then
     * takes the next started intent, or null if none was started.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void gotoPDFReaderRoutesByType() {
        // The expected local path prefix is the files dir's file_download folder plus a slash, the
        // same folder make writes to.
        String local = new File(app.getFilesDir(), "file_download") + "/";
        // A .pdf goes to the DianJu reader with the local path id_name as url and fileSize passed
        // through as size.
        js.gotoPDFReader("{\"attachId\":\"42\",\"originalName\":\"a.pdf\",\"attachName\":\"A\",\"fileSize\":\"1KB\"}");
        Intent reader = next();
        assertEquals(DianJuPDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(local + "42_a.pdf", reader.getStringExtra("url"));
        assertEquals("1KB", reader.getStringExtra("size"));

        // Office types use the other key spelling, fileCode/fileName, and open X5FileActivity on
        // the local path 7_b.docx.
        js.gotoPDFReader("{\"fileCode\":\"7\",\"fileName\":\"b.docx\",\"filepath\":\"https://f.test/b\"}");
        Intent office = next();
        assertEquals(X5FileActivity.class.getName(), office.getComponent().getClassName());
        assertEquals(local + "7_b.docx", office.getStringExtra("url"));

        // An extension that neither reader handles goes to the download screen with type 2.
        js.gotoPDFReader("{\"attachId\":\"9\",\"originalName\":\"c.zip\"}");
        Intent other = next();
        assertEquals(DownFileActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("2", other.getStringExtra("type"));

        // A name with no extension starts nothing, so next returns null.
        js.gotoPDFReader("{\"attachId\":\"9\",\"originalName\":\"noext\"}");
        assertEquals(null, next());
    }

    @Test
    public void goDownPDFDownloadsThroughDownFileActivity() throws Exception {
        // The body begins with the PDF header, but only the exact bytes are compared later.
        byte[] pdf = "%PDF-1.4 test".getBytes("UTF-8");
        MockWebServer server = new MockWebServer();
        // the downloader asks twice (a trial range, then the file)
        server.enqueue(new MockResponse().setBody(new Buffer().write(pdf)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(pdf)));
        // Port 0 lets the system pick a free port; server.url then includes it.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        bindDownloader();
        try {
            // goDownPDF opens the download screen with type 1 and a serialized parameter whose
            // attachId is the fileCode.
            js.goDownPDF("{\"fileCode\":\"55\",\"fileName\":\"r.pdf\",\"filepath\":\"" + server.url("/r.pdf") + "\"}");
            Intent intent = next();
            assertEquals("1", intent.getStringExtra("type"));
            GotoPDFReaderJSParameter parameter = (GotoPDFReaderJSParameter) intent.getSerializableExtra("parameter");
            assertEquals("55", parameter.getAttachId());

            // download taps the button and waits for the reader, which only starts once the file
            // is saved.
            Intent reader = download(intent);
            assertNotNull("reader opened after the download", reader);
            assertEquals(DianJuPDFReaderActivity.class.getName(), reader.getComponent().getClassName());
            // The reader's url is the saved file, named 55_r.pdf, and its bytes must equal the
            // served body.
            File file = new File(reader.getStringExtra("url"));
            assertEquals("55_r.pdf", file.getName());
            assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
        } finally {
            // Shuts the server down even when an assertion fails, so its port is released.
            server.shutdown();
        }
    }

    /** Robolectric starts no bound services by itself: hands the downloader's service over. */
    static void bindDownloader() {
        if (FileDownloader.getImpl().isServiceConnected()) {
            return; // bound in an earlier test
        }
        Application app = RuntimeEnvironment.getApplication();
        // Creates the separate-process service through Robolectric and registers its binder for
        // that component, so the downloader's bindService call receives it.
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
    }

    /** Taps 下载 on the download screen of the intent; the reader it opens once the file is here, else null. */
    private Intent download(Intent intent) throws InterruptedException {
        // setup runs create, start and resume, so the button exists and has its listener before it
        // is clicked.
        DownFileActivity activity = Robolectric.buildActivity(DownFileActivity.class, intent).setup().get();
        activity.findViewById(R.id.down_file_bt).performClick();
        Intent reader = null;
        // Polls for up to 500 rounds and stops at the first started activity or any toast, since
        // an error is reported by toast. The worst case is 5 s of real sleep and 10 s of simulated
        // main-looper time.
        for (int i = 0; i < 500 && reader == null && ShadowToast.getLatestToast() == null; i++) {
            // The real sleep lets the downloader's own threads progress; idleFor then runs the
            // callbacks they posted to the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            reader = shadowOf(app).getNextStartedActivity();
        }
        return reader;
    }

    @Test
    public void backendFileDownloadIsMarkedForTheUserAndAMissingOneReported() throws Exception {
        // A local backend serving the download and notification endpoints; it is stopped in
        // finally.
        AppBackendServer backend = LocalApi.backend();
        bindDownloader();
        try {
            // With a user id set, the download result can be reported for that user.
            UserSessionStore.setUserId("u1");
            String file = "https://" + backend.getApiDomain() + "/bidFile/download?fileCode=";
            // The file URL is the backend's bidFile/download endpoint with the fileCode as query;
            // packageId is passed on alongside.
            js.goDownPDF("{\"fileCode\":\"F1101\",\"fileName\":\"中标结果公示.pdf\",\"filepath\":\"" + file + "F1101\",\"packageId\":\"PK1\"}");
            Intent reader = download(next());
            // Checks that the saved file really is a PDF by its %PDF- header.
            assertTrue(new String(Files.readAllBytes(new File(reader.getStringExtra("url")).toPath()), "US-ASCII").startsWith("%PDF-"));
            // The report after the download is asynchronous. Waiting and then idling lets any
            // failure toast appear, so none showing means the report was accepted.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("the mark is taken", ShadowToast.getTextOfLatestToast());

            // An empty user id makes the report fail. The download itself still completes, so a
            // reader is expected, and the failure arrives later as a toast.
            UserSessionStore.setUserId("");
            js.goDownPDF("{\"fileCode\":\"F1001\",\"fileName\":\"招标文件.pdf\",\"filepath\":\"" + file + "F1001\",\"packageId\":\"PK1\"}");
            assertNotNull(download(next()));
            // The toast arrives after the reader, so the test waits for it rather than checking at
            // once.
            LocalApi.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("通知文件下载结果失败[用户未登录]", ShadowToast.getTextOfLatestToast());

            // Clears earlier toasts so the check below only sees this case's message.
            ShadowToast.reset();
            js.goDownPDF("{\"fileCode\":\"F0\",\"fileName\":\"撤回.pdf\",\"filepath\":\"" + file + "F0\",\"packageId\":\"PK1\"}");
            // For F0 no reader opens, because download stops at the error toast, and the toast
            // reads 下载地址错误.
            assertNull(download(next()));
            assertEquals("下载地址错误", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pdfSignOpensTheSignPageWhoseButtonHandsOnItsDocument() {
        // An empty JSON object is enough to start the sign page.
        js.pdfSign("{}");
        Intent sign = next();
        assertEquals(PDFSignActivity.class.getName(), sign.getComponent().getClassName());
        // The test adds title, url and down_url to the started intent itself before building the
        // page from it.
        PDFSignActivity page = Robolectric.buildActivity(PDFSignActivity.class,
                sign.putExtra("title", "开标记录表").putExtra("url", "/sdcard/record.pdf").putExtra("down_url", "https://f.test/record.pdf")).setup().get();
        // Tapping the sign text starts the download screen with a parameter whose originalName is
        // the document's file name and whose downloadUrl is down_url.
        page.findViewById(R.id.lib_pdf_sign_tv).performClick();
        Intent down = next();
        GotoPDFReaderJSParameter parameter = (GotoPDFReaderJSParameter) down.getSerializableExtra("parameter");
        assertEquals("record.pdf", parameter.getOriginalName());
        assertEquals("https://f.test/record.pdf", parameter.getDownloadUrl());
        DownFileActivity activity = Robolectric.buildActivity(DownFileActivity.class, down).setup().get();
        // The download screen shows that originalName as its file name.
        assertEquals("record.pdf", ((android.widget.TextView) activity.findViewById(R.id.down_file_name)).getText().toString());
    }
}
