/*
 * Runs one picture request from choice to upload. show offers an action sheet, and the chosen item
 * opens the camera or the album. The host forwards activity results into handleActivityResult, and
 * an image file found there is handed to FileUploader. Results reach the supplied
 * PhotoSelectCallback, carrying the uploaded ResourceFile on success or null with a message on
 * failure. The same instance must receive the activity result, because the camera file path lives
 * in its fields.
 */
package cn.valvofen.lib.photo.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.permission.PermissionCallback;
import cn.talrolor.lib.permission.PermissionHelper;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.file.FileUtils;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.widget.actionsheet.ActionItem;
import cn.talrolor.lib.widget.actionsheet.ActionSheet;
import cn.valvofen.lib.resource.FileUploader;
import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.resource.model.ResourceType;
import cn.valvofen.lib.resource.model.ResourceFile;
import cn.valvofen.lib.resource.upload.UploadCallback;

import java.io.File;

/**
 * 图片处理管理器
 */
public class PhotoManager implements ActionSheet.ActionSheetListener, UploadCallback {

    /**
     * handleActivityResult uses these codes to tell camera results from album results and ignores
     * any other code.
     */
    private static final int REQUEST_PICK_IMAGE = 1000;
    private static final int REQUEST_TAKE_PHOTO = 1001;

    private final ResourceType resourceType;
    private final OwnerType ownerType;
    private final String userId;
    private final String companyId;
    private final String businessType;
    private final PhotoSelectCallback callback;

    /**
     * Set only when camera permission is granted, and read later to find the photo.
     */
    private File cameraImageFile;
    private FileUploader uploader;
    /**
     * Set only by show, and used when the action sheet's button handler opens the camera or album.
     */
    private FragmentActivity activity;

    public PhotoManager(ResourceType resourceType, OwnerType ownerType, String userId,
                        String companyId, String businessType, PhotoSelectCallback callback) {
        this.resourceType = resourceType;
        this.ownerType = ownerType;
        this.userId = userId;
        this.companyId = companyId;
        this.businessType = businessType;
        this.callback = callback;
    }

    /**
     * Item ids 0 and 1 match the cases in onActionButtonClick, and the sheet reports back through
     * this object's listener methods.
     */
    public void show(FragmentActivity activity) {
        this.activity = activity;

        ActionItem[] items = new ActionItem[]{
                new ActionItem(0, "拍照"),
                new ActionItem(1, "从手机相册选择"),
        };

        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                .setTitle(null)
                .setMessage(null)
                .setCancelButtonTitle("取消")
                .setActionItems(items)
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        // A dismissal with isCancel false reports nothing, leaving the result to whichever flow
        // was started.
        if (isCancel) {
            callback.onSelectPictureComplete(false, "用户取消", null);
        }
    }

    @Override
    public void onActionButtonClick(ActionSheet actionSheet, int actionItemIndex) {
        // Indexes follow the order of the items built in show: 0 is the camera and 1 is the album.
        switch (actionItemIndex) {
            case 0: openCamera(activity); break;
            case 1: openAlbum(activity); break;
            default: break;
        }
    }

