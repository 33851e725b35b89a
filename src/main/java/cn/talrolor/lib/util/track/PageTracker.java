package cn.talrolor.lib.util.track;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;

/** Records page visits in the log. */
public class PageTracker {

    public static void record(String page) {
        Logger.info(LogModule.APP, "page: [%s]", page);
    }
}
