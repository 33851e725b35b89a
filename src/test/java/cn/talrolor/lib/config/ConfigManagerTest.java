package cn.talrolor.lib.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void returnsTheConfigFileOrNullWhenMissing() {
        String content = ConfigManager.getInstance().getConfigString("common.config");
        assertTrue(content, content.contains("\"pollingInterval\""));
        assertNull(ConfigManager.getInstance().getConfig("missing.config"));
    }
}