    public void openCamera(final FragmentActivity activity) {
        // 检查相应的权限
        PermissionHelper.requestCameraPermission(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                super.onResult(success);

                Logger.info(LogModule.PHOTO, "success: [%s]", success);
                if (success) {
                    // The file is named by the current milliseconds, such as 123456789.jpg, inside
                    // the file_upload directory.
                    cameraImageFile = new File(FileUtils.getDirectory(AppContextHolder.getContext(), "file_upload"),
                            String.format("%s.jpg", System.currentTimeMillis()));

                    if (SystemUtils.openCamera(activity, cameraImageFile, REQUEST_TAKE_PHOTO)) {
                        Logger.info(LogModule.PHOTO, "Open camera success, cameraImageFile: [%s]", cameraImageFile);
                    } else {
                        Logger.error(LogModule.PHOTO, "Open camera failed, cameraImageFile: [%s]", cameraImageFile);
                        callback.onSelectPictureComplete(false, "", null);
                    }
                } else {
                    callback.onSelectPictureComplete(false, "", null);
                }
            }
        });
    }

    /**
     * A failed launch is reported at once; a successful one only logs, and the picked image
     * arrives later through handleActivityResult.
     */
    public void openAlbum(FragmentActivity activity) {
        if (SystemUtils.openAlbum(activity, REQUEST_PICK_IMAGE)) {
            Logger.info(LogModule.PHOTO, "Open photo success");
        } else {
            Logger.error(LogModule.PHOTO, "Open photo failed");
            callback.onSelectPictureComplete(false, "打开相册失败", null);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Success is judged by whether the target file exists, not by resultCode. A missing
            // file counts as a user cancel when resultCode is RESULT_CANCELED, and as a capture
            // failure otherwise.
            if (cameraImageFile != null && cameraImageFile.exists()) {
                Logger.info(LogModule.PHOTO, "Take photo success, cameraImageFile: [%s]", cameraImageFile);
                uploadFile(cameraImageFile.getAbsolutePath());
            } else {
                String errorMsg = resultCode == Activity.RESULT_CANCELED ? "用户取消" : "拍照失败";
                Logger.error(LogModule.PHOTO, "Take photo failed, errorMsg: [%s]", errorMsg);
                callback.onSelectPictureComplete(false, errorMsg, null);
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            String imagePath = null;

            // A path is resolved only for RESULT_OK. A null Uri, an empty path or a file not on
            // disk falls through to the failure branch.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = SystemUtils.getUriFromIntent(AppContextHolder.getContext(), data);
                if (uri != null) {
                    imagePath = SystemUtils.getPathFromUri(AppContextHolder.getContext(), uri);
                }
            }

            if (StringUtils.isNotEmpty(imagePath) && new File(imagePath).exists()) {
                Logger.info(LogModule.PHOTO, "Select photo success, imagePath: [%s]", imagePath);
                uploadFile(imagePath);
            } else {
                String errorMsg = resultCode == Activity.RESULT_CANCELED ? "用户取消" : "选择图片失败";
                Logger.error(LogModule.PHOTO, "Select photo failed, errorMsg: [%s]", errorMsg);
                callback.onSelectPictureComplete(false, errorMsg, null);
            }
        }
    }

    /**
     * Wraps the path with this manager's company, business, owner and resource settings, and sets
     * the .jpg suffix whatever the source file is.
     */
    private void uploadFile(String imagePath) {
        ResourceFile uploadFile = new ResourceFile(companyId, businessType, ownerType, resourceType, true, imagePath, false);
        uploadFile.setSuffix(".jpg");

        // A new uploader is created for each upload with this object as its callback, so
        // completion comes back to onUploadFinished.
        uploader = new FileUploader(AppContextHolder.getContext(), userId, this);
        uploader.upload(uploadFile);
    }

    private void onImagePathSelected(String imagePath) {

    }

    @Override
    public void onUploadProgress(@NonNull ResourceFile uploadFile, float progress) {

    }

    @Override
    public void onUploadFinished(boolean success, @NonNull ResourceFile uploadFile) {
        // Success is decided by whether the file received a URL, not by the success flag. An empty
        // URL reports a generic upload failure with no file.
        if (StringUtils.isNotEmpty(uploadFile.getUrl())) {
            Logger.info(LogModule.PHOTO, "File Upload success, imageUrl: [%s]", uploadFile.getUrl());
            callback.onSelectPictureComplete(true, "", uploadFile);
        } else {
            Logger.error(LogModule.PHOTO, "File Upload failed, uploadFile: [%s]", uploadFile);
            callback.onSelectPictureComplete(false, "上传失败", null);
        }
    }
}
