/*
 * Runnable whose run passes the outer task's func to UniTrustFunc.access$800.
 */
package com.alderel.umplus.func;

class UniTrustFunc$47$13
  implements Runnable
{
  final UniTrustFunc$47 task;

  UniTrustFunc$47$13(UniTrustFunc$47 task) {
    this.task = task;
  }
  
  public void run()
  {
    UniTrustFunc.access$800(task.func);
  }
}
