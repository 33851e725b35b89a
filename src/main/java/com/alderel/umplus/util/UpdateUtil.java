/*
 * Downloads the app package from a fixed URL into the activity's cache directory on a background
 * thread. While it downloads, a spinner dialog shows a percentage, with updates posted to the main
 * looper. It then asks the user whether to install. Construct it with an activity and call
 * showProgressBar, which builds the dialog before downAppFile uses it. The failure, cancel and
 * install paths each call notify on UniTrust.sLock, waking one thread blocked on that lock.
 */
package com.alderel.umplus.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import com.alderel.umplus.dao.UniTrust;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateUtil {

	/**
	 * 102400-byte read buffer.
	 */
	private static final int BYTE_LENGTH = 1024 * 100;
	private static final String APP_DOWNLOAD_PATH = "https://updates.example/download/";
	private static final String APP_NAME = "UniTrust.apk";

	private ProgressDialog pBar;
	private Activity activity = null;
	private Handler handler = null;

	public UpdateUtil(Activity activity) {
		try {
			this.activity = activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgressBar() {
		try {
			pBar = new ProgressDialog(activity);
			pBar.setTitle("正在下载");
			pBar.setMessage("请稍后...");
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setCancelable(false);// 设置不可点击取消(false)
			// Runs only after pBar is built, because downAppFile shows it at once; exceptions are
			// printed and swallowed.
			downAppFile(APP_DOWNLOAD_PATH + "UniTrust.apk");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downAppFile(final String url) throws Exception {

		pBar.show();
		// Bound to the main looper, so the dialog changes posted from the download thread run on
		// the UI thread.
		handler = new Handler(activity.getMainLooper());

		if(Build.VERSION.SDK_INT > 9){  
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			// penaltyDeath ends the process if a leaked closeable or SQLite object is detected.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
		}

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet getRequest = new HttpGet(url);
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					HttpEntity response = client.execute(getRequest)
							.getEntity();
					// Taken from the response's Content-Length header.
					final long length = response.getContentLength();
					is = response.getContent();
					if (is != null) {
						File file = new File(activity.getCacheDir(), APP_NAME);
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[BYTE_LENGTH];
						int ch = -1;
						int count = 0;
						// progress is posted before the end-of-stream check, so the last read is counted too
						while (true) {
							ch = is.read(buf);
							count += ch;
							final int progress=count;

							// The float casts avoid integer division: 102400 of 204800 bytes gives
							// 0.5 × 100, shown as "50%".
							handler.post(new Runnable() {
								public void run() {
									pBar.setMessage("当前进度 :"
											+ (int) (((float) progress / (float) length) * 100) + "%  ");
								}
							});
							// read returns -1 at end of stream; a 0 is also treated as the end.
							if (ch <= 0) {
								break;
							}
							fileOutputStream.write(buf, 0, ch);
						}
					} else {
						// Caught below, so the dialog is cancelled and the lock is notified.
						throw new RuntimeException("isStream is null");
					}
					is.close();
					fileOutputStream.close();

					// Called after both streams are closed, so the file is complete when the
					// install prompt appears.
					haveDownLoad();
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the dialog is dismissed and a waiter on UniTrust.sLock is
					// released.
					handler.post(new Runnable() {
						public void run() {
							pBar.cancel();
							synchronized (UniTrust.sLock) {
								UniTrust.sLock.notify();
							}
						}
					});
				} finally {
					// Covers the paths that leave early; errors from a second close are ignored.
					try { if (is != null) is.close(); } catch (Exception e) {}
					try { if (fileOutputStream != null) fileOutputStream.close(); } catch (Exception e) {}
				}
			}
		}.start();
	}

	protected void haveDownLoad() throws Exception {
		// Posted to the main thread because it is called from the download thread.
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				new AlertDialog.Builder(activity)
						.setTitle("下载完成")
						.setMessage("请安装移证通。")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									// The button labelled 确定 installs and closes the activity;
									// installNewApk does the lock notify.
									public void onClick(
											DialogInterface dialog, int which) {
										installNewApk();
										activity.finish();
									}
								})
	                    .setPositiveButton("取消", new DialogInterface.OnClickListener()
	                    {
	                        // The button labelled 取消 only releases the lock and closes the dialog,
	                        // leaving the downloaded file in the cache.
	                        public void onClick(DialogInterface dialog, int which)
							{
								synchronized (UniTrust.sLock)
								{
									try
									{
										UniTrust.sLock.notify();
									}
									catch (Exception e) {}
								}
							    dialog.dismiss();
							}
	                    }).create().show();
			}
		});
	}

	protected void installNewApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(activity.getCacheDir(), APP_NAME);
		// The authority must match a FileProvider that covers the cache directory, or
		// getUriForFile throws IllegalArgumentException.
		intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file),
				"application/vnd.android.package-archive");
		// Lets the installer read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
		
		synchronized (UniTrust.sLock)
		{
			try
			{
				UniTrust.sLock.notify();
			}
			catch (Exception e) {}
		}
		
	}

}
