/*
 * Checks the application Robolectric creates from the manifest. It must be a BSApplication, and
 * its container's log must show the nodes run in non-decreasing order on the main thread, with
 * EnvNode first. An activity set up afterwards must become the top of ActivityStack.
 */
package com.gardevik.appproduct.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.talrolor.lib.util.activity.ActivityStack;

@RunWith(RobolectricTestRunner.class)
public class BSApplicationTest {

    @Test
    public void startRunsTheNodesInOrderAndTracksActivities() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BSApplication);

        List<String> nodes = new ArrayList<>();
        int lastOrder = Integer.MIN_VALUE;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppContainer")) {
            if (!item.msg.startsWith("Run node ")) {
                continue;
            }
            // After splitting on runs of spaces and commas, words 0 and 1 are the prefix, word 2
            // is the node's class name and word 4 its order number.
            String[] words = item.msg.split("[ ,]+");
            nodes.add(words[2]);
            int order = Integer.parseInt(words[4]);
            // Orders may repeat but never go down; lastOrder starts at Integer.MIN_VALUE, so the
            // first node always passes.
            assertTrue(item.msg, order >= lastOrder);
            lastOrder = order;
            assertTrue(item.msg, item.msg.endsWith("main true)"));
        }
        assertEquals(EnvNode.class.getName(), nodes.get(0));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityStack.getInstance().getTopActivity());
    }
}
