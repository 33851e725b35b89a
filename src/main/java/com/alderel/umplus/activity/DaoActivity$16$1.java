/*
 * Runnable that picks a status text from the shared static DaoActivity.operateState and passes it
 * to DaoActivity.access$7: state 4 gives the decrypting text, 5 the sealing text, 3 the
 * batch-signing text, and any other value the plain signing text.
 */
package com.alderel.umplus.activity;

class DaoActivity$16$1 implements Runnable {
    final DaoActivity$16 this$1;

    DaoActivity$16$1(DaoActivity$16 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        if (DaoActivity.operateState == 4) {
            DaoActivity.access$7(this.this$1.this$0, "正在解密中...");
        } else if (DaoActivity.operateState == 5) {
            DaoActivity.access$7(this.this$1.this$0, "正在签章中...");
        } else if (DaoActivity.operateState == 3) {
            DaoActivity.access$7(this.this$1.this$0, "正在批量签名中...");
        } else {
            DaoActivity.access$7(this.this$1.this$0, "正在签名中...");
        }
    }
}
