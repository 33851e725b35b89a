package cn.talrolor.lib.util.async;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of worker threads over an unbounded queue; idle workers end after 60 s.
 */
public class WorkThreadPool extends ThreadPoolExecutor {

    public WorkThreadPool(int poolSize) {
        super(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }
}
