/*
 * Opens the bid file page with a title, a bid code and a type, and checks the list it builds from
 * the API's answer. Against the backend, it checks that a row's button and the download-all
 * control each change rows to "查看文件". Rows are read only after the RecyclerView is measured and
 * laid out, since its row views exist only after layout.
 */
package cn.valvofen.lib.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import appbackend.AppBackendServer;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.pdf.view.DownBidFileActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The bid file page lists the files the API gives for the bid and type. */
@RunWith(RobolectricTestRunner.class)
public class DownBidFileTest {

    @Test
    public void listsTheBidFilesOfTheType() throws Exception {
        // With an empty API path, request paths start directly at /bidFile.
        MockWebServer api = LocalApi.start("");
        api.enqueue(new MockResponse().setBody("{\"data\":[{\"fileCode\":\"f1\",\"fileName\":\"bid.pdf\","
                + "\"filePath\":\"http://127.0.0.1:1/bid.pdf\",\"fileSize\":\"1KB\"}]}"));
        try {
            DownBidFileActivity activity = Robolectric.buildActivity(DownBidFileActivity.class,
                    new Intent().putExtra("title", "结果文件").putExtra("bidCode", "B1").putExtra("type", "1")).setup().get();
            RecyclerView list = activity.findViewById(R.id.lib_bid_down_rv);
            // Polls up to 300 rounds, each a 10 ms sleep plus 10 ms on the looper clock, until the
            // adapter is set.
            for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // Only bidCode goes into the query; the type is not sent.
            assertEquals("/bidFile/getBidResultFileList?bidCode=B1", api.takeRequest().getPath());
            // Measuring and laying out the list makes it create its row views, so getChildAt(0) is
            // not null.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            TextView name = list.getChildAt(0).findViewById(R.id.down_file_name);
            assertEquals("bid.pdf", name.getText().toString());
            TextView button = list.getChildAt(0).findViewById(R.id.down_file_bt);
            assertEquals("下载", button.getText().toString());
        } finally {
            api.shutdown();
        }
    }

    @Test
    public void backendBidFilesDownloadOneByOneAndAll() throws Exception {
        AppBackendServer backend = LocalApi.backend();
        // Uses PDFJSInterfaceTest's helper to bind the downloader before the page starts.
        PDFJSInterfaceTest.bindDownloader();
        try {
            DownBidFileActivity activity = Robolectric.buildActivity(DownBidFileActivity.class,
                    new Intent().putExtra("title", "招标文件").putExtra("bidCode", "B2026001").putExtra("type", "0")).setup().get();
            RecyclerView list = activity.findViewById(R.id.lib_bid_down_rv);
            LocalApi.await(() -> list.getAdapter() != null);
            // The backend lists three files for this bid code and type.
            assertEquals(3, list.getAdapter().getItemCount());
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).findViewById(R.id.down_file_bt).performClick();
            // Only row 0's button changes to "查看文件" once its download completes; row 1 still shows
            // "下载".
            awaitDownloads(() -> "查看文件".equals(button(list, 0)));
            assertEquals("下载", button(list, 1));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a fast second tap
            // The header control downloads the remaining rows. Rows 1 and 2 then change, while the
            // control's own text stays "全部下载".
            activity.findViewById(R.id.lib_pdf_down_bid_tv).performClick();
            awaitDownloads(() -> "查看文件".equals(button(list, 1)) && "查看文件".equals(button(list, 2)));
            assertEquals("全部下载", ((TextView) activity.findViewById(R.id.lib_pdf_down_bid_tv)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper, its clock going on (the downloader posts its news a little later), until the condition holds. */
    private static void awaitDownloads(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds, each a 10 ms sleep plus 20 ms on the looper clock. A final
        // check then fails the test if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lays the list out again before each read, so the row's text reflects the adapter's latest
     * state.
     */
    private static String button(RecyclerView list, int row) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(R.id.down_file_bt)).getText().toString();
    }
}
