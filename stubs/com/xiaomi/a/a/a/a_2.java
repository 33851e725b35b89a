// Stand-in for the Xiaomi push SDK's logger interface (shrunk name com.xiaomi.a.a.a.a_2), written from
// its one caller, cn.valvofen.lib.push.PushManager.
package com.xiaomi.a.a.a;

public interface a_2 {
    /** An error with its cause. */
    void a(String content, Throwable t);

    /** An information line. */
    void b(String content);

    /** A debug line. */
    void a(String content);
}
