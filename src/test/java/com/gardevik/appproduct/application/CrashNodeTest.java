/*
 * Takes the default uncaught-exception handler left installed at start and calls it three times in
 * one run. After each call it reads the crash_count preference and the alarm scheduled for
 * NativeSplashActivity. The count persists between calls, which is how the third crash is told
 * apart from the first two.
 */
package com.gardevik.appproduct.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import cn.talrolor.lib.util.storage.PreferenceHelper;

import com.gardevik.appproduct.splash.NativeSplashActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * CrashNode's handler counts crashes and schedules a restart of the splash while fewer than three.
 * The handler ends the process with System.exit: the test stops that exit with a security
 * manager, so the JVM keeps running.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashNodeTest {

    /**
     * A type of its own, so the catch below takes only the blocked exit and lets any other
     * SecurityException fail the test.
     */
    private static class ExitStopped extends SecurityException {
    }

    /**
     * The replacing manager also lets checkPermission pass for everything, so only the exit is
     * stopped. The finally block puts the previous manager back even when the handler returns or
     * throws something else.
     */
    @SuppressWarnings("removal")
    private static void crash(Thread.UncaughtExceptionHandler handler) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitStopped();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returns without calling System.exit.
            fail("the handler ends the process");
        } catch (ExitStopped expected) {
            // System.exit was reached
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void restartsTheSplashForTheFirstTwoCrashesOnly() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Matched by binary name, so the test needs no access to the nested handler type.
        assertEquals("com.gardevik.appproduct.application.CrashNode$CrashHandler", handler.getClass().getName());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);

        for (int count = 1; count <= 2; count++) {
            crash(handler);
            assertEquals(count, PreferenceHelper.with(app).getInt("crash_count", 0));
            ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
            assertNotNull(restart);
            assertEquals(NativeSplashActivity.class.getName(),
                    shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
            // Cancelling the alarm just found leaves none scheduled. The next round then sees only
            // the alarm of its own crash, and the final null check shows the third crash scheduled
            // nothing.
            alarmManager.cancel(restart.operation);
        }

        crash(handler);
        assertEquals(3, PreferenceHelper.with(app).getInt("crash_count", 0));
        assertNull(alarms.getNextScheduledAlarm());
    }
}
