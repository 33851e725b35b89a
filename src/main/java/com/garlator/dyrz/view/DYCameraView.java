package com.garlator.dyrz.view;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Camera preview on the legacy camera API: opens the camera facing the way setFirstCameraId asks
 * (else the first one), shows its preview upright and takes JPEG pictures.
 */
public class DYCameraView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private int firstCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int curCameraFacing = -1;
    private int displayOrientation;
    private boolean fullScreen;
    private boolean previewing;
    private boolean surfaceReady;
    private boolean previewWanted;

    public DYCameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public DYCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** The facing (Camera.CameraInfo.CAMERA_FACING_*) to open first. */
    public void setFirstCameraId(int facing) {
        this.firstCameraFacing = facing;
    }

    /** True: the preview fills its parent; false: it keeps the size it is given. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** The facing of the open camera, -1 when none is open. */
    public int getCurOpenCameraId() {
        return curCameraFacing;
    }

    /** The preview's rotation in degrees (0, 90, 180, 270). */
    public int getiDisplayOrientation() {
        return displayOrientation;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Opens the camera if needed and starts the preview once the surface is ready. */
    public void startPreview() {
        previewWanted = true;
        if (fullScreen) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        if (camera == null && !openCamera()) {
            return;
        }
        if (!surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            previewing = false;
        }
    }

    /** Takes a JPEG picture; the preview stops until startPreview is called again. */
    public void takePicture(final Camera.PictureCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        previewing = false;
        camera.takePicture(null, null, callback);
    }

    private boolean openCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = -1;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == firstCameraFacing) {
                    id = i;
                    break;
                }
            }
            if (id < 0) {
                if (Camera.getNumberOfCameras() == 0) {
                    return false;
                }
                id = 0;
            }
            Camera.getCameraInfo(id, info);
            camera = Camera.open(id);
            curCameraFacing = info.facing;
            displayOrientation = orientation(info);
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters params = camera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);
            camera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            releaseCamera();
            return false;
        }
    }

    private int orientation(Camera.CameraInfo info) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
        curCameraFacing = -1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewWanted) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        previewWanted = false;
        releaseCamera();
    }
}
