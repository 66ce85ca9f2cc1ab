/*
 * Runs the game as a single activity. Loading the native "game" library comes first. The activity
 * builds a GLSurfaceView whose renderer draws nothing itself and only captures a frame when
 * AndroidHelper.s_bNeesTakeShot is set. It then stores itself, the view and device identifiers in
 * AndroidHelper statics before calling AndroidHelper.onCreate(), and forwards each later lifecycle
 * event and the back key to AndroidHelper.
 */
package com.jalvivik.Granny;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalvivik.ThirdSDK.AndroidHelper;

import java.util.UUID;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Granny extends Activity {

	static {
		// The library is loaded in the static initializer, so it is in place when the class is
		// initialized and before onCreate runs.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set first because helper code reached from the renderer and from
		// AndroidHelper.onCreate() uses cocosActivity.
		AndroidHelper.cocosActivity = this;

		AndroidHelper.glView = new GLSurfaceView(this);
		AndroidHelper.glView.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			// This runs on the GL thread for every frame, but only does work when a share has
			// asked for a screenshot.
			public void onDrawFrame(GL10 gl) {
				// 需要分享时截取这一帧
				if (AndroidHelper.s_bNeesTakeShot) {
					AndroidHelper.CaptureDrawFrame(gl);
				}
			}
		});
		setContentView(AndroidHelper.glView);

		// 设备标识
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		AndroidHelper.strIMEI = tm.getDeviceId();
		AndroidHelper.strUDID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// With Java string concatenation, a null IMEI becomes the text "null" at the front of this
		// string rather than failing.
		AndroidHelper.strUDID_new = AndroidHelper.strIMEI + AndroidHelper.strUDID;
		// A name-based UUID built from the bytes of the concatenated ids, so the same IMEI and
		// ANDROID_ID always give the same UUID.
		AndroidHelper.strUDID_new2 = UUID.nameUUIDFromBytes(AndroidHelper.strUDID_new.getBytes()).toString();

		// This is called last, so the helper sees every identifier above already set.
		AndroidHelper.onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AndroidHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		// Helper teardown runs while the activity is still alive, before super.onDestroy().
		AndroidHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 游戏处理了返回键就不退出
		if (!AndroidHelper.PauseGame()) {
			// The activity closes only when PauseGame() returns false, meaning the game did not
			// take the key.
			super.onBackPressed();
		}
	}
}
