package cn.talrolor.lib.util.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talrolor.lib.util.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class UserSessionStoreTest {

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newMembersWorkWithTheStoredSession() {
        UserSessionStore.setAuthToken("tok");
        UserSessionStore.setLoginSysCode("JG");
        assertEquals("tok", UserSessionStore.getToken());
        assertEquals("JG", UserSessionStore.getProduct());

        // LoginManager: "login" after the login was reported, "" on logout.
        assertEquals("", UserSessionStore.getLoginFlag());
        UserSessionStore.setLoginFlag("login");
        assertEquals("login", UserSessionStore.getLoginFlag());
        UserSessionStore.setLoginFlag(null);
        assertEquals("", UserSessionStore.getLoginFlag());
    }

    @Test
    public void delayedInitCreatesAStableDeviceId() {
        UserSessionStore.delayedInit();
        String id = UserSessionStore.getDeviceId();
        assertEquals(32, id.length());
        UserSessionStore.delayedInit();
        assertEquals(id, UserSessionStore.getDeviceId());
    }
}
