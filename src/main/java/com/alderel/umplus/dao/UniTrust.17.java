package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method here follows one pattern. It reads the URL-encoded parameters and rejects
 * the first missing or empty one. It packs the rest into a Bundle with a fixed OperateState code
 * and starts MainActivity. It then blocks on sLock until another thread notifies that monitor, and
 * reads the outcome from Result. sLock is static, so every instance and every operation waits on
 * the same monitor. NeedTip always carries mBNeedTip, which starts as true.
 */
public class UniTrust {
    /*application context*/

    private Activity mContext = null;

    /*result value*/
    private String mStrResValue = "";

    /*need tip*/
    private boolean mBNeedTip = true;

    /**
     * 操作锁
     */
    public static final Object sLock = new Object();

    /**
     * 撤销证书应用接口
     *
     * @param mURLRequest 请求参数列表，参数格式必须是Url编码格式，参数包括：
     *                    tokenID(String):账户登陆tokenID，不能为空。
     *                    certID(String):证书ID，不能为空。
     *                    appOIDs(String):应用OID，不能为空。
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String RevokeCertApp(String mURLRequest) {
        // This call blocks its thread until sLock is notified, so it belongs on a worker thread.
        // On the main thread, the MainActivity it starts could not run to send that signal.
        try {
           
            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Keys are looked up through URLEncoder.encode, so the map's keys are compared in
            // encoded form. For these plain ASCII names, encoding changes nothing; for example,
            // "tokenID" stays "tokenID". Parameters are checked in order, and null and empty are
            // both rejected. The first failure returns 10001 with the same message whichever
            // parameter was wrong.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                // Returning here, before startActivity, means a bad request never launches
                // MainActivity and never waits on sLock.
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //certID的验证
            if (param.get(URLEncoder.encode("certID")) == null || "".equals(param.get(URLEncoder.encode("certID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将certID放入bundle
            bundle.putString("certID", param.get(URLEncoder.encode("certID")));
            //appOIDs的验证
            if (param.get(URLEncoder.encode("appOIDs")) == null || "".equals(param.get(URLEncoder.encode("appOIDs")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将appOIDs放入bundle
            bundle.putString("appOIDs", param.get(URLEncoder.encode("appOIDs")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "105");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                // wait must run while holding sLock's monitor, which is why it sits inside
                // synchronized. Calling it outside would throw IllegalMonitorStateException.
                try {
                    // The wait has no timeout, so this call stays blocked until sLock is notified
                    // or the thread is interrupted. The result is read only after that wake-up.
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure while waiting, such as an interruption, is rethrown as a plain
                    // Exception. The outer catch then turns it into returnCode 10501 with the
                    // original message.
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            // Exceptions from parsing, JSON building, starting the activity or waiting all end up
            // here. They become returnCode 10501, with the exception message appended after the
            // fixed text.
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                // If a put fails, the object built so far is still returned, so the caller always
                // gets a JSON string rather than an exception.
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /**
     * 获取账户下某个单位的所有证书
     *
     * @param mURLRequest 请求参数，Url编码格式：tokenID、accountName、commonName，均不能为空
     * @return 证书列表，参数错误或调用异常时返回null
     */
    public List<Cert> getAcountAllCertsByOrgName(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Sends OperateState 115 with tokenID, accountName and commonName. Unlike the other
            // methods, this one returns a list, read from Result.getPayResultCertList() after the
            // wake-up.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                // A parameter error returns null, the same value an exception yields. null alone
                // does not tell the caller which of the two happened.
                return null;
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //accountName的验证
            if (param.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(param.get("accountName")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            //将accountName放入bundle
            bundle.putString("accountName", param.get(URLEncoder.encode("accountName")));
            //commonName的验证
            if (param.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(param.get("commonName")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            //将commonName放入bundle
            bundle.putString("commonName", param.get(URLEncoder.encode("commonName")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "115");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            // Exceptions yield null here too, matching the parameter-error paths.
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        //返回证书列表
        return Result.getPayResultCertList();
    }

    /**
     * @param mURLRequest 支付宝支付接口,参数格式必须是Url编码格式,必须包括如下：
     *                    tokenID(String):账户登陆tokenID,不能为空
     *                    orderUID(String):订单UID，不能为空
     *                    amount(String):金额，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */

    public String AliPay(String mURLRequest) {
        // As in the other methods, everything from parsing to the wait is inside this try, so no
        // exception escapes to the caller.
        try {
            /*get order parm*/

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // AliPay and WXPay take the same three parameters, tokenID, orderUID and amount, and
            // differ only in OperateState: 98 here, 99 for WXPay. amount is forwarded as the raw
            // string and is checked only for presence.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //orderUID的验证
            if (param.get(URLEncoder.encode("orderUID")) == null || "".equals(param.get(URLEncoder.encode("orderUID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将orderUID放入bundle
            bundle.putString("orderUID", param.get(URLEncoder.encode("orderUID")));
            //amount的验证
            if (param.get(URLEncoder.encode("amount")) == null || "".equals(param.get(URLEncoder.encode("amount")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将amount放入bundle
            bundle.putString("amount", param.get(URLEncoder.encode("amount")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "98");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * @param mURLRequest 微信支付接口,参数格式必须是Url编码格式,必须包括如下：
     *                    tokenID(String):账户登陆tokenID,不能为空
     *                    orderUID(String):订单UID，不能为空
     *                    amount(String):金额，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */

    public String WXPay(String mURLRequest) {
        try {
            /*get order parm*/

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Same parameters and checks as AliPay. OperateState 99 is the only difference in the
            // request this method builds.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //orderUID的验证
            if (param.get(URLEncoder.encode("orderUID")) == null || "".equals(param.get(URLEncoder.encode("orderUID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将orderUID放入bundle
            bundle.putString("orderUID", param.get(URLEncoder.encode("orderUID")));
            //amount的验证
            if (param.get(URLEncoder.encode("amount")) == null || "".equals(param.get(URLEncoder.encode("amount")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将amount放入bundle
            bundle.putString("amount", param.get(URLEncoder.encode("amount")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "99");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * @param mURLRequest 支付查账
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   orderUID(String):订单号 ，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String QueryPay(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // QueryPay needs only tokenID and orderUID, checked in that order, and sends
            // OperateState 100.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //orderUID的验证
            if (param.get(URLEncoder.encode("orderUID")) == null || "".equals(param.get(URLEncoder.encode("orderUID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将orderUID放入bundle
            bundle.putString("orderUID", param.get(URLEncoder.encode("orderUID")));

            //将OperateState放入bundle；
            bundle.putString("OperateState", "100");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /**
     * @param mURLRequest 通过MAC地址认证
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   MAC(String):网卡MAC地址，不能为空
     *                   paperType(String):证件类型，不能为空
     *                   paperNO(String):证件号，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String AuthLRByMAC(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // AuthLRByMAC requires tokenID, MAC, paperType and paperNO, checked in that order, and
            // sends OperateState 116. MAC is forwarded as given once it is non-empty.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //MAC的验证
            if (param.get(URLEncoder.encode("MAC")) == null || "".equals(param.get(URLEncoder.encode("MAC")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将MAC放入bundle
            bundle.putString("MAC", param.get(URLEncoder.encode("MAC")));
            //paperType的验证
            if (param.get(URLEncoder.encode("paperType")) == null || "".equals(param.get(URLEncoder.encode("paperType")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将paperType放入bundle
            bundle.putString("paperType", param.get(URLEncoder.encode("paperType")));
            //paperNO的验证
            if (param.get(URLEncoder.encode("paperNO")) == null || "".equals(param.get(URLEncoder.encode("paperNO")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将paperNO放入bundle
            bundle.putString("paperNO", param.get(URLEncoder.encode("paperNO")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "116");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }


    /**
     * @param mURLRequest 查询单位是否有空闲的未使用的证书
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   paperType(String):证件类型，不能为空
     *                   paperNO(String):证件号，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String IsOrgCertFree(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // IsOrgCertFree uses the same paperType and paperNO keys as AuthLRByMAC but no MAC,
            // and sends OperateState 118.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));

            //paperType的验证
            if (param.get(URLEncoder.encode("paperType")) == null || "".equals(param.get(URLEncoder.encode("paperType")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将paperType放入bundle
            bundle.putString("paperType", param.get(URLEncoder.encode("paperType")));
            //paperNO的验证
            if (param.get(URLEncoder.encode("paperNO")) == null || "".equals(param.get(URLEncoder.encode("paperNO")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将paperNO放入bundle
            bundle.putString("paperNO", param.get(URLEncoder.encode("paperNO")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "118");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }


    /**
     * @param mURLRequest 空闲证书绑定更新
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   tbrCertSN(String):证书序列号，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String IsOrgCertFreeUpdate(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Needs tokenID and tbrCertSN and sends OperateState 120.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));

            //tbrCertSN的验证
            if (param.get(URLEncoder.encode("tbrCertSN")) == null || "".equals(param.get(URLEncoder.encode("tbrCertSN")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tbrCertSN放入bundle
            bundle.putString("tbrCertSN", param.get(URLEncoder.encode("tbrCertSN")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "120");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /**
     * @param mURLRequest 发送短信通知
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   mobile(String):要发送信息的手机号，不能为空
     *                   notifyType(String):通知类型，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String SendSMSNotify(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Needs tokenID, mobile and notifyType, forwarded as given apart from the non-empty
            // check, and sends OperateState 119. Each method in this class uses its own
            // OperateState, so a new operation needs a code not already used here.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));

            //mobile的验证
            if (param.get(URLEncoder.encode("mobile")) == null || "".equals(param.get(URLEncoder.encode("mobile")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将mobile放入bundle
            bundle.putString("mobile", param.get(URLEncoder.encode("mobile")));
            //notifyType的验证
            if (param.get(URLEncoder.encode("notifyType")) == null || "".equals(param.get(URLEncoder.encode("notifyType")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将notifyType放入bundle
            bundle.putString("notifyType", param.get(URLEncoder.encode("notifyType")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "119");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }
}
