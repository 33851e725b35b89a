package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges URL-parameter requests to MainActivity. Each call checks its fields, starts the activity
 * with them in a Bundle, then blocks on sLock until it is woken. It then returns the string from
 * Result.getPayResult(). Every failure before that comes back as JSON with returnCode 10001.
 */
public class UniTrust
{
	/**
	 * Static, so every UniTrust instance and every operation waits on the same monitor, even when
	 * requests overlap.
	 */
	public static final Object sLock = new Object(); //等待界面返回结果时使用的锁
	/**
	 * Must hold a live Activity before any request, because it builds the Intent and starts
	 * MainActivity. Any exception from that is caught and returned as 10001.
	 */
	private Activity mContext = null;
	/**
	 * Overwritten by each call that gets past the wait.
	 */
	private String mStrResValue = ""; //用于返回回调结果
    private boolean mBNeedTip = true; 
    /**
     * Sent as "IsDebug" only by applyCertByFace.
     */
    private boolean mBDebug = false; 
    /**
     * Sent as "bgcolor" only by applyCertByFace, which also sends mTextColor as "textcolor".
     */
    private String mBGColor = "#000000"; //默认背景颜色
    private String mTextColor = "#ffffff"; //默认文字颜色
	
	
    
    /**
     * 申请机构证书(UniTrust)
     * @param strReqMessage URL参数格式的请求字符串
     * @return 字符串类型
     */
    public String ApplyOrgCertLite(String strReqMessage){
    	// Required fields are tokenID, commonName, authKeyID, paperType, paperNO, certType,
    	// agentName and agentMobile. Checking stops at the first one that is missing or empty, so
    	// no activity is started.
    	Map<String, String> map;
    	try {
    		// Keys are looked up below as URLEncoder.encode(name). Every name used is plain ASCII
    		// letters, which encodes to itself ("tokenID" stays "tokenID"), so the lookup matches
    		// the plain key.
    		map =  WebUtil.getURLRequest(strReqMessage);	
        	Intent intent = new Intent(mContext, MainActivity.class); //通过Intent启动新窗口
        	Bundle bundle = new Bundle(); //用于向下一个activity传递数据
        	
        	//获取普通字段
        	if(null==map.get((URLEncoder.encode("tokenID")))||"".equals(URLEncoder.encode(map.get("tokenID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("tokenID",map.get(URLEncoder.encode("tokenID")));
        	
        	// Optional fields go into the bundle only when present and non-empty, so the activity
        	// sees an absent key rather than "".
        	if(null!=map.get((URLEncoder.encode("partnerReqNO")))&&!"".equals(URLEncoder.encode(map.get("partnerReqNO")))){
        		bundle.putString("partnerReqNO",map.get(URLEncoder.encode("partnerReqNO")));
        	}
        	
        	if(null==map.get((URLEncoder.encode("commonName")))||"".equals(URLEncoder.encode(map.get("commonName")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("commonName",map.get(URLEncoder.encode("commonName")));
        	
        	// authKeyID is required here but optional in applyCertByFace.
        	if(null==map.get((URLEncoder.encode("authKeyID")))||"".equals(map.get(URLEncoder.encode("authKeyID")))){

        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("authKeyID",map.get(URLEncoder.encode("authKeyID")));
        	
        	if(null==map.get((URLEncoder.encode("paperType")))||"".equals(map.get(URLEncoder.encode("paperType")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("paperType",map.get(URLEncoder.encode("paperType")));
        	
        	if(null==map.get((URLEncoder.encode("paperNO")))||"".equals(map.get(URLEncoder.encode("paperNO")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("paperNO",map.get(URLEncoder.encode("paperNO")));
        	

        	if(null==map.get((URLEncoder.encode("certType")))||"".equals(map.get(URLEncoder.encode("certType")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("certType",map.get(URLEncoder.encode("certType")));
        	
        	if(null!=map.get((URLEncoder.encode("creditNumber")))&&!"".equals(map.get(URLEncoder.encode("creditNumber")))){
        		bundle.putString("creditNumber",map.get(URLEncoder.encode("creditNumber")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("organizationCode")))&&!"".equals(map.get(URLEncoder.encode("organizationCode")))){
        		bundle.putString("organizationCode",map.get(URLEncoder.encode("organizationCode")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("icRegistrationNumber")))&&!"".equals(map.get(URLEncoder.encode("icRegistrationNumber")))){
        		bundle.putString("icRegistrationNumber",map.get(URLEncoder.encode("icRegistrationNumber")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("taxationNumber")))&&!"".equals(map.get(URLEncoder.encode("taxationNumber")))){
        		bundle.putString("taxationNumber",map.get(URLEncoder.encode("taxationNumber")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("institutionsNumber")))&&!"".equals(map.get(URLEncoder.encode("institutionsNumber")))){
        		bundle.putString("institutionsNumber",map.get(URLEncoder.encode("institutionsNumber")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("insuranceNumber")))&&!"".equals(map.get(URLEncoder.encode("insuranceNumber")))){
        		bundle.putString("insuranceNumber",map.get(URLEncoder.encode("insuranceNumber")));
        	}
        	
        	if(null==map.get((URLEncoder.encode("agentName")))||"".equals(map.get(URLEncoder.encode("agentName")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("agentName",map.get(URLEncoder.encode("agentName")));
        	
        	if(null==map.get((URLEncoder.encode("agentMobile")))||"".equals(map.get(URLEncoder.encode("agentMobile")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("agentMobile",map.get(URLEncoder.encode("agentMobile")));
        	
        	if(null!=map.get((URLEncoder.encode("agentPaperType")))&&!"".equals(map.get(URLEncoder.encode("agentPaperType")))){
        		bundle.putString("agentPaperType",map.get(URLEncoder.encode("agentPaperType")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("agentPaperNO")))&&!"".equals(map.get(URLEncoder.encode("agentPaperNO")))){
        		bundle.putString("agentPaperNO",map.get(URLEncoder.encode("agentPaperNO")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("agentEmail")))&&!"".equals(map.get(URLEncoder.encode("agentEmail")))){
        		bundle.putString("agentEmail",map.get(URLEncoder.encode("agentEmail")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("certLevel")))&&!"".equals(map.get(URLEncoder.encode("certLevel")))){
        		bundle.putString("certLevel",map.get(URLEncoder.encode("certLevel")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("validity")))&&!"".equals(map.get(URLEncoder.encode("validity")))){
        		bundle.putString("validity",map.get(URLEncoder.encode("validity")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("certPWD")))&&!"".equals(map.get(URLEncoder.encode("certPWD")))){
        		bundle.putString("certPWD",map.get(URLEncoder.encode("certPWD")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("devType")))&&!"".equals(map.get(URLEncoder.encode("devType")))){
        		bundle.putString("devType",map.get(URLEncoder.encode("devType")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("extInfos")))&&!"".equals(map.get(URLEncoder.encode("extInfos")))){
        		bundle.putString("extInfos",map.get(URLEncoder.encode("extInfos")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("picData")))&&!"".equals(URLEncoder.encode(map.get("picData")))){
        		bundle.putString("picData",map.get(URLEncoder.encode("picData")));
        	}
        	
        	// Each operation sends its own OperateState: "96" here, "5", "6" and "7" in the
        	// others. This is how the one MainActivity receives a distinct value per operation.
        	bundle.putString("OperateState", "96"); 
        	
        	bundle.putBoolean("NeedTip", mBNeedTip);
        	intent.putExtras(bundle);
        	// startActivity returns at once; the outcome reaches this method only through the wait
        	// below.
        	mContext.startActivity(intent);
        	
        	//等待界面操作完成后返回结果
        	synchronized (sLock) {
     			try {
     				// Blocks the calling thread until another thread notifies sLock. The caller
     				// must not be the main thread, because MainActivity needs that thread to run
     				// and the wait would never end. An interrupt also ends the wait, and the
     				// method then goes on to read whatever Result currently holds.
     				sLock.wait();
     			} catch (InterruptedException e) {
     				e.printStackTrace();
     			}
     		}
		} catch (Exception e) {
			JSONObject jsonApp = new JSONObject();   
			try {
				jsonApp.put("returnCode", 10001);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
           	try {
				jsonApp.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           	
           	return jsonApp.toString();
		}
		
		
		// Reached only after the wait returns, whether from a notify or an interrupt.
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}
    
    /**
     * 人脸识别申请证书
     * @param strReqMessage URL参数格式的请求字符串
     * @return 字符串类型
     */
    private String applyCertByFace(String strReqMessage) {
		// Face-recognition variant with the same request-and-wait pattern. It also forwards the
		// two colours and the debug flag. Required fields are tokenID, certType and OCRFlag, and
		// everything else is optional.
		Map<String, String> map;
		try {
			map =  WebUtil.getURLRequest(strReqMessage);	
	    	Intent intent = new Intent(mContext, MainActivity.class); //通过Intent启动新窗口
	    	Bundle bundle = new Bundle(); //用于向下一个activity传递数据
	    	
	    	//获取普通字段	       	
	    	if(null==map.get((URLEncoder.encode("tokenID")))||"".equals(URLEncoder.encode(map.get("tokenID")))){ 
	    		JSONObject jsonApp = new JSONObject();   
	    		jsonApp.put("returnCode", 10001); 
	    		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
	    		return jsonApp.toString();
	        }
	    	bundle.putString("tokenID",map.get(URLEncoder.encode("tokenID")));
        	
        	if(null!=map.get((URLEncoder.encode("authKeyID")))&&!"".equals(map.get(URLEncoder.encode("authKeyID")))){
        		bundle.putString("authKeyID",map.get(URLEncoder.encode("authKeyID")));
        	}
        	
	    	if(null==map.get((URLEncoder.encode("certType")))||"".equals(map.get(URLEncoder.encode("certType")))){
	    		JSONObject jsonApp = new JSONObject();   
	    		jsonApp.put("returnCode", 10001); 
	    		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
	    		return jsonApp.toString();
	        }
	    	bundle.putString("certType",map.get(URLEncoder.encode("certType")));
	    	

	    	// OCRFlag is required, while OCRKey and the person fields below are passed on only
	    	// when non-empty.
	    	if(null==map.get((URLEncoder.encode("OCRFlag")))||"".equals(map.get(URLEncoder.encode("OCRFlag")))){
	    		JSONObject jsonApp = new JSONObject();   
	    		jsonApp.put("returnCode", 10001); 
	    		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
	    		return jsonApp.toString();
	        }
	    	bundle.putString("OCRFlag",map.get(URLEncoder.encode("OCRFlag")));
	    	
	    	if(null!=map.get((URLEncoder.encode("validity")))&&!"".equals(map.get(URLEncoder.encode("validity")))){
	    		bundle.putString("validity",map.get(URLEncoder.encode("validity")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("certPWD")))&&!"".equals(map.get(URLEncoder.encode("certPWD")))){
	    		bundle.putString("certPWD",map.get(URLEncoder.encode("certPWD")));
	    	}
	    	
	    	
	    	if(null!=map.get((URLEncoder.encode("devType")))&&!"".equals(map.get(URLEncoder.encode("devType")))){
	    		bundle.putString("devType",map.get(URLEncoder.encode("devType")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("OCRKey")))&&!"".equals(map.get(URLEncoder.encode("OCRKey")))){
	    		bundle.putString("OCRKey",map.get(URLEncoder.encode("OCRKey")));
	    	}

	    	if(null!=map.get((URLEncoder.encode("personName")))&&!"".equals(map.get(URLEncoder.encode("personName")))){
	    		bundle.putString("personName",map.get(URLEncoder.encode("personName")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("personID")))&&!"".equals(map.get(URLEncoder.encode("personID")))){
	    		bundle.putString("personID",map.get(URLEncoder.encode("personID")));
	    	}

	    	if(null!=map.get((URLEncoder.encode("personNameEditFlag")))&&!"".equals(map.get(URLEncoder.encode("personNameEditFlag")))){
	    		bundle.putString("personNameEditFlag",map.get(URLEncoder.encode("personNameEditFlag")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("personIDEditFlag")))&&!"".equals(map.get(URLEncoder.encode("personIDEditFlag")))){
	    		bundle.putString("personIDEditFlag",map.get(URLEncoder.encode("personIDEditFlag")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("personIDDisplayFlag")))&&!"".equals(map.get(URLEncoder.encode("personIDDisplayFlag")))){
	    		bundle.putString("personIDDisplayFlag",map.get(URLEncoder.encode("personIDDisplayFlag")));
	    	}
	    	


	    	bundle.putString("OperateState", "5"); 
	    	
	    	bundle.putBoolean("NeedTip", mBNeedTip);
	    	
	    	bundle.putString("bgcolor", mBGColor);
	    	bundle.putString("textcolor", mTextColor);
	    	//是否显示debug数据
	    	bundle.putBoolean("IsDebug", mBDebug);
	    	
	    	intent.putExtras(bundle);
	    	mContext.startActivity(intent);
	    	
	    	//等待界面操作完成后返回结果
	    	synchronized (sLock) {
	 			try {
	 				sLock.wait();
	 			} catch (InterruptedException e) {
	 				e.printStackTrace();
	 			}
	 		}
		} catch (Exception e) {
			JSONObject jsonApp = new JSONObject();   
			try {
				jsonApp.put("returnCode", 10001);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
           	try {
				jsonApp.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           	
           	return jsonApp.toString();
		}

		
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	/**
	 * 修改证书密码
	 * @param strReqMessage URL参数格式的请求字符串
	 * @return 字符串类型
	 */
	public String ChangeCertPWD(String strReqMessage){
    	// Requires tokenID, certID, oldCertPWD and newCertPWD; none is optional and nothing else
    	// is read from the request.
    	Map<String, String> map;
    	try {
    		map =  WebUtil.getURLRequest(strReqMessage);	
        	Intent intent = new Intent(mContext, MainActivity.class); //通过Intent启动新窗口
        	Bundle bundle = new Bundle(); //用于向下一个activity传递数据
        	
        	// Unlike the certificate-apply methods, the empty test here is on the raw value rather
        	// than its encoding. The result is the same, because "" encodes to "".
        	if(null==map.get((URLEncoder.encode("tokenID")))||"".equals(map.get(URLEncoder.encode("tokenID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("tokenID",map.get(URLEncoder.encode("tokenID")));
        	
        	if(null==map.get((URLEncoder.encode("certID")))||"".equals(map.get(URLEncoder.encode("certID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("certID",map.get(URLEncoder.encode("certID")));
        	
        	if(null==map.get((URLEncoder.encode("oldCertPWD")))||"".equals(map.get(URLEncoder.encode("oldCertPWD")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("oldCertPWD",map.get(URLEncoder.encode("oldCertPWD")));

        	if(null==map.get((URLEncoder.encode("newCertPWD")))||"".equals(map.get(URLEncoder.encode("newCertPWD")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("newCertPWD",map.get(URLEncoder.encode("newCertPWD")));
        	 	
        	bundle.putString("OperateState", "6"); 
        	
        	bundle.putBoolean("NeedTip", mBNeedTip);

        	intent.putExtras(bundle);
        	mContext.startActivity(intent);
        	
        	//等待界面操作完成后返回结果
        	synchronized (sLock) {
     			try {
     				sLock.wait();
     			} catch (InterruptedException e) {
     				e.printStackTrace();
     			}
     		}
		} catch (Exception e) {
			JSONObject jsonApp = new JSONObject();   
			try {
				jsonApp.put("returnCode", 10001);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
           	try {
				jsonApp.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           	
           	return jsonApp.toString();
		}
		
		
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}
	
	/**
	 * 删除证书
	 * @param strReqMessage URL参数格式的请求字符串
	 * @return 字符串类型
	 */
	public String DeleteCert(String strReqMessage){
    	// Requires tokenID, certID and certPWD; nothing else is read from the request.
    	Map<String, String> map;
    	try {
    		map =  WebUtil.getURLRequest(strReqMessage);	
        	Intent intent = new Intent(mContext, MainActivity.class); //通过Intent启动新窗口
        	Bundle bundle = new Bundle(); //用于向下一个activity传递数据
        	
        	if(null==map.get((URLEncoder.encode("tokenID")))||"".equals(map.get(URLEncoder.encode("tokenID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("tokenID",map.get(URLEncoder.encode("tokenID")));
        	
        	if(null==map.get((URLEncoder.encode("certID")))||"".equals(map.get(URLEncoder.encode("certID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("certID",map.get(URLEncoder.encode("certID")));
        	
        	if(null==map.get((URLEncoder.encode("certPWD")))||"".equals(map.get(URLEncoder.encode("certPWD")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("certPWD",map.get(URLEncoder.encode("certPWD")));

        	bundle.putString("OperateState", "7"); 
        	
        	bundle.putBoolean("NeedTip", mBNeedTip);

        	
        	intent.putExtras(bundle);
        	mContext.startActivity(intent);
        	
        	//等待界面操作完成后返回结果
        	synchronized (sLock) {
     			try {
     				sLock.wait();
     			} catch (InterruptedException e) {
     				e.printStackTrace();
     			}
     		}
		} catch (Exception e) {
			JSONObject jsonApp = new JSONObject();   
			try {
				jsonApp.put("returnCode", 10001);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
           	try {
				jsonApp.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           	
           	return jsonApp.toString();
		}
		
		
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}
}
