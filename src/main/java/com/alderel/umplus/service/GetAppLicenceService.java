/*
 * Android service that holds five static licence-request strings, which callers set before
 * starting it. Each start request shows those strings in a toast, and LicenceFetchTask passes
 * them, with an empty final argument, to UniTrustFunc.getAppLicence. The helper is built in
 * onCreate from the static activity, and onDestroy asks for the service to be started again.
 */
package com.alderel.umplus.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.alderel.umplus.func.UniTrustFunc;

public class GetAppLicenceService extends Service {

	/**
	 * Must be assigned before the service is first created, because onCreate passes it to
	 * UniTrustFunc; onDestroy resets it to null, so a restarted instance receives null unless a
	 * caller sets it again.
	 */
	public static Activity mActivity;

	private Handler mPeriodicEventHandler;
	private UniTrustFunc uniTrustFunc = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		uniTrustFunc = new UniTrustFunc(mActivity, getApplicationContext());

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The default onStartCommand calls onStart, which is how the toast appears on every start
		// request.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		mActivity = null;
		// Asks for a fresh start of this same service while it is being destroyed.
		Intent localIntent = new Intent(this, GetAppLicenceService.class);
		startService(localIntent);

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		try {

			Toast.makeText(
					getApplicationContext(),
					"strAppName:" + strAppName + "\nstrAuthKeyID:"
							+ strAuthKeyID + "\nstrPackageName="
							+ strPackageName + "\nstrSignAlg="
							+ strSignAlg + "\nstrSignature="
							+ strSignature, Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class LicenceFetchTask implements Runnable {

		@Override
		public void run() {

			try {

				uniTrustFunc.getAppLicence(strAppName, strAuthKeyID,
						strPackageName, strSignAlg, strSignature, "");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Read by both the toast and the fetch task; they start empty, so both use empty strings until
	 * a caller assigns them.
	 */
	public static String strAppName = "";
	public static String strAuthKeyID = "";
	public static String strPackageName = "";
	public static String strSignAlg = "";
	public static String strSignature = "";
}
