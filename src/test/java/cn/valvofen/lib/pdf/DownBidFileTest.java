package cn.valvofen.lib.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.talrolor.lib.util.file.FileUtils;
import cn.valvofen.lib.LocalHttps;
import cn.valvofen.lib.pdf.view.DownBidFileActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The bid file page: the list from the API, and "全部下载" fetching every file. */
@RunWith(RobolectricTestRunner.class)
public class DownBidFileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheBidFilesAndDownloadsThemAll() throws Exception {
        byte[] pdf = "%PDF-1.4 bid".getBytes("UTF-8");
        MockWebServer api = LocalHttps.start();
        MockWebServer files = new MockWebServer();
        files.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // the downloader asks twice (a trial range, then the file)
        files.enqueue(new MockResponse().setBody(new Buffer().write(pdf)));
        files.enqueue(new MockResponse().setBody(new Buffer().write(pdf)));
        api.enqueue(new MockResponse().setBody("{\"data\":[{\"fileCode\":\"f1\",\"fileName\":\"bid.pdf\",\"filePath\":\""
                + files.url("/bid.pdf") + "\",\"fileSize\":\"1KB\"}]}"));
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        try {
            DownBidFileActivity activity = Robolectric.buildActivity(DownBidFileActivity.class,
                    new Intent().putExtra("title", "招标文件").putExtra("bidCode", "B1").putExtra("type", "0")).setup().get();
            RecyclerView list = activity.findViewById(R.id.lib_bid_down_rv);
            for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertEquals("/bidFile/getBidFileList?bidCode=B1", api.takeRequest().getPath());
            assertEquals(1, list.getAdapter().getItemCount());

            TextView allDown = activity.findViewById(R.id.lib_pdf_down_bid_tv);
            allDown.performClick();
            assertEquals("全部暂停", allDown.getText().toString());
            File file = new File(FileUtils.getDirectory(app, "file_download"), "f1_bid.pdf");
            for (int i = 0; i < 500 && !"全部下载".contentEquals(allDown.getText()); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals("全部下载", allDown.getText().toString());
            assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
        } finally {
            files.shutdown();
            api.shutdown();
        }
    }
}
