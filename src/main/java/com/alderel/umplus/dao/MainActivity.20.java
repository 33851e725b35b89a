package com.alderel.umplus.dao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alderel.umplus.util.WebClientUtil;
import com.alderel.umplus.util.WebUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

    String strTokenID = "";
    private boolean isJSONDate = false;

    private void getCertChain() {
        Properties prop = new Properties();
        InputStream in = null;
        try {
            // Cleared first so repeated loads replace the chain instead of appending to it.
            WebClientUtil.mCertChainList.clear();
            in = getAssets().open("CertChain.properties");
            prop.load(in);
            // Reads keys CertChain0 to CertChain(n-1). If the count is missing or not numeric, the
            // list stays empty.
            int CertChainNum = Integer.parseInt(prop.getProperty("CertChainNum"));
            for (int i = 0; i < CertChainNum; i++) {
                String keyName = String.format("CertChain%s", i + "");
                String keyValue = prop.getProperty(keyName);
                WebClientUtil.mCertChainList.add(keyValue);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getScanParam(String scanParam, String paramType, boolean bArray) throws Exception {
        String paramWanted = "";
        if ("".equals(scanParam)) {
            throw new Exception("二维码格式错误");
        }
        // A '?' selects query-string parsing; any other non-empty payload is parsed as JSON, and
        // isJSONDate records which form was seen last.
        int pos = scanParam.indexOf("?");
        if (pos != -1) {
            isJSONDate = false;
            Map<String, String> paramsTmp = WebUtil.getParamURLRequest(scanParam);
            if (paramType.equals("serviceUrl")) {
                paramWanted = WebUtil.getUrlPath(scanParam);
                // One leading '{' and one trailing '}' are stripped independently, so "{path"
                // becomes "path".
                if (paramWanted.startsWith("{")) {
                    paramWanted = paramWanted.substring(1);
                }
                if (paramWanted.endsWith("}")) {
                    paramWanted = paramWanted.substring(0, paramWanted.length() - 1);
                }
            } else if (paramType.equals("actionName")) {
                String actionName = "";
                // QRLogin is tested first, so a payload naming both actions yields QRLogin; one
                // naming neither yields "".
                if (scanParam.indexOf("QRLogin") != -1) {
                    actionName = "QRLogin";
                } else if (scanParam.indexOf("QRSign") != -1) {
                    actionName = "QRSign";
                }
                paramWanted = actionName;
            } else if (paramType.equals("msgWrapper")) {
                // msgWrapper falls back to "0" when it is absent or empty.
                if (paramsTmp.get(paramType) != null && !"".equals(paramsTmp.get(paramType))) {
                    paramWanted = paramsTmp.get(paramType);
                } else {
                    paramWanted = "0";
                }
            } else {
                paramWanted = paramsTmp.get(paramType);
            }
        } else {
            isJSONDate = true;
            String jsonformatusrParam = scanParam;
            JSONObject jsonRoot = new JSONObject(jsonformatusrParam);
            // In JSON form, serviceUrl, actionName and bizSN must all be present, whichever key is
            // being asked for.
            if (!jsonRoot.has("serviceUrl") || !jsonRoot.has("actionName") || !jsonRoot.has("bizSN")) {
                throw new Exception("二维码格式错误");
            }
            if (paramType.equals("msgWrapper")) {
                if (jsonRoot.has(paramType)) {
                    paramWanted = jsonRoot.getString(paramType);
                } else {
                    paramWanted = "0";
                }
            } else {
                // A key that is missing from the JSON yields "" rather than an exception.
                if (jsonRoot.has(paramType) == false) {
                    return "";
                }
                // Array items are joined with a trailing comma, e.g. ["a","b"] gives "a,b,".
                if (bArray == true) {
                    JSONArray jsonArray = jsonRoot.getJSONArray(paramType);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        paramWanted = paramWanted + jsonArray.getString(i) + ",";
                    }
                } else {
                    paramWanted = jsonRoot.getString(paramType);
                }
            }
        }
        return paramWanted;
    }

    private void showApplyCertByFaceActivity() {
    }

    private void showLoadingView(String strShowText, boolean IsShow) {
    }

    private void showLoadingApplyCertView(String strShowText) {
        TextView loadTip = (TextView) findViewById(MResource.getIdByName(MainActivity.this, "id", "loading_txt"));
        loadTip.setText(strShowText);
    }

    private void showLoadingApplySealView(String strShowText) {
        TextView loadTip = (TextView) findViewById(MResource.getIdByName(MainActivity.this, "id", "loading_txt"));
        loadTip.setText("申请印章中,请耐心等待...");

    }

    @SuppressLint("NewApi")
    private void showLoadingViewDao(String strShowText) {
        TextView loadTip = (TextView) findViewById(MResource.getIdByName(MainActivity.this, "id", "loading_txt"));
        loadTip.setText("数据加载中,请耐心等待...");

        // When a token is present, the tip text is hidden and the bar background made fully
        // transparent.
        if (!"".equals(strTokenID)) {
            loadTip.setVisibility(View.GONE);
            LinearLayout bgBar = (LinearLayout) findViewById(MResource.getIdByName(MainActivity.this, "id", "bg_bar"));
            bgBar.setBackgroundColor(Color.TRANSPARENT);

            bgBar.getBackground().setAlpha(0);
        } else {
            loadTip.setVisibility(View.VISIBLE);
        }
    }

    private void showEBLManageActivity() {
    }

    private ProgressDialog progDialog = null;    // 进度条

    // 显示进度条
    final void showProgDlg(String msg) {
        progDialog = new ProgressDialog(MainActivity.this);
        progDialog.setMessage(msg);
        // Not cancelable, so only closeProgDlg removes it.
        progDialog.setCancelable(false);
        progDialog.show();
    }

    // 关闭进度条
    final void closeProgDlg() {
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
            // Cleared so later close calls do nothing.
            progDialog = null;
        }
    }

}
