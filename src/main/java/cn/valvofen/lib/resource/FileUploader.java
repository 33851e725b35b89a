/*
 * Uploads one resource file in two steps. prepare writes a JPEG copy when compression is on, then
 * sets the MD5 hash and the upload name. upload then posts the file's details to
 * /resource/getAccessToken. On a successful reply the token is stored on the file, and the
 * uploader chosen by the token's ossType sends the file. If preparation or the token request
 * fails, callback.onUploadFinished(false, file) is called here; after that, reporting belongs to
 * the uploader.
 */
package cn.valvofen.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.file.FileUtils;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.valvofen.lib.resource.model.AccessTokenResponse;
import cn.valvofen.lib.resource.model.ResourceFile;
import cn.valvofen.lib.resource.upload.UploadCallback;
import cn.valvofen.lib.resource.upload.UploaderFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传资源文件: 向资源服务申请上传凭证 (API 的 /resource/getAccessToken), 再交给凭证所指的上传器
 * (阿里云 OSS, 或资源服务自己的 /resource/upload)
 */
public class FileUploader {

    private final Context context;
    private final String userId;
    /**
     * Receives the failure reports made here and is passed on to the uploader for the final
     * result.
     */
    private final UploadCallback callback;

    public FileUploader(Context context, String userId, UploadCallback callback) {
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    public void upload(final ResourceFile file) {
        try {
            // This must run first, because the request below sends the hash and name that prepare
            // sets.
            prepare(file);
        } catch (IOException e) {
            Logger.error(LogModule.UPLOAD, e, "Prepare file failed, file: [%s]", file);
            // A file that cannot be read or decoded is reported at once, and no request is made.
            callback.onUploadFinished(false, file);
            return;
        }

        Map<String, Object> fileInfo = new HashMap<>();
        fileInfo.put("fileHash", file.getFileHash());
        fileInfo.put("fileName", file.getFileName());
        Map<String, Object> params = new HashMap<>();
        // A missing ownerType or resourceType is sent as null, not left out.
        params.put("ownerType", file.getOwnerType() != null ? file.getOwnerType().getValue() : null);
        params.put("userId", userId);
        params.put("companyId", file.getCompanyId());
        params.put("businessType", file.getBusinessType());
        params.put("resourceType", file.getResourceType() != null ? file.getResourceType().getValue() : null);
        params.put("overwrite", file.isOverwrite());
        // The request lists exactly one file, with its hash and name.
        params.put("files", Collections.singletonList(fileInfo));

        new RequestConfig.Builder()
                .url(DomainManager.getApiUrl("/resource/getAccessToken"))
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, JsonUtil.toJSONString(params)))
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult response) {
                        super.onDidCompleted(request, response);
                        AccessTokenResponse token = null;
                        try {
                            JSONObject object = JSON.parseObject(response.getBody());
                            // A token is taken only when the HTTP call succeeds and the body's
                            // "success" is true. A parse exception is logged and leaves the token
                            // null.
                            if (response.isSuccess() && object != null && object.getBooleanValue("success")) {
                                token = object.getObject("data", AccessTokenResponse.class);
                            }
                        } catch (Exception e) {
                            Logger.error(LogModule.UPLOAD, e, "Parse access token failed");
                        }
                        if (token == null) {
                            Logger.error(LogModule.UPLOAD, "Get access token failed, body: [%s]", response.getBody());
                            callback.onUploadFinished(false, file);
                            return;
                        }
                        // The token is stored on the file before the upload, and the uploader
                        // receives that same file.
                        file.setAccessTokenResponse(token);
                        // The factory gets both the resource service's own upload URL and the
                        // token's ossType, and picks the uploader from them.
                        UploaderFactory.createUploader(DomainManager.getApiUrl("/resource/upload"), token.getOssType())
                                .upload(context, file, callback);
                    }
                })
                .build().execute();
    }

    /**
     * The file to send (a JPEG copy when compressing), its MD5 and its name: the hash plus suffix.
     */
    private void prepare(ResourceFile file) throws IOException {
        File src = new File(file.getSrcPath());
        if (file.isCompress()) {
            Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath());
            // A source that cannot be decoded fails here, and upload then reports false.
            if (bitmap == null) {
                throw new IOException("Not an image: " + src);
            }
            // For example, photo.png becomes upload_photo.png.jpg. A later upload of a source with
            // the same name overwrites this copy.
            File target = new File(FileUtils.getDirectory(context, "file_upload"), "upload_" + src.getName() + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // Only the compressed case sets the target path. Otherwise the hash below reads
            // whatever path the file already holds.
            file.setTargetPath(target.getAbsolutePath());
        }
        // The hash is taken from the bytes that will be sent, so a compressed copy hashes
        // differently from its source.
        file.setFileHash(md5(new File(file.getTargetPath())));
        String suffix = file.getSuffix();
        if (suffix == null) {
            int dot = src.getName().lastIndexOf('.');
            // The suffix starts at the last dot: scan.tar.gz gives ".gz", and a name with no dot
            // gives "". Compression always gives ".jpg".
            suffix = file.isCompress() ? ".jpg" : dot >= 0 ? src.getName().substring(dot) : "";
        }
        // The upload name is the hash plus the suffix, for example <hash>.jpg, so identical
        // content gets the same name.
        file.setFileName(file.getFileHash() + suffix);
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads the file in 8 KB pieces, so large files never have to fit in memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, giving 32 characters in total. For
                // example, byte 10 gives "0a" and byte -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wraps a missing MD5 algorithm as an IOException, so prepare has only one failure
            // type.
            throw new IOException(e);
        }
    }
}
