/*
 * Runnable that passes the outer task's func and a fixed download-progress message to
 * UniTrustFunc.access$900.
 */
package com.alderel.umplus.func;

class UniTrustFunc$47$3
  implements Runnable
{
  final UniTrustFunc$47 task;

  UniTrustFunc$47$3(UniTrustFunc$47 task) {
    this.task = task;
  }
  
  public void run()
  {
    UniTrustFunc.access$900(task.func, "下载证书中...");
  }
}
