/*
 * Background thread that queries a certificate request for the logged-in account and acts on the
 * returned status. Status "1" uploads a public key and downloads the certificate, while status "2"
 * builds the response from data already in the query reply. Progress and failure notices go to the
 * given Handler as small Runnables. Both download paths end by posting one Runnable that carries
 * the request number and a filled DownloadCertResponse. Any Exception thrown in run ends in the
 * outer catch, which stores a pay result with code 10032, notifies UniTrust.sLock and calls finish
 * on access$1200(func).
 */
package com.alderel.umplus.func;

import android.os.Handler;

import com.alderel.umplus.dao.MResource;
import com.alderel.umplus.dao.Result;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.DownloadCertResponse;
import com.alderel.umplus.util.WebClientUtil;

import net.a.b.h;

class UniTrustFunc$46
  extends Thread
{
  /**
   * Each posted Runnable receives this object, and all fields are set once by the constructor.
   */
  final UniTrustFunc func;
  /**
   * Only the progress notices depend on isShowTip; failure notices are posted either way.
   */
  final boolean isShowTip;
  final Handler handler;
  final String requestNumber;
  final String certType;
  final String commonName;
  final String mStrCertLevel;
  /**
   * certPwd, bPwdHash, tokenID, devType and mStrValidity are read in run only when the 10012
   * branch passes them on to downloadCertByList.
   */
  final String certPwd;
  final boolean bPwdHash;
  final String tokenID;
  final String devType;
  final String mStrValidity;

  UniTrustFunc$46(UniTrustFunc func, boolean isShowTip, Handler handler, String requestNumber, String certType, String commonName, String mStrCertLevel, String certPwd, boolean bPwdHash, String tokenID, String devType, String mStrValidity) {
    this.func = func;
    this.isShowTip = isShowTip;
    this.handler = handler;
    this.requestNumber = requestNumber;
    this.certType = certType;
    this.commonName = commonName;
    this.mStrCertLevel = mStrCertLevel;
    this.certPwd = certPwd;
    this.bPwdHash = bPwdHash;
    this.tokenID = tokenID;
    this.devType = devType;
    this.mStrValidity = mStrValidity;
  }
  
  public void run() {
    if (isShowTip) {
      handler.post(new UniTrustFunc$46$1(this));
    }
    try
    {
      // booleanValue unboxes the login result, so a null Boolean or a null login account throws a
      // NullPointerException, which the outer catch handles.
      func.loginUMSPService(func.mAccountDao.getLoginAccount().getName(), func.mAccountDao.getLoginAccount().getPassword()).booleanValue();
      if (!"0".equals("0")) {
        handler.post(new UniTrustFunc$46$15(this));
        throw new Exception("");
      }
      // The flag is set before the query and run never clears it, not even on failure.
      func.m_bDownloadCert = true;
      Object object = UniTrustFunc.access$2400(func, requestNumber);
      
      h retJson = h.c(object);
      String retCode = retJson.j("returnCode");
      retJson.j("returnMsg");
      // The value under returnCode chooses among three cases: "0" continues by status, "10012"
      // retries, and anything else fails.
      if (retCode.equals("0"))
      {
        h result = h.c((Object) retJson.j("result"));
        String status = result.j("status");
        // "1": public key still has to be uploaded before the certificate can be downloaded
        if (status.equals("1"))
        {
          if (isShowTip) {
            handler.post(new UniTrustFunc$46$2(this));
          }
          try
          {
            String pubKeyValue = null;
            // The test upper-cases certType and looks for "SM2" anywhere in it, so "sm2" matches
            // too. SM2 types go through access$600 with "2" and all others through access$700 with
            // "1".
            if (certType.toUpperCase().contains("SM2")) {
              pubKeyValue = UniTrustFunc.access$600(func, commonName, requestNumber, certType, "2", mStrCertLevel);
            }
            else {
              pubKeyValue = UniTrustFunc.access$700(func, commonName, requestNumber, certType, "1", mStrCertLevel);
            }
            if (!"0".equals("0")) {
              handler.post(new UniTrustFunc$46$6(this));
              throw new Exception("OK");
            }
            
            func.mContext.getString(MResource.getIdByName(func.mContext, "string", "WebService_Timeout"));
            // Both key types wait the same 500 ms before the download request.
            if (certType.toUpperCase().contains("SM2"))
            {
              Thread.sleep(500L);
            }
            else
            {
              Thread.sleep(500L);
            }
            
            if (isShowTip) {
              handler.post(new UniTrustFunc$46$3(this));
            }
            String downResponse = UniTrustFunc.access$2500(func, requestNumber, pubKeyValue);
            
            h downloadCertResult = h.c((Object) downResponse);
            String returnCode = downloadCertResult.j("returnCode");
            String desc = downloadCertResult.j("returnMsg");
            String returnMsg = WebClientUtil.getUMSPRetMsg(returnCode, desc);
            // Any code other than "0", including a null code, posts a notice and throws. The inner
            // catch then posts a second notice and rethrows.
            if (!"0".equals(returnCode)) {
              handler.post(new UniTrustFunc$46$5(this));
              throw new Exception(returnMsg);
            }
            
            h downloadCertinfo = h.c((Object) downloadCertResult.j("result"));
            
            String certChain = null;
            // Two substring tests choose the chain resource: "个人" selects the chains without _ORG,
            // and SM2 selects between the SM2 and RSA variants. For example, a certType containing
            // both maps to UMSP_SM2_CERT_CHAIN.
            if (certType.toUpperCase().contains("个人")) {
              if (certType.toUpperCase().contains("SM2")) {
                certChain = func.mContext.getString(MResource.getIdByName(func.mContext, "string", "UMSP_SM2_CERT_CHAIN"));
              }
              else {
                certChain = func.mContext.getString(MResource.getIdByName(func.mContext, "string", "UMSP_RSA_CERT_CHAIN"));
              }
            } else if (certType.toUpperCase().contains("SM2")) {
              certChain = func.mContext.getString(MResource.getIdByName(func.mContext, "string", "UMSP_SM2_CERT_CHAIN_ORG"));
            }
            else {
              certChain = func.mContext.getString(MResource.getIdByName(func.mContext, "string", "UMSP_RSA_CERT_CHAIN_ORG"));
            }
            DownloadCertResponse downloadCertResult1 = new DownloadCertResponse();
            downloadCertResult1.setReturn(returnCode);
            downloadCertResult1.setResult(returnMsg);
            downloadCertResult1.setUserCert(downloadCertinfo.j("userCert"));
            downloadCertResult1.setEncCert(downloadCertinfo.j("encCert"));
            // When encKey or encAlgorithm is missing, this path sets an empty string instead.
            if (downloadCertinfo.containsKey("encKey")) {
              downloadCertResult1.setEncKey(downloadCertinfo.j("encKey"));
            } else {
              downloadCertResult1.setEncKey("");
            }
            downloadCertResult1.setCertChain(certChain);
            if (downloadCertinfo.containsKey("encAlgorithm")) {
              downloadCertResult1.setEncAlgorithm(downloadCertinfo.j("encAlgorithm"));
            } else {
              downloadCertResult1.setEncAlgorithm("");
            }
            // The download succeeds even when no local record exists for this request and account;
            // only the record update is skipped.
            Cert cert = UniTrustFunc.access$1000(func).getCertByEnvsn(requestNumber, func.mAccountDao.getLoginAccount().getName());
            if (cert != null) {
              // certLevel is parsed only when it is present, not null, not the text "null" and not
              // empty. Otherwise the level becomes 3, and it also becomes 3 when parsing fails, as
              // for "A".
              if ((downloadCertinfo.containsKey("certLevel")) && (downloadCertinfo.j("certLevel") != null) && (!"null".equals(downloadCertinfo.j("certLevel"))) && (!"".equals(downloadCertinfo.j("certLevel")))) {
                try {
                  cert.setCertlevel(Integer.parseInt(downloadCertinfo.j("certLevel")));
                } catch (Exception e) {
                  cert.setCertlevel(3);
                }
              } else {
                cert.setCertlevel(3);
              }
              if (certType.toUpperCase().contains("个人")) {
                cert.setCertOrgType(Cert.STATUS_NO_ORG_TYPE);
              } else {
                cert.setCertOrgType(Cert.STATUS_IS_ORG_TYPE);
              }
              UniTrustFunc.access$1000(func).updateCert(cert, func.mAccountDao.getLoginAccount().getName());
            }
            handler.post(new UniTrustFunc$46$4(this, requestNumber, downloadCertResult1));
          } catch (Exception e) {
            // Every exception in the upload and download steps ends up here, including an
            // interrupted sleep. It is rethrown with the same message, or with a fixed connection
            // text when that message is null.
            handler.post(new UniTrustFunc$46$7(this));
            if (e.getMessage() == null) {
              throw new Exception("连接服务异常");
            }
            throw new Exception(e.getMessage());
          }
        }
        else if (status.equals("3")) {
          // Status "3" is a failure with a fixed message, not a download.
          handler.post(new UniTrustFunc$46$8(this));
          throw new Exception("证书已交付");
        }
        // "2": certificate already issued, it is taken from the query result
        else if (status.equals("2")) {
          if (isShowTip) {
            handler.post(new UniTrustFunc$46$9(this));
          }
          String account = func.mAccountDao.getLoginAccount().getName();
          Cert mCert = UniTrustFunc.access$1000(func).getCertByEnvsn(requestNumber, account);
          // Status "2" requires a local record for the request and account; without one it posts a
          // notice and fails.
          if (mCert == null) {
            handler.post(new UniTrustFunc$46$10(this));
            throw new Exception("私钥未存放在本设备上");
          }
          if (!"0".equals("0")) {
            handler.post(new UniTrustFunc$46$12(this));
            throw new Exception("OK");
          }
          
          String certChain = null;
          if (certType.toUpperCase().contains("个人")) {
            if (certType.toUpperCase().contains("SM2")) {
              certChain = func.mContext.getString(MResource.getIdByName(func.mContext, "string", "UMSP_SM2_CERT_CHAIN"));
            }
            else {
              certChain = func.mContext.getString(MResource.getIdByName(func.mContext, "string", "UMSP_RSA_CERT_CHAIN"));
            }
          } else if (certType.toUpperCase().contains("SM2")) {
            certChain = func.mContext.getString(MResource.getIdByName(func.mContext, "string", "UMSP_SM2_CERT_CHAIN_ORG"));
          }
          else {
            certChain = func.mContext.getString(MResource.getIdByName(func.mContext, "string", "UMSP_RSA_CERT_CHAIN_ORG"));
          }
          
          // The code and message are fixed to "0" and "OK", and the certificate fields come
          // straight from the query result. Unlike status "1", no cert level or org type is
          // updated here.
          DownloadCertResponse downloadCertResult1 = new DownloadCertResponse();
          downloadCertResult1.setReturn("0");
          downloadCertResult1.setResult("OK");
          downloadCertResult1.setUserCert(result.j("userCert"));
          downloadCertResult1.setEncCert(result.j("encCert"));
          if (result.containsKey("encKey")) {
            downloadCertResult1.setEncKey(result.j("encKey"));
          } else {
            downloadCertResult1.setEncKey("");
          }
          downloadCertResult1.setCertChain(certChain);
          if (result.containsKey("encAlgorithm")) {
            downloadCertResult1.setEncAlgorithm(result.j("encAlgorithm"));
          } else {
            downloadCertResult1.setEncAlgorithm("");
          }
          
          handler.post(new UniTrustFunc$46$11(this, requestNumber, downloadCertResult1));
        }
        else {
          handler.post(new UniTrustFunc$46$13(this));
          throw new Exception("证书签发异常，请重新申请下载");
        }
      }
      // "10012": log in again and restart the download
      else if ("10012".equals(retCode)) {
        // If this second login fails, the failure is reported through the outer catch. Note that
        // bPwdHash moves to the last argument.
        if (func.loginUMSPService(func.mAccountDao.getLoginAccount().getName(), func.mAccountDao.getLoginAccount().getPassword())) {
          // When this call returns, run ends without posting a result or notifying UniTrust.sLock
          // itself.
          func.downloadCertByList(tokenID, 
            commonName, 
            requestNumber, 
            certType, 
            certPwd, 
            devType, 
            isShowTip, 
            mStrCertLevel, 
            mStrValidity, 
            bPwdHash);
        }
        else {
          throw new Exception("网络异常或调用接口失败");
        }
      }
      else {
        // Every other returnCode posts a notice and fails with the fixed network text.
        handler.post(new UniTrustFunc$46$14(this));
        throw new Exception("网络异常或调用接口失败");
      }
      
    } catch (Exception e) {
      handler.post(new UniTrustFunc$46$16(this));
      h payResultJson = new h();
      // The stored JSON holds 10032 and a fixed prefix followed by the exception message, for
      // example the prefix plus the status "3" text.
      payResultJson.put("returnCode", Integer.valueOf(10032));
      payResultJson.put("returnMsg", "下载证书失败:" + e.getMessage());
      Result.setPayResult(payResultJson.toString());
      
      // Object.notify requires holding the monitor, which is why it runs inside synchronized. It
      // wakes at most one waiting thread, and any exception it throws is ignored.
      synchronized (UniTrust.sLock) {
        try {
          UniTrust.sLock.notify();
        }
        catch (Exception localException1) {}
      }
      // finish runs last, only after the result has been stored and the lock notified.
      UniTrustFunc.access$1200(func).finish();
    }
  }
}
