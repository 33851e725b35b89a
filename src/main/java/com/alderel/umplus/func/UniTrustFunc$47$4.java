/*
 * Runnable that keeps a request number and a DownloadCertResponse. Its run forwards both to
 * UniTrustFunc.access$1500 along with the outer task's func, certType, certPwd, isShowTip and
 * bPwdHash.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

class UniTrustFunc$47$4
  implements Runnable
{
  final UniTrustFunc$47 task;
  final String requestNumber;
  final DownloadCertResponse downloadCertResult;

  UniTrustFunc$47$4(UniTrustFunc$47 task, String requestNumber, DownloadCertResponse downloadCertResult) {
    this.task = task;
    this.requestNumber = requestNumber;
    this.downloadCertResult = downloadCertResult;
  }
  
  public void run()
  {
    UniTrustFunc.access$1500(task.func, requestNumber, downloadCertResult, task.certType, task.certPwd, task.isShowTip, task.bPwdHash);
  }
}
