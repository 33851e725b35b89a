/*
 * Exposes JavaScript-callable methods that let a WebView page open, download, sign and check for
 * local copies of attachment files. Each method parses the page's JSON into parameter objects. It
 * then maps the page's several naming schemes (attachmentId with fileName, fileCode with filepath,
 * filecode with filename) onto attachId, attachName, originalName and downloadUrl. Local copies
 * sit in one download directory and are named "<attachId>_<originalName>". Each such path is
 * passed through isInDownloadDir before it is opened or checked. Methods that start activities
 * hand their work to execute, while the existence queries run inline and return strings to the
 * page.
 */
package cn.valvofen.lib.pdf.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.file.FileUtils;
import cn.talrolor.lib.util.storage.AssetReader;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.pdf.PdfManager;
import cn.valvofen.lib.pdf.model.DealFileExistsJSParameter;
import cn.valvofen.lib.pdf.model.GoDownPageJSParameter;
import cn.valvofen.lib.pdf.model.GotoPDFReaderJSParameter;
import cn.valvofen.lib.pdf.view.DownBidFileActivity;
import cn.valvofen.lib.pdf.view.DownFileActivity;
import cn.valvofen.lib.pdf.view.PDFSignActivity;
import cn.valvofen.lib.pdf.view.X5FileActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 对外与H5交互接口
 *
 */
@Keep
public class PDFJSInterface extends SimpleJSInterface {

