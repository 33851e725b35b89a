/*
 * Runs the avatar-picking flow. show opens a bottom dialog, the chosen source is opened once
 * camera permission is granted, the taken or picked image goes to ClipImageActivity for cropping,
 * and the crop result is reported to the SelectPictureCallback. Every screen is launched with
 * startActivityForResult on the stored activity, so the host must forward its onActivityResult
 * calls to handleResult, which dispatches on the request codes below. The sourceType field
 * remembers the last chosen source so a retry from the crop screen can reopen it, and cameraFile
 * holds the photo path between openCamera and its result.
 */
package cn.talrolor.lib.qrcode.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.permission.PermissionCallback;
import cn.talrolor.lib.permission.PermissionHelper;
import cn.talrolor.lib.qrcode.activity.ClipImageActivity;
import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.dialog.PhotoBottomDialog;
import cn.talrolor.lib.util.file.FileUtils;

import java.io.File;

public class PhotoPicker {

    /**
     * The request codes are 100 for camera, 101 for gallery and 102 for crop; handleResult matches
     * results by these values, so they must not clash with other codes the host activity uses.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = REQUEST_CAMERA + 1;
    private static final int REQUEST_CLIP = REQUEST_GALLERY + 1;
    // 返回码：重试-55
    private static final int RESULT_RETRY = 55;
    private static final int REQUEST_RESERVED_FIRST = REQUEST_CLIP + 1;
    private static final int REQUEST_RESERVED_SECOND = REQUEST_RESERVED_FIRST + 1;

    private final String tag;
    private final SelectPictureCallback callback;

    /**
     * Defaults to "photo", so a retry before any option is chosen reopens the gallery.
     */
    private String sourceType = "photo";
    private PhotoBottomDialog dialog;
    private FragmentActivity activity;
    private File cameraFile;

    public PhotoPicker(String tag, SelectPictureCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public void show(final FragmentActivity activity) {
        this.activity = activity;

        dismissDialog();
        dialog = new PhotoBottomDialog(activity, new PhotoBottomDialog.OnOptionClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean isCancel, final String sourceType) {
                // 打开相机/图库需要请求权限
                PermissionHelper.requestCamera(activity, new PermissionCallback() {
                    @Override
                    public void onResult(boolean success) {
                        super.onResult(success);
                        if (success) {
                            PhotoPicker.this.sourceType = sourceType;
                            if (sourceType.equals("photo")) {
                                openGallery();
                            } else if (sourceType.equals("camera")) {
                                openCamera();
                            }
                        } else {
                            callback.onSelectPictureComplete(false, "");
                        }
                    }
                });
                // The dialog is closed right after the request is made, without waiting for the
                // permission result.
                dismissDialog();
            }
        });
        dialog.show();
    }

    /**
     * 选择头像回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        Log.d("拍照返回", "::" + requestCode + "::" + resultCode + "::" + sourceType);
        try {
            // Any other request code, and any result code not checked below, falls through without
            // a callback, so a cancelled camera or gallery leaves the callback unanswered.
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    if (resultCode == Activity.RESULT_OK) {
                        // This local sourceType shadows the field, which keeps the user's choice
                        // for retries; "2" is only the type extra sent to the crop screen.
                        String sourceType = "2";
                        String err_msg = "重拍";
                        startClip(Uri.fromFile(cameraFile), sourceType, err_msg);
                    }
                    break;
                }
                case REQUEST_GALLERY: {
                    if (resultCode == Activity.RESULT_OK) {
                        String sourceType = "2";
                        String err_msg = "重选";
                        // A null data intent throws here and the catch below turns it into a
                        // failure; a null URI makes startClip return without any callback.
                        startClip(data.getData(), sourceType, err_msg);
                    }
                    break;
                }
                case REQUEST_CLIP:
                    if (resultCode == Activity.RESULT_OK) {
                        String err_msg = data.getStringExtra("err_msg");
                        String img_id = data.getStringExtra("img_id");
                        Log.d("返回参数", err_msg + "::" + img_id);
                        UMengManager.getInstance().addClickSuccessNumber("btn_avatar");
                        // The err_msg extra from the crop screen is what is passed on as the path;
                        // img_id is only logged.
                        callback.onSelectPictureComplete(true, err_msg);
                    }
                    else if (resultCode == RESULT_RETRY) {
                        if (sourceType.equals("photo")) {
                            openGallery();
                        } else if (sourceType.equals("camera")) {
                            openCamera();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception during dispatch becomes a failed result carrying the fixed message
            // 未知错误.
            callback.onSelectPictureComplete(false, "未知错误");
        }
    }

    private void openGallery() {
        Log.d("photo_picker", "*****************打开图库********************");
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(Intent.createChooser(i, "请选择图片"), REQUEST_GALLERY);
    }

    private void openCamera() {
        Log.d("photo_picker", "*****************打开相机********************");
        // A new file for each shot, in the app's file_upload directory and named by the current
        // time in milliseconds plus .jpg; the field keeps it for the REQUEST_CAMERA result.
        cameraFile = new File(FileUtils.getDir(AppContextHolder.getContext(), "file_upload"),
                String.format("%s.jpg", System.currentTimeMillis()));
        Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            startCamera.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity
                    , AppContextHolder.getContext().getApplicationInfo().packageName+".fileProvider", cameraFile));
        } else {
            startCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        activity.startActivityForResult(startCamera, REQUEST_CAMERA);
    }

    /**
     * Start the clip image Activity
     */
    public void startClip(Uri data, String sourceType, String err_msg) {
        // Without an image URI nothing is launched and no callback is made.
        if (data == null)
            return;

        // 跳转裁剪页面
        Intent clipIntent = new Intent();
        clipIntent.setClass(activity, ClipImageActivity.class);
        clipIntent.putExtra("type", sourceType);
        clipIntent.putExtra("name", err_msg);
        clipIntent.setData(data);
        activity.startActivityForResult(clipIntent, REQUEST_CLIP);
    }
}
