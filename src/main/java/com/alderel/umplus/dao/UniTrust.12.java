package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each query method parses a URL into parameters, checks the required ones, starts MainActivity
 * with them as extras, then blocks the calling thread on sLock until woken. Only after that does
 * it read the outcome from Result. A missing or empty parameter ends the call before any activity
 * starts.
 */
public class UniTrust {

    private Activity mContext = null;

    /**
     * Holds the last string result returned by the WeChat methods and setAllSealInfos.
     */
    private String mStrResValue = "";
    /**
     * Sent as the "NeedTip" extra by every method that starts MainActivity.
     */
    private boolean mBNeedTip = true;

    //返回锁对象
    public final static Object sLock = new Object();

    //根据SealSN获取账户下的印章信息
    public SealInfo getAccountSealInfoBySealSN(String url) {
        try {
            //通过url获取Map
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            //将获取到的tokenID\sealSN\accountName等值put到extras中
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Checked only after tokenID passes, so a call missing both stops at tokenID.
            if (map.get(URLEncoder.encode("sealSN")) != null && !"".equals(map.get(URLEncoder.encode("sealSN")))) {
                extras.putString("sealSN", map.get(URLEncoder.encode("sealSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Encoding the value before comparing with "" gives the same test as the plain check:
            // an empty string encodes to an empty string, and any non-empty one stays non-empty.
            // Example: "a b" becomes "a+b".
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // 65 is this method's OperateState. The other methods here send 72, 62, 74, 75, 76, 66
            // and 67.
            extras.putString("OperateState", "65");
            // Passes the current mBNeedTip, which starts as true.
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    // The caller stays here until another thread calls notify or notifyAll on
                    // sLock. sLock is static, so this holds across every UniTrust instance. wait
                    // must run inside synchronized (sLock), or it throws
                    // IllegalMonitorStateException. The started activity's lifecycle runs on the
                    // main thread, so these methods must not be called from it, or nothing can get
                    // there to notify.
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An interrupt while waiting is rethrown as a plain Exception. The outer catch
                    // turns it into a null return, like any other failure.
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        // Read only after the wait returns, so the seal info is whatever Result holds once the
        // operation screen has finished.
        return Result.getPayResultSealInfo();
    }

    //根据印章证书SN获取账户下的印章信息
    public SealInfo getAccountSealInfoByCertSN(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("certSN")) != null && !"".equals(map.get(URLEncoder.encode("certSN")))) {
                extras.putString("certSN", map.get(URLEncoder.encode("certSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "72");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);

            //等待操作界面通知结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return Result.getPayResultSealInfo();
    }

    //根据证书ID获取账户下的证书信息
    public Cert getAccountCertByID(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("certID")) != null && !"".equals(map.get(URLEncoder.encode("certID")))) {
                extras.putString("certID", map.get(URLEncoder.encode("certID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "62");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        // A Cert is read here, not a SealInfo, because this method falls in the certificate group,
        // alongside the envSN, certSN and deviceSN lookups.
        return Result.getPayResultCert();
    }

    //根据envSN获取账户下的证书信息
    public Cert getAccountCertByEnvSN(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("envSN")) != null && !"".equals(map.get(URLEncoder.encode("envSN")))) {
                extras.putString("envSN", map.get(URLEncoder.encode("envSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "74");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return Result.getPayResultCert();
    }

    //根据证书SN获取账户下的证书信息
    public Cert getAccountCertByCertSN(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("certSN")) != null && !"".equals(map.get(URLEncoder.encode("certSN")))) {
                extras.putString("certSN", map.get(URLEncoder.encode("certSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "75");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return Result.getPayResultCert();
    }

    //根据设备SN获取账户下的证书信息
    public Cert getAccountCertByDeviceSN(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("deviceSN")) != null && !"".equals(map.get(URLEncoder.encode("deviceSN")))) {
                extras.putString("deviceSN", map.get(URLEncoder.encode("deviceSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // certType is needed only by the deviceSN lookup.
            if (map.get(URLEncoder.encode("certType")) != null && !"".equals(map.get(URLEncoder.encode("certType")))) {
                extras.putString("certType", map.get(URLEncoder.encode("certType")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "76");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return Result.getPayResultCert();
    }
    //微信统一下单
    public String weChatPayUnifiedorder(String url) {
            try {
                //通过url获取Map
                Map<String, String> map = WebUtil.getURLRequest(url);
                Intent intent = new Intent(mContext, MainActivity.class);
                Bundle extras = new Bundle();
                //将获取到的tokenID\requestNumber等值put到extras中
                if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                    extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
                } else {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10001);
                        json.put("returnMsg", "请求参数格式错误");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The caller gets returnCode 10001 here, and MainActivity is never started.
                    return json.toString();
                }
                if (map.get(URLEncoder.encode("requestNumber")) != null && !"".equals(map.get(URLEncoder.encode("requestNumber")))) {
                    extras.putString("requestNumber", map.get(URLEncoder.encode("requestNumber")));
                } else {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10001);
                        json.put("returnMsg", "请求参数格式错误");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return json.toString();
                }
                // Needs only tokenID and requestNumber; no accountName is checked.
                extras.putString("OperateState", "66");
                extras.putBoolean("NeedTip", mBNeedTip);
                intent.putExtras(extras);
                mContext.startActivity(intent);
                //等待操作界面通知结果
                synchronized (sLock){
                    try {
                        sLock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception(e.getMessage());
                    }
                }
            } catch (Exception ex) {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10501);
                    json.put("returnMsg", "调用操作异常," + ex.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
            // Read after the wait returns. The same string is also kept in mStrResValue.
            mStrResValue = Result.getPayResult();
            return mStrResValue;
        }

    //微信查询订单状态
    public String weChatPayQueryOrder(String url) {
        try {
            //通过url获取Map
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            //将获取到的tokenID\out_trade_no等值put到extras中
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
            // The underscores in "out_trade_no" survive URLEncoder.encode, so the key is looked up
            // unchanged.
            if (map.get(URLEncoder.encode("out_trade_no")) != null && !"".equals(map.get(URLEncoder.encode("out_trade_no")))) {
                extras.putString("out_trade_no", map.get(URLEncoder.encode("out_trade_no")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
            extras.putString("OperateState", "67");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The message carries the exception text after the fixed prefix, for example "调用操作异常,"
            // followed by the message.
            return json.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 设置账户下所有印章信息
     * @param mAllSealInfos 印章信息列表
     * @return JSON字符串
     */
    public String setAllSealInfos(List<SealInfo> mAllSealInfos){
        JSONObject json = new JSONObject();
        try {
            // Checked first, because the preferences and the DAO both need mContext.
            if (null == mContext){
                try {
                    json.put("returnCode", 10061);
                    json.put("returnMsg", "获取已登录账户信息失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
            //保存印章到本地
            SharedPreferences pref = mContext.getSharedPreferences("alderel_settings", Context.MODE_PRIVATE);
            // Without a stored value this defaults to false, so SealInfoDao is built with FALSE
            // unless the setting was saved as true.
            boolean useDb = pref.getBoolean("SETTINGS_DB_CONFIG", false);
            SealInfoDao sealInfoDao = null;
            if (useDb){
                sealInfoDao = new SealInfoDao(mContext, Boolean.TRUE);
            }
            else{
                sealInfoDao = new SealInfoDao(mContext, Boolean.FALSE);
            }

            // A null list stores nothing, yet still reaches the returnCode 0 success result below.
            if (null != mAllSealInfos) {
                for (int i = 0; i < mAllSealInfos.size(); i++) {
                    SealInfo info = mAllSealInfos.get(i);
                    // Each seal is copied field by field into a fresh SealInfo before storing.
                    // Fields not listed here are not carried over.
                    SealInfo sealInfoNew = new SealInfo();
                    sealInfoNew.setAccountname(info.getAccountname());
                    sealInfoNew.setCert(info.getCert());
                    sealInfoNew.setCertsn(info.getCertsn());
                    sealInfoNew.setExtensions(info.getExtensions());
                    sealInfoNew.setIssuercert(info.getIssuercert());
                    sealInfoNew.setNotafter(info.getNotafter());
                    sealInfoNew.setNotbefore(info.getNotbefore());
                    sealInfoNew.setPicdata(info.getPicdata());
                    sealInfoNew.setPicheight(info.getPicheight());
                    sealInfoNew.setPictype(info.getPictype());
                    sealInfoNew.setPicwidth(info.getPicwidth());
                    sealInfoNew.setSealname(info.getSealname());
                    sealInfoNew.setSealsn(info.getSealsn());
                    sealInfoNew.setSignal(info.getSignal());
                    sealInfoNew.setVid(info.getVid());
                    sealInfoNew.setId(info.getId());
                    // sdkid takes the same value as id.
                    sealInfoNew.setSdkid(info.getId());
                    sealInfoNew.setSealType(info.getSealType());

                    // The account name is passed separately from the seal, taken from the source
                    // entry.
                    sealInfoDao.addSeal(sealInfoNew, info.getAccountname());

                }
            }
        } catch (Exception e) {
            // The loop stops at the first seal that throws. Seals before it were already passed to
            // addSeal, and the caller gets only 10501, with no exception text.
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常,");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return json.toString();
        }
        try {
            json.put("returnCode", 0);
            json.put("returnMsg", "获取所有印章成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cached in mStrResValue only on success. The error returns above leave it unchanged.
        mStrResValue = json.toString();
        return mStrResValue;
    }
}