    /**
     * 对外开放接口：查看文件 文件打开pdf
     */
    @JavascriptInterface
    public void gotoPDFReader(final String json) {
        // The replace is textual: it rewrites the substring wherever it appears in the JSON text,
        // in keys and values alike.
        final String fixedJson = json.replace("fileSize", "fileSizeStr");// 将H5传入的fileSize字段映射为fileSizeStr
        Logger.info(LogModule.PDF, "文件打开pdfjson: [%s]", fixedJson);
        // The activity-starting work is passed to execute instead of running directly on the
        // JavaScript bridge thread that calls this method.
        execute(new Runnable() {
            @Override
            public void run() {
                // The top activity is captured before parsing so the catch block below can still
                // show its toast on it.
                final Activity activity = ActivityStack.getInstance().getTopActivity();
                try {
                    GotoPDFReaderJSParameter jsParameter = JsonUtil.parseObject(fixedJson, GotoPDFReaderJSParameter.class);
                    if (jsParameter != null && jsParameter.isValid()) {
                        // The display name falls back to originalName. Because of the "" +
                        // concatenation, a null originalName becomes the text "null".
                        if (jsParameter.getAttachName() == null || CharSequenceUtils.isEmpty(jsParameter.getAttachName())) {
                            jsParameter.setAttachName("" + jsParameter.getOriginalName());
                        }
                        // 筛选“结果通知”特殊字段处理
                        if (jsParameter.getOriginalName() != null && jsParameter.getOriginalName().contains("结果通知书") && !jsParameter.getOriginalName().contains(".")) {
                            // A name containing the result-notice marker but no dot gets ".pdf"
                            // appended, so the extension test below sends it to the PDF reader.
                            // Here this runs before the remapping blocks, so a name they set
                            // afterwards is not adjusted; the other methods run it last.
                            jsParameter.setOriginalName("" + jsParameter.getOriginalName() + ".pdf");
                        }
                        // The remapping blocks run in order, and a later non-empty code overwrites
                        // earlier results. With both attachmentId and filecode set, attachId ends
                        // up as filecode.
                        if (jsParameter.getAttachmentId() != null && !CharSequenceUtils.isEmpty(jsParameter.getAttachmentId())) {
                            // attachmentId不为空 说明文件下载 传递参数相应变化 将fileName文件名替换成attachName和originalName 将attachmentId替换成attachId
                            jsParameter.setAttachName("" + jsParameter.getFileName());
                            jsParameter.setOriginalName("" + jsParameter.getFileName());
                            jsParameter.setAttachId(jsParameter.getAttachmentId());
                        }

                        // Only this scheme and the filecode one below also move filepath into
                        // downloadUrl.
                        if (jsParameter.getFileCode() != null && !CharSequenceUtils.isEmpty(jsParameter.getFileCode())) {
                            // fileCode不为空 将fileName文件名替换成attachName和originalName 将fileCode替换成attachId 将filepath替换成downloadUrl
                            jsParameter.setAttachName("" + jsParameter.getFileName());
                            jsParameter.setOriginalName("" + jsParameter.getFileName());
                            jsParameter.setAttachId(jsParameter.getFileCode());
                            jsParameter.setDownloadUrl(jsParameter.getFilepath());
                        }
                        // The filecode scheme reads the lower-case filename and filesize fields
                        // and copies filecode into fileCode as well.
                        if (jsParameter.getFilecode() != null && !CharSequenceUtils.isEmpty(jsParameter.getFilecode())) {
                            // filecode不为空 将filename文件名替换成attachName和originalName 将filecode替换成attachId和fileCode
                            jsParameter.setAttachName("" + jsParameter.getFilename());
                            jsParameter.setOriginalName("" + jsParameter.getFilename());
                            jsParameter.setAttachId(jsParameter.getFilecode());
                            jsParameter.setDownloadUrl(jsParameter.getFilepath());
                            jsParameter.setFileSizeStr(jsParameter.getFilesize());
                            jsParameter.setFileCode(jsParameter.getFilecode());
                        }

                        // lastIndexOf gives the last dot, so "a.b.pdf" yields ".pdf". With no dot,
                        // location is -1 and substring throws; that exception reaches the catch
                        // block and shows the toast.
                        int location = jsParameter.getOriginalName().lastIndexOf(".");// 获取后缀
                        String tempName = jsParameter.getOriginalName().substring(location);
                        // For example, attachId 42 and originalName report.pdf give "<download
                        // dir>/42_report.pdf".
                        String filePath = downloadDir() + "/" + jsParameter.getAttachId() + "_" + jsParameter.getOriginalName();
                        // Names from the page may contain separators or "..". The canonical-path
                        // check rejects any result outside the download directory before anything
                        // is opened.
                        if (!isInDownloadDir(filePath)) {
                            Logger.warn(LogModule.PDF, "参数不合法");
                            ToastUtils.show(activity, "参数不合法", false);
                            return;
                        }
                        // Extension matching is exact and case-sensitive, so ".PDF" or ".ppt"
                        // falls to the download-page branch.
                        if (tempName.equals(".pdf")) {
                            // The PDF handler is given the display name, the expected local path,
                            // the size text and the remote URL.
                            PdfManager.getInstance().getPdfHandler().open(jsParameter.getAttachName(),
                                    filePath, jsParameter.getFileSizeStr(), jsParameter.getDownloadUrl());
                        } else if (tempName.equals(".doc") || tempName.equals(".docx") || tempName.equals(".txt")
                                || tempName.equals(".pptx") || tempName.equals(".xlsx") || tempName.equals(".xls")) {
                            // Office and text formats open in X5FileActivity with the title and
                            // the local path. The intent uses getActivity() as its context but is
                            // started from the top activity.
                            Intent intent = new Intent(getActivity(), X5FileActivity.class);
                            intent.putExtra("title", jsParameter.getAttachName());
                            intent.putExtra("url", filePath);
                            activity.startActivity(intent);
                        } else {
                            // Other extensions go to the download page with type "2"; goDownPDF
                            // sends "1" for the same activity.
                            Intent intent = new Intent(getActivity(), DownFileActivity.class);
                            intent.putExtra("type", "2");
                            Bundle bundle = new Bundle();
                            // The whole parameter object travels as a Serializable extra, so
                            // DownFileActivity receives the fields remapped above.
                            bundle.putSerializable("parameter", jsParameter);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    } else {
                        // Parsing that yields null or an invalid object is only logged, with no
                        // toast, unlike the exception path.
                        Logger.warn(LogModule.PDF, "参数不合法");
                    }
                } catch (Exception e) {
                    // Any parse, null or substring failure in the block ends here, and the user
                    // sees the same invalid-parameter toast.
                    e.printStackTrace();
                    ToastUtils.show(activity, "参数不合法", false);
                }
            }
        });
    }

    /**
     * 对外开放接口：查看文件
     */
    @JavascriptInterface
    public void openFile(final String json) {
        // Unlike the others, this method does not rename fileSize. It builds the path from
        // projectCode and pdfName instead of attachId and originalName.
        Logger.info(LogModule.PDF, "文件打开openFile: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                GotoPDFReaderJSParameter jsParameter = JsonUtil.parseObject(json, GotoPDFReaderJSParameter.class);
                if (jsParameter != null && jsParameter.isValid()) {
                    // The result has the form "<download dir>/<projectCode>_<pdfName>".
                    File file = new File(downloadDir() + "/" + jsParameter.getProjectCode() + "_" + jsParameter.getPdfName());
                    // The same directory check guards against pdfName values that climb out of the
                    // download directory.
                    if (!isInDownloadDir(file.getPath())) {
                        Logger.warn(LogModule.PDF, "参数不合法");
                        return;
                    }
                    SystemUtils.openFile(ActivityStack.getInstance().getTopActivity(), file.getPath());
                } else {
                    Logger.warn(LogModule.PDF, "参数不合法");
                }
            }
        });
    }

    /**
     * 对外开放接口：去下载页面
     */
    @JavascriptInterface
    public void goDownPage(final String json) {
        Logger.info(LogModule.PDF, "文件去下载页面json: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                // There is no try/catch here, so a parse exception propagates out of the Runnable
                // into execute.
                GoDownPageJSParameter jsParameter = JsonUtil.parseObject(json, GoDownPageJSParameter.class);
                if (jsParameter != null && jsParameter.isValid()) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    Intent intent = new Intent(getActivity(), DownBidFileActivity.class);
                    // The page's title, bid code, telephone and type are forwarded unchanged as
                    // string extras to DownBidFileActivity.
                    intent.putExtra("title", jsParameter.getTitile());
                    intent.putExtra("bidCode", jsParameter.getBidCode());
                    intent.putExtra("telephone", jsParameter.getTelephone());
                    intent.putExtra("type",jsParameter.getType());
                    activity.startActivity(intent);
                } else {
                    Logger.warn(LogModule.PDF, "参数不合法");
                }
            }
        });
    }

    /**
     * 对外开放接口：直接下载pdf
     */
    @JavascriptInterface
    public void goDownPDF(final String json) {
        // The same textual fileSize rename as gotoPDFReader, so the parameter class sees
        // fileSizeStr.
        final String fixedJson = json.replace("fileSize", "fileSizeStr");// 将H5传入的fileSize字段映射为fileSizeStr
        Logger.info(LogModule.PDF, "文件下载pdfjson: [%s]", fixedJson);
        execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                GotoPDFReaderJSParameter jsParameter = JsonUtil.parseObject(fixedJson, GotoPDFReaderJSParameter.class);
                // Applies the same remapping as gotoPDFReader. It does not check the extension and
                // always goes to the download page.
                if (jsParameter != null && jsParameter.isValid()) {
                    if (jsParameter.getAttachmentId() != null && !CharSequenceUtils.isEmpty(jsParameter.getAttachmentId())) {
                        // attachmentId不为空 说明文件下载 传递参数相应变化 将fileName文件名替换成attachName和originalName 将attachmentId替换成attachId
                        jsParameter.setAttachName("" + jsParameter.getFileName());
                        jsParameter.setOriginalName("" + jsParameter.getFileName());
                        jsParameter.setAttachId(jsParameter.getAttachmentId());
                    }
                    if (jsParameter.getFileCode() != null && !CharSequenceUtils.isEmpty(jsParameter.getFileCode())) {
                        // fileCode不为空 将fileName文件名替换成attachName和originalName 将fileCode替换成attachId 将filepath替换成downloadUrl
                        jsParameter.setAttachName("" + jsParameter.getFileName());
                        jsParameter.setOriginalName("" + jsParameter.getFileName());
                        jsParameter.setAttachId(jsParameter.getFileCode());
                        jsParameter.setDownloadUrl(jsParameter.getFilepath());
                    }
                    if (jsParameter.getFilecode() != null && !CharSequenceUtils.isEmpty(jsParameter.getFilecode())) {
                        // filecode不为空 将filename文件名替换成attachName和originalName 将filecode替换成attachId和fileCode
                        jsParameter.setAttachName("" + jsParameter.getFilename());
                        jsParameter.setOriginalName("" + jsParameter.getFilename());
                        jsParameter.setAttachId(jsParameter.getFilecode());
                        jsParameter.setDownloadUrl(jsParameter.getFilepath());
                        jsParameter.setFileSizeStr(jsParameter.getFilesize());
                        jsParameter.setFileCode(jsParameter.getFilecode());
                    }

                    // 筛选“结果通知”特殊字段处理
                    if (jsParameter.getOriginalName() != null && jsParameter.getOriginalName().contains("结果通知书") && !jsParameter.getOriginalName().contains(".")) {
                        jsParameter.setOriginalName("" + jsParameter.getOriginalName() + ".pdf");// 筛选“结果通知书”，该过滤必须在最后写
                    }
                    // Type "1" marks this direct-download entry to DownFileActivity, as opposed to
                    // "2" from gotoPDFReader.
                    Intent intent = new Intent(getActivity(), DownFileActivity.class);
                    intent.putExtra("type", "1");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parameter", jsParameter);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    // Invalid input shows a toast here, while gotoPDFReader only logs the same
                    // case.
                    ToastUtils.show(activity, "参数不合法", false);
                }
            }
        });
    }

    /**
     * 对外开放接口：查询文件是否存在
     */
    @JavascriptInterface
    public String getPdfExists(final String json) {
        // Runs synchronously on the bridge thread and returns the text "true" or "false", not a
        // boolean. Every failure, including a null argument or a parse error, yields "false".
        try {
            final String fixedJson = json.replace("fileSize", "fileSizeStr");// 将H5传入的fileSize字段映射为fileSizeStr
            Logger.info(LogModule.PDF, "文件是否存在getPdfExistsJson: [%s]", fixedJson);
            // Only null is rejected here; isValid is not consulted.
            GotoPDFReaderJSParameter jsParameter = JsonUtil.parseObject(fixedJson, GotoPDFReaderJSParameter.class);
            if (jsParameter != null) {
                // Only the attachmentId and filecode schemes are mapped in this method.
                if (jsParameter.getAttachmentId() != null && !CharSequenceUtils.isEmpty(jsParameter.getAttachmentId())) {
                    // attachmentId不为空 说明文件下载 传递参数相应变化 将fileName文件名替换成attachName和originalName 将attachmentId替换成attachId
                    jsParameter.setAttachName("" + jsParameter.getFileName());
                    jsParameter.setOriginalName("" + jsParameter.getFileName());
                    jsParameter.setAttachId(jsParameter.getAttachmentId());
                }
                if (jsParameter.getFilecode() != null && !CharSequenceUtils.isEmpty(jsParameter.getFilecode())) {
                    // filecode不为空 将filename文件名替换成attachName和originalName 将filecode替换成attachId和fileCode
                    jsParameter.setAttachName("" + jsParameter.getFilename());
                    jsParameter.setOriginalName("" + jsParameter.getFilename());
                    jsParameter.setAttachId(jsParameter.getFilecode());
                    jsParameter.setDownloadUrl(jsParameter.getFilepath());
                    jsParameter.setFileSizeStr(jsParameter.getFilesize());
                    jsParameter.setFileCode(jsParameter.getFilecode());
                }
                // 筛选“结果通知”特殊字段处理
                if (jsParameter.getOriginalName() != null && jsParameter.getOriginalName().contains("结果通知书") && !jsParameter.getOriginalName().contains(".")) {
                    // 筛选“结果通知书”，该过滤必须在最后写
                    jsParameter.setOriginalName("" + jsParameter.getOriginalName() + ".pdf");
                }
                // The path is built exactly as gotoPDFReader builds it, so an existence check here
                // matches the file that method would open.
                String existsPath = downloadDir() + "/" + jsParameter.getAttachId() + "_" + jsParameter.getOriginalName();
                // The containment check comes first, so a path outside the download directory is
                // reported as absent without being probed.
                boolean isExists = isInDownloadDir(existsPath) && AssetReader.exists(existsPath);
                Logger.info(LogModule.PDF, "pdf是否存在: [%s]", "" + isExists);
                if (isExists) {
                    return "true";
                }
            } else {
                Logger.warn(LogModule.PDF, "参数不合法");
            }
        } catch (Exception e) {
        }
        return "false";
    }

    /**
     * 对外开放接口：查询文件是否存在
     */
    @JavascriptInterface
    public String getPdfListExists(final String json) {
        // Returns the page's array re-serialised with remapped fields and an isExists flag on each
        // item. An empty string is returned for a null or empty array, or on any exception.
        Logger.info(LogModule.PDF, "文件获取pdf集合: %s", json);
        try {
            final String fixedJson = json.replace("fileSize", "fileSizeStr");// 将H5传入的fileSize字段映射为fileSizeStr
            Logger.info(LogModule.PDF, "文件获取pdf列表: %s", fixedJson);
            List<GotoPDFReaderJSParameter> jsParameterList = JsonUtil.parseArray(fixedJson, GotoPDFReaderJSParameter.class);
            if (jsParameterList != null) {
                if (jsParameterList != null && jsParameterList.size() > 0) {
                    for (int i = 0; i < (jsParameterList != null ? jsParameterList.size() : 0); i++) {
                        // This scheme is keyed on a non-empty fileName rather than attachmentId.
                        // attachId is copied from attachmentId even when that is null, which gives
                        // a path such as ".../null_a.pdf".
                        if (jsParameterList.get(i).getFileName() != null && !CharSequenceUtils.isEmpty(jsParameterList.get(i).getFileName())) {
                            jsParameterList.get(i).setAttachName("" + jsParameterList.get(i).getFileName());
                            jsParameterList.get(i).setOriginalName("" + jsParameterList.get(i).getFileName());
                            jsParameterList.get(i).setAttachId(jsParameterList.get(i).getAttachmentId());
                        }
                        if (jsParameterList.get(i).getFilecode() != null && !CharSequenceUtils.isEmpty(jsParameterList.get(i).getFilecode())) {
                            jsParameterList.get(i).setAttachName("" + jsParameterList.get(i).getFilename());
                            jsParameterList.get(i).setOriginalName("" + jsParameterList.get(i).getFilename());
                            jsParameterList.get(i).setAttachId(jsParameterList.get(i).getFilecode());
                            jsParameterList.get(i).setDownloadUrl(jsParameterList.get(i).getFilepath());
                            jsParameterList.get(i).setFileSizeStr(jsParameterList.get(i).getFilesize());
                            jsParameterList.get(i).setFileCode(jsParameterList.get(i).getFilecode());
                        }
                        // 筛选“结果通知”特殊字段处理
                        if (jsParameterList.get(i).getOriginalName() != null && jsParameterList.get(i).getOriginalName().contains("结果通知书") && !jsParameterList.get(i).getOriginalName().contains(".")) {
                            // The ".pdf" completion runs after both mappings, matching the naming
                            // used when the file was saved via the other methods.
                            jsParameterList.get(i).setOriginalName("" + jsParameterList.get(i).getOriginalName() + ".pdf");// 筛选“结果通知书”，该过滤必须在最后写
                        }
                        String existsPath = downloadDir() + "/" + jsParameterList.get(i).getAttachId() + "_" + jsParameterList.get(i).getOriginalName();
                        // The flag is stored on the item itself, so the returned JSON carries each
                        // item's result.
                        boolean isExists = isInDownloadDir(existsPath) && AssetReader.exists(existsPath);
                        jsParameterList.get(i).setIsExists(isExists);
                    }
                    // The mutated list is serialised, so the page also receives the remapped name
                    // and id fields.
                    String result = JsonUtil.toJSONString(jsParameterList);
                    Logger.info(LogModule.PDF, "文件pdf集合查询返回: %s", "" + result);
                    return result;
                }
            } else {
                Logger.warn(LogModule.PDF, "参数不合法");
            }
        } catch (Exception e) {
        }
        Logger.warn(LogModule.PDF, "返回空");
        return "";
    }

    /**
     * 对外开放接口：交易文件查询所有pdf文件是否存在
     */
    @JavascriptInterface
    public String getObjectListExists(final String json) {
        Logger.info(LogModule.PDF, "交易文件获取pdf集合: %s", json);
        try {
            // The input is not renamed here: each group's fileList entries are used as sent, with
            // fileCode and fileName.
            List<DealFileExistsJSParameter> jsParameterList = JsonUtil.parseArray(json, DealFileExistsJSParameter.class);
            if (jsParameterList != null) {
                if (jsParameterList != null && jsParameterList.size() > 0) {
                    for (int i = 0; i < (jsParameterList != null ? jsParameterList.size() : 0); i++) {
                        if (jsParameterList.get(i).getFileList() != null) {
                            for (int j = 0; j < (jsParameterList.get(i).getFileList() != null ? jsParameterList.get(i).getFileList().size() : 0); j++) {
                                DealFileExistsJSParameter.FileListBean bean = jsParameterList.get(i).getFileList().get(j);
                                // For example, fileCode A1 and fileName x.pdf give "<download
                                // dir>/A1_x.pdf".
                                String existsPath = downloadDir() + "/" + bean.getFileCode() + "_" + bean.getFileName();
                                // Entries whose path would leave the download directory are marked
                                // as not existing.
                                boolean isExists = isInDownloadDir(existsPath) && AssetReader.exists(existsPath);
                                bean.setIsExists(isExists);
                            }
                        }
                    }
                    // Serialises the groups with each entry's isExists filled in.
                    String result = JsonUtil.toJSONString(jsParameterList);
                    Logger.info(LogModule.PDF, "文件pdf集合查询返回: %s", "" + result);
                    return result;
                }
            } else {
                Logger.warn(LogModule.PDF, "参数不合法");
            }
        } catch (Exception e) {}
        Logger.warn(LogModule.PDF, "返回空");
        // On a null or empty list or any exception, the original JSON is returned unchanged,
        // whereas getPdfListExists returns an empty string.
        return json;
    }

    /**
     * 对外开放接口：打开文件签名页面
     */
    @JavascriptInterface
    public void pdfSign(final String json) {
        Logger.info(LogModule.PDF, "文件签名pdfSign: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                // The JSON argument is only logged; the signing screen starts with no extras.
                activity.startActivity(new Intent(activity, PDFSignActivity.class));
            }
        });
    }

    /**
     * Reports whether a path resolves inside the download directory. Canonical paths remove "."
     * and ".." segments, and the appended separator stops a sibling such as "file_download2" from
     * matching. The directory itself, and any IOException, give false.
     */
    private static boolean isInDownloadDir(String path) {
        try {
            String dir = new File(downloadDir()).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(dir);
        } catch (IOException e) {
            return false;
        }
    }

    /** The folder DownFileActivity.getDownloadPath writes to. */
    private static String downloadDir() {
        // Both path building and isInDownloadDir call this, so the prefix check and the built
        // paths always refer to the same directory.
        return FileUtils.getDirectory(AppContextHolder.getContext(), "file_download").getPath();
    }

}
