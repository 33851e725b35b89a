/*
 * Captures one face photo from the camera preview, rotates and downsizes it, saves it as a Base64
 * string and then starts the face authentication submission before closing. onResume sizes the
 * preview, the face frame overlay and the focus view, then starts the preview. The take button's
 * click runs an asynchronous capture. The canTakePhoto flag blocks further taps until that
 * capture's callback returns or saves. Pressing back reports a cancel result through
 * ResultCallBack.
 */
package com.garlator.dyrz.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlator.dyrz.R;
import com.garlator.dyrz.auth.FacePhotoAuth;
import com.garlator.dyrz.utils.BmpUtil;
import com.garlator.dyrz.utils.DYFileUtil;
import com.garlator.dyrz.utils.DisplayUtil;
import com.garlator.dyrz.utils.MiniBitmap;
import com.garlator.dyrz.utils.ResultCallBack;
import com.garlator.dyrz.view.DYCameraView;
import com.garlator.dyrz.view.DYFocusImg;

public class DYTakePhotoActivity extends AppCompatActivity {
	private int screenHeight;     // 屏幕高度
	private ImageView frameView;  // 人脸识别框
	private Bitmap frameBitmap;
	private Button takeButton;    // 拍照按钮
	private DYCameraView cameraView;     // 相机预览画面
	private DYFocusImg focusView;
	private Bitmap photoBitmap;
	private Matrix photoMatrix;
	private boolean canTakePhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dytake_photo);

		canTakePhoto = true;
		// Only the height is kept; adjustLayout derives both preview dimensions from it.
		screenHeight = DisplayUtil.getScreenMetrics(this).y;

		cameraView = (DYCameraView) findViewById(R.id.tabke_photo_cv);
		focusView = (DYFocusImg) findViewById(R.id.tabke_photo_focus);
		frameView = (ImageView) findViewById(R.id.take_photo_frame);
		takeButton = (Button)findViewById(R.id.take_photo_btn);

		takeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared before the asynchronous capture, so a second tap that
				// arrives before onPictureTaken runs does nothing.
				if (!canTakePhoto)
					return;
				canTakePhoto = false;

				// If the preview is not running, no capture is attempted; the else branch restores
				// the flag and restarts the preview.
				if (cameraView.isPreviewing()) {
					cameraView.takePicture(new Camera.PictureCallback() {
						@Override
						public void onPictureTaken(byte[] data, Camera camera) {
							if (cameraView == null) {
								canTakePhoto = true;
								return;
							}
							// Each early return restores the flag so the button works again.
							if (data == null || camera == null) {
								canTakePhoto = true;
								return;
							}
							Camera.Parameters params = camera.getParameters();
							// Only JPEG picture data is decoded and saved.
							if (params.getPictureFormat() == ImageFormat.JPEG) {

								photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
								// The matrix is built only while it is null, so the rotation and
								// scale worked out from the first photo are reused for every later
								// capture in this activity.
								if (photoMatrix == null) {
									photoMatrix = new Matrix();
									// Rotation and scaling are only added when the display
									// orientation is 90; otherwise the matrix stays the identity.
									if (cameraView.getiDisplayOrientation() == 90) {
										// For a portrait-shaped bitmap the front camera gets 180
										// and the back camera 0. For a landscape-shaped bitmap the
										// front camera gets 270 and the back camera 90.
										if (photoBitmap.getWidth() <= photoBitmap.getHeight()) {
											if (cameraView.getCurOpenCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
												photoMatrix.postRotate(180);
											else
												photoMatrix.postRotate(0);
										} else {
											if (cameraView.getCurOpenCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
												photoMatrix.postRotate(270);
											else
												photoMatrix.postRotate(90);
										}

										// The longest side is scaled down to 640 with one factor
										// for both axes, so the aspect ratio is kept. For example,
										// 1920x1080 gives oldSize 1920 and factor 640/1920 ≈
										// 0.333, which makes about 640x360. Images whose longest
										// side is at most 640 are not scaled.
										int targetSize = 640;
										int oldSize = (photoBitmap.getHeight() >= photoBitmap.getWidth()) ?
												photoBitmap.getHeight() : photoBitmap.getWidth();
										if (oldSize > targetSize) {
											float scaleWidth = (float) targetSize / oldSize;
											float scaleHeight = (float) targetSize / oldSize;
											photoMatrix.postScale(scaleWidth, scaleHeight);
										}
									}
								}
								// The bitmap returned by BmpUtil.getBitmap for this matrix
								// replaces the decoded photo.
								photoBitmap = BmpUtil.getBitmap(photoBitmap, photoMatrix, false);

								String photoBase64 = BmpUtil.bmpToString(photoBitmap);
								// The encoded photo is written under a fixed file name before the
								// face-auth submission is started.
								DYFileUtil.write(DYTakePhotoActivity.this, "dyfacePhoto.data", photoBase64);

								FacePhotoAuth.getInstance().submitFaceAuth();

								canTakePhoto = true;
								finish();
							}
						}
					});
				} else {
					// The preview was not running, so the flag is restored and the preview is
					// restarted.
					canTakePhoto = true;
					resetTakeButton(false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layout is recomputed and the preview restarted on every resume.
		startCameraPreview();
	}

	// 打开预览相机
	private boolean startCameraPreview() {
		if (cameraView == null)
			return false;
		adjustLayout();     // 调整视图布局
		cameraView.setFirstCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);    // 设置默认优先使用前置摄像头
		cameraView.setFullScreen(false);       // 摄像头预览不全屏
		cameraView.startPreview();
		return true;
	}

	// 调整视图布局(覆盖)
	private void adjustLayout() {

		// Example: a screen height of 1920 gives a 960-high, 720-wide preview, which is a 3:4
		// ratio.
		int preHeight = screenHeight/2;    // 相机预览高度
		int preWidth = (int)(preHeight * 0.75);  // 相机预览宽度

		// 调整相机预览画布大小
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
		layout.height = preHeight;
		layout.width = preWidth;
		cameraView.setLayoutParams(layout);

		// 调整人脸识别框大小
		ViewGroup.LayoutParams frameViewLayout = frameView.getLayoutParams();
		frameViewLayout.width = preWidth;
		frameView.setLayoutParams(frameViewLayout);
		// The frame image is decoded again on each call and resized to the preview width, so the
		// overlay matches the preview.
		frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dy_face_frame);
		frameBitmap = MiniBitmap.resizeBitmap(frameBitmap, preWidth);
		frameView.setImageBitmap(frameBitmap);

		// 调整聚焦框
		ViewGroup.LayoutParams focusViewLayout = focusView.getLayoutParams();
		focusViewLayout.width = preWidth;
		focusViewLayout.height = preHeight;
		focusView.setLayoutParams(focusViewLayout);
	}

	// 重置拍照按钮状态和相机预览
	private void resetTakeButton(boolean bSuccess) {
		if (cameraView == null)
			return;
		// Both branches reset the label and re-enable the button; only a false argument also
		// restarts the preview.
		if (bSuccess == true) {
			takeButton.setText("拍照");
		} else {
			// 重新预览
			cameraView.startPreview();
			takeButton.setText("拍照");
		}
		takeButton.setClickable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The cancel result ("1", type 10) is reported before the default handling, which
			// still runs for the back key.
			ResultCallBack.resultCallBack("1", "取消操作", 10);
		}
		return super.onKeyDown(keyCode, event);
	}
}
