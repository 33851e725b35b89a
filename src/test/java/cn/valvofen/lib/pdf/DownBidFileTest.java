package cn.valvofen.lib.pdf;

import static org.junit.Assert.assertEquals;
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

import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.pdf.view.DownBidFileActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The bid file page lists the files the API gives for the bid and type. */
@RunWith(RobolectricTestRunner.class)
public class DownBidFileTest {

    @Test
    public void listsTheBidFilesOfTheType() throws Exception {
        MockWebServer api = LocalApi.start("");
        api.enqueue(new MockResponse().setBody("{\"data\":[{\"fileCode\":\"f1\",\"fileName\":\"bid.pdf\","
                + "\"filePath\":\"http://127.0.0.1:1/bid.pdf\",\"fileSize\":\"1KB\"}]}"));
        try {
            DownBidFileActivity activity = Robolectric.buildActivity(DownBidFileActivity.class,
                    new Intent().putExtra("title", "结果文件").putExtra("bidCode", "B1").putExtra("type", "1")).setup().get();
            RecyclerView list = activity.findViewById(R.id.lib_bid_down_rv);
            for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertEquals("/bidFile/getBidResultFileList?bidCode=B1", api.takeRequest().getPath());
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
}
