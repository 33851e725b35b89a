package cn.talrolor.lib.shca.callback;

import android.util.Log;

import cn.talrolor.lib.shca.model.QueryCertJSParameter;
import cn.talrolor.lib.shca.model.QuerySealJSParameter;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;

import java.util.List;

/**
 * <p>
 * java 回调内部 webview 前端的实现类
 * </p>
 */
public class ShcaWebCallback extends BaseJSMethod {

    /**
     * 给前端返回申请证书的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 接口结果
     */
    public void applyCertResult(boolean result, String message) {
        Log.d("\u7533\u8bf7\u8bc1\u4e66\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onApplyCertCallback(%s, '%s');", result, escapeJs(message));
    }

    /**
     * 给前端返回更新证书的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 接口结果
     */
    public void renewCertResult(boolean result, String message) {
        Log.d("\u66f4\u65b0\u8bc1\u4e66\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onRenewCertCallback(%s, '%s');", result, escapeJs(message));
    }

    /**
     * 给前端返回下载印章的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 接口结果
     */
    public void downloadSealResult(boolean result, String message) {
        Log.d("\u5370\u7ae0\u4e0b\u8f7d\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onDownSealComplete(%s, '%s');", result, escapeJs(message));
    }

    /**
     * 给前端返回变更证书的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 接口结果
     */
    public void modifyCertResult(boolean result, String message) {
        Log.d("\u53d8\u66f4\u8bc1\u4e66\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onModifyCertCallback(%s, '%s');", result, escapeJs(message));
    }

    /**
     * 给前端返回撤销证书的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 接口结果
     */
    public void revokeCertResult(boolean result, String message) {
        Log.d("\u64a4\u9500\u8bc1\u4e66\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        // boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onRevokeCertCallback(%s, '%s');", result, escapeJs(message));
    }


    /**
     * 给前端返回撤销印章的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 接口结果
     */
    public void revokeSealResult(boolean result, String message) {
        Log.d("\u64a4\u9500\u5370\u7ae0\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onRevokeSealComplete(%s, '%s');", result, escapeJs(message));
    }


    /**
     * 给前端返回设置 pin 的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 接口结果
     */
    public void updatePinResult(boolean result, String message) {
        Log.d("pin\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onUpdatePinComplete(%s, '%s');", result, escapeJs(message));
    }

    /**
     * 给前端返回签名的回调
     *
     * @param result    是否成功：true-成功；false-失败
     * @param type      业务识别码（点击时，前端传入的 type 值）
     * @param signature 签名结果
     */
    public void signatureResult(boolean result, String type, String signature) {
        Log.d("\u7b7e\u540d\u5b8c\u6210\u8fd4\u56de\u524d\u7aef", result + ":" + type + ":" + signature);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onSignatureComplete(%s, '%s');", result, escapeJs(type));
    }

    /**
     * 给前端返回扫码的回调
     *
     * @param result 是否成功：true-成功；false-失败
     * @param data   扫码结果
     */
    public void qrcodeResult(boolean result, String data) {
        Log.d("\u626b\u7801\u8fd4\u56de\u524d\u7aef", result + ":" + data);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onQrcodeDataComplete(%s, '%s');", result, escapeJs(data));
    }

    /**
     * 给前端返回申请印章的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 申请印章结果
     */
    public void applySealResult(boolean result, String message) {
        Log.d("\u7533\u8bf7\u5370\u7ae0\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onApplySealComplete(%s, '%s');", result, escapeJs(message));
    }

    /**
     * 给前端返回制作印章的回调
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 结果数据
     */
    public void makeSealResult(boolean result, String message) {
        Log.d("\u5236\u4f5c\u5370\u7ae0\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onMakeSealComplete(%s, '%s');", result, escapeJs(message));
    }


    /**
     * 给前端返回印章信息
     *
     * @param result  是否成功：true-成功；false-失败
     * @param message 结果数据
     * @param extra   附加数据
     */
    public void sealInfoResult(boolean result, String message, String extra) {
        Log.d("\u5370\u7ae0\u4fe1\u606f\u8fd4\u56de\u524d\u7aef", result + ":" + message);
        //boolean: true-调用成功； false-调用失败
        executeScript("lib.shca.onSealInfoComplete(%s, '%s','%s');", result, escapeJs(message), escapeJs(extra));
    }

    /**
     * 查询证书状态返回
     *
     * @param result 是否成功（未传给前端）
     * @param list   状态信息列表
     */
    public void queryCertStatusResult(boolean result, List<QueryCertJSParameter> list) {
        // The result flag is not sent. The list goes out as a JSON string inside quotes, so the
        // front end must parse it.
        executeScript("lib.shca.onQueryCertStatusComplete('%s');", escapeJs(JsonUtil.toJSONString(list)));
    }


    /**
     * 当前中间库 ca 认证
     *
     * @param message 数据
     */
    public void caQueryResult(String message) {
        // Only the escaped message is passed; this callback sends no success flag.
        executeScript("lib.shca.caQueryCallback('%s');", escapeJs(message));
    }

    /**
     * 获取印章数据回调
     *
     * @param success             标识
     * @param querySealDataResult 印章数据
     */
    public void querySealDataResult(boolean success, List<QuerySealJSParameter> querySealDataResult) {
        // The seal list is serialised to JSON first, then escaped, because it is embedded in a
        // single-quoted literal.
        String json = JsonUtil.toJSONString(querySealDataResult);
        executeScript("lib.shca.onQuerySealDataComplete(%s,'%s');", success, escapeJs(json));
    }

    /**
     * 转义为 JavaScript 单引号字符串字面量内容
     */
    private static String escapeJs(String s) {
        // A null input comes back as null, unescaped, and reaches executeScript as is.
        if (s == null) {
            return null;
        }
        // Sixteen extra chars leave room for a few escapes without regrowing; the builder still
        // grows if more are needed.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                // Backslash is escaped too, so a trailing backslash in the input cannot swallow
                // the closing quote.
                case '\\': sb.append("\\\\"); break;
                // Every template wraps arguments in single quotes, so an unescaped quote would
                // close the literal early: it's becomes it\'s.
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Angle brackets become unicode escapes, so the script text never contains a
                // literal tag such as </script>.
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                // U+2028 and U+2029 count as line terminators in older JavaScript, so left raw
                // they would split the string literal.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

}
