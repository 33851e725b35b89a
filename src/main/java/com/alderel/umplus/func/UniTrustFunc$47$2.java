/*
 * Runnable that passes the outer task's func and a fixed public-key-upload message to
 * UniTrustFunc.access$900.
 */
package com.alderel.umplus.func;

class UniTrustFunc$47$2
  implements Runnable
{
  final UniTrustFunc$47 task;

  UniTrustFunc$47$2(UniTrustFunc$47 task) {
    this.task = task;
  }
  
  public void run()
  {
    UniTrustFunc.access$900(task.func, "上送公钥中...");
  }
}
