/*
 * Installs, in the main process only, a default uncaught-exception handler. On a crash the handler
 * logs the throwable and adds one to a crash counter kept in preferences. While that counter stays
 * below three, it schedules NativeSplashActivity to start 1.5 seconds later through AlarmManager.
 * It then finishes every tracked activity, kills its own process and calls System.exit. This class
 * only raises the counter, so once it reaches three, later crashes end the app without a restart.
 */
package com.gardevik.appproduct.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.talrolor.container.annotation.NodeOrder;
import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.NodeService;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.storage.PreferenceHelper;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;

import com.gardevik.appproduct.splash.NativeSplashActivity;
import com.sankuai.waimai.router.annotation.RouterService;

@NodeOrder(order = 200)
@RouterService(interfaces = {NodeService.class})
public class CrashNode extends BaseNode {
    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        Logger.log(LogModule.CRASH, "CrashNode begin initialization");
        long beginTime = System.currentTimeMillis();

        // This replaces the process-wide default handler and does not keep the previous one, so
        // this handler alone decides what happens on an uncaught exception in any thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));

        long updateTime = System.currentTimeMillis() - beginTime;

        Logger.log(LogModule.CRASH, "CrashNode complete initialization, it takes [%s] MS", updateTime);
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private static final String CRASH_COUNT_KEY = "crash_count";
        /**
         * Trace from a stored 0: the first crash stores 1 and restarts, the second stores 2 and
         * restarts, the third stores 3 and does not restart.
         */
        private static final int MAX_CRASH_COUNT = 3;
        private Application mApplication;

        public CrashHandler(Application application) {
            mApplication = application;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Logger.logException(LogModule.CRASH, throwable, "App crash, kill process.");
            // The counter is raised before it is read, so the current crash is included in the
            // limit check.
            incrementCrashCount();
            int crashCount = getCrashCount();
            Logger.log(LogModule.CRASH, "crashCount: [%s]", crashCount);
            // Schedule a restart of the splash screen unless the app keeps crashing
            if (crashCount < MAX_CRASH_COUNT) {
                AlarmManager alarmManager = (AlarmManager) mApplication.getSystemService(Context.ALARM_SERVICE);
                try {
                    Intent intent = new Intent(mApplication, NativeSplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ONE_SHOT lets the pending intent fire once. Request code 0 with this
                    // same intent refers to the same pending intent on later crashes.
                    PendingIntent restartIntent = PendingIntent.getActivity(
                            mApplication, 0, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    // RTC uses wall-clock time and does not wake a sleeping device, so the restart
                    // fires 1500 ms later or when the device next wakes.
                    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1500, restartIntent);
                } catch (Exception e) {
                    // A failure to schedule the restart is only printed; the process is still torn
                    // down below.
                    e.printStackTrace();
                }
            }
            // Activities are finished first, then the process is killed. System.exit(0) ends the
            // VM if killProcess returns.
            ActivityStack.getInstance().finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        public void incrementCrashCount() {
            // A read-modify-write of the stored value: a stored 2 becomes 3.
            saveCrashCount(getCrashCount() + 1);
        }

        public void saveCrashCount(int counts) {
            PreferenceHelper.with(mApplication).putInt(CRASH_COUNT_KEY, counts);
        }

        public int getCrashCount() {
            // Returns 0 when the key has never been written.
            int count = PreferenceHelper.with(mApplication).getInt(CRASH_COUNT_KEY, 0);
            return count;

        }

    }
}
