/*
 * Checks web engine start-up. A sticky WebViewInitEvent must appear on the default EventBus
 * without the test posting it. TbsInitializer.init must then log that the engine core has finished
 * initialising.
 */
package cn.talrolor.lib.webview.tbs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.talrolor.lib.webview.component.model.WebViewInitEvent;

@RunWith(RobolectricTestRunner.class)
public class TbsInitTest {

    @Test
    public void theStartPostsTheStickyInitEventAndInitSetsUpTheEngine() throws InterruptedException {
        // Polls up to 200 times, each time sleeping 10 ms and running the main looper, for about 2
        // s in all. It stops as soon as the event is present.
        for (int i = 0; i < 200 && EventBus.getDefault().getStickyEvent(WebViewInitEvent.class) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(EventBus.getDefault().getStickyEvent(WebViewInitEvent.class));

        TbsInitializer.init(RuntimeEnvironment.getApplication());
        boolean coreReady = false;
        // Any "onCoreInitFinished" entry under the WEBVIEW_TBS tag passes the check; the OR keeps
        // the match once one is found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WEBVIEW_TBS")) {
            coreReady |= item.msg.equals("onCoreInitFinished");
        }
        assertTrue(coreReady);
    }
}
