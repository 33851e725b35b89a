/*
 * Runnable that calls showProgDlg on the outer task's func with a fixed download-progress message.
 */
package com.alderel.umplus.func;

class UniTrustFunc$47$1
  implements Runnable
{
  final UniTrustFunc$47 task;

  UniTrustFunc$47$1(UniTrustFunc$47 task) {
    this.task = task;
  }
  
  public void run()
  {
    task.func.showProgDlg("下载证书中...");
  }
}
