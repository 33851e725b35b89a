/*
 * Runnable that holds a request number and a DownloadCertResponse. When it runs, it passes them to
 * UniTrustFunc.access$1500 together with the outer task's func, certType, certPwd, isShowTip and
 * bPwdHash.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

class UniTrustFunc$47$11
  implements Runnable
{
  final UniTrustFunc$47 task;
  final String requestNumber;
  final DownloadCertResponse downloadCertResult;

  UniTrustFunc$47$11(UniTrustFunc$47 task, String requestNumber, DownloadCertResponse downloadCertResult) {
    this.task = task;
    this.requestNumber = requestNumber;
    this.downloadCertResult = downloadCertResult;
  }
  
  public void run()
  {
    UniTrustFunc.access$1500(task.func, requestNumber, downloadCertResult, task.certType, task.certPwd, task.isShowTip, task.bPwdHash);
  }
}
