/*
 * Robolectric tests that launch Granny with a fixed device id and ANDROID_ID, then check lifecycle
 * forwarding, device identifiers, dialogs, billing and sharing. MobclickAgent is replaced by the
 * Analytics shadow, and native game calls are recorded as strings in NativeGame.calls. The SDK
 * classes keep their inputs in public statics that the tests read back. Because those statics
 * outlive a single test, launch() resets them before each activity is built.
 */
package com.jalvivik.Granny;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.jalvivik.ThirdSDK.AndroidHelper;
import com.jalvivik.ThirdSDK.ITencent;
import com.jalvivik.game.NativeGame;
import com.tencent.webnet.WebNetInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedback;
import com.umeng.socialize.UMShare;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics gives real Bitmap pixel storage, so getPixel returns the colours written during
 * capture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GrannyTest.Analytics.class)
public class GrannyTest {

	/** Keeps what the real Umeng analytics was called with, in place of its work. */
	@Implements(MobclickAgent.class)
	public static class Analytics {
		/**
		 * Only the latest call is kept, so each assertion sees the most recent lifecycle step.
		 */
		static String session;

		@Implementation
		protected static void onResume(Context context) {
			session = "resumed " + context;
		}

		@Implementation
		protected static void onPause(Context context) {
			session = "paused " + context;
		}
	}

	ActivityController<Granny> controller;
	Granny granny;

	@Before
	public void launch() {
		// The static fields persist across tests in one run, so they are cleared to keep tests
		// independent.
		NativeGame.calls.clear();
		WebNetInterface.s_bPaid = false;
		UMShare.s_picture = null;
		UMFeedback.s_opened = null;
		UMFeedback.s_bReplyNotice = false;
		Context app = RuntimeEnvironment.getApplication();
		// The identifiers must be set before setup(), because Granny.onCreate reads them once.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// setup() drives the activity through create, start and resume, so onResume has already
		// run when the tests start.
		controller = Robolectric.buildActivity(Granny.class).setup();
		granny = controller.get();
	}

	@Test
	public void startsAndFollowsTheActivityLifecycle() {
		assertSame(granny, AndroidHelper.cocosActivity);
		assertEquals(AndroidHelper.PayVersion.VERSION_TENCENT, AndroidHelper.getPayVersion());
		assertSame(ITencent.Instance(), WebNetInterface.s_listener);
		// The wake lock is held after resume and released by the pause, stop and destroy sequence
		// checked at the end of this test.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("resumed " + granny, Analytics.session);
		controller.pause();
		assertEquals("paused " + granny, Analytics.session);
		controller.resume().pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNull(WebNetInterface.s_listener);
	}

	@Test
	public void sendMobileTypeGroupsTheSimOperators() {
		TelephonyManager tm = (TelephonyManager) granny.getSystemService(Context.TELEPHONY_SERVICE);
		// Each code i expects types[i]: for example "46007" gives 1, "46001" gives 2 and "46005"
		// gives 3, while "46004" and the empty operator give 0.
		String[] codes = { "46000", "46002", "46007", "46001", "46006", "46003", "46005", "46004", "" };
		int[] types = { 1, 1, 1, 2, 2, 3, 3, 0, 0 };
		for (int i = 0; i < codes.length; i++) {
			shadowOf(tm).setSimOperator(codes[i]);
			// The code is passed as the assertion message, so a failure names the operator that
			// was grouped wrongly.
			assertEquals(codes[i], types[i], AndroidHelper.sendMobileType());
		}
	}

	@Test
	public void deviceIdsComeFromTheDevice() {
		assertEquals("356938035643809", AndroidHelper.IMEI());
		assertEquals("9774d56d682e549c", AndroidHelper.UDIDOld());
		// This is the IMEI followed directly by the ANDROID_ID, "356938035643809" +
		// "9774d56d682e549c", matching the concatenation in onCreate.
		assertEquals("3569380356438099774d56d682e549c", AndroidHelper.UDIDOld2());
		// The expected value is the name-based UUID of that concatenated string's bytes.
		assertEquals("e779a0c6-d847-3a9b-a29d-fef87cacafb6", AndroidHelper.UDID());
		assertEquals(Build.MODEL, AndroidHelper.DeviceModel());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), AndroidHelper.SDCardPath());
	}

	@Test
	public void noticeDialogReportsTheTickedBoxOnOk() throws InterruptedException {
		for (boolean ticked : new boolean[] { true, false }) {
			// The dialog is requested from a non-UI thread, as the game would do, and appears only
			// after the main looper is idled.
			Thread game = new Thread(AndroidHelper::ShowZXDialog);
			game.start();
			game.join();
			ShadowLooper.idleMainLooper();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			((CheckBox) dialog.findViewById(R.id.check_nevershow)).setChecked(ticked);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		// The loop ticks the box first and then leaves it unticked, and only the unticked OK
		// reports ZXUncheck, so exactly one call is recorded.
		assertEquals(Arrays.asList("ZXUncheck"), NativeGame.calls);
	}

	@Test
	public void backKeyAsksTheGameToPause() {
		// Both key down and key up are dispatched, because Activity handles the back key on key
		// up.
		granny.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		granny.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("PauseGame"), NativeGame.calls);
		// The PauseGame shadow returns true, so super.onBackPressed() is skipped and the activity
		// keeps running.
		assertFalse(granny.isFinishing());
	}

	@Test
	public void prePayReportsTheBillingPoint() {
		ITencent.PrePay(7);
		WebNetInterface.s_bPaid = true;
		ITencent.PrePay(7);
		// PrePayFinish receives the returned success flag and contents, so the unpaid call reports
		// false and the paid call reports true, both with "billing point 7".
		assertEquals(Arrays.asList("PrePayFinish false billing point 7", "PrePayFinish true billing point 7"),
				NativeGame.calls);
	}

	@Test
	public void makePaySendsAnOrderAndReportsItsResult() {
		ITencent.MakePay(3);
		// SMSBillingPoint records the order and calls back SendSMSCB with 1000 when paid or 1002
		// when not.
		assertTrue(WebNetInterface.s_order.startsWith("jalvivik"));
		WebNetInterface.s_bPaid = true;
		ITencent.MakePay(3);
		// Both results are reported with 1000, not the 3 passed to MakePay.
		assertEquals(Arrays.asList("PayFinish false 1000", "PayFinish true 1000"), NativeGame.calls);
	}

	@Test
	public void onlyEvent1000IsASuccessfulPayment() {
		assertTrue(ITencent.Instance().SendSMSCB(1000, ""));
		for (int event : new int[] { 1001, 1002, 1003, 1004, 1005, 42 }) {
			assertFalse(ITencent.Instance().SendSMSCB(event, ""));
		}
		assertEquals("PayFinish true 1000", NativeGame.calls.get(0));
		// Each of the six other events reports a failed payment.
		assertEquals(Collections.nCopies(6, "PayFinish false 1000"), NativeGame.calls.subList(1, 7));
	}

	@Test
	public void shareSendsTheNextFrameUprightWithItsColours() {
		// Granny keeps no reference to its renderer, so it is read from the view's private
		// mRenderer field.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(AndroidHelper.glView, "mRenderer");
		int w = AndroidHelper.glView.getWidth(), h = AndroidHelper.glView.getHeight();
		// glReadPixels gives RGBA bytes, read here as little-endian ints: the bottom GL row is red.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					// Every GL call on this proxy is handled as glReadPixels, whose seventh
					// argument is the pixel buffer.
					IntBuffer ib = (IntBuffer) args[6];
					for (int i = 0; i < w * h; i++) {
						// Read as little-endian, 0xFF0000FF is the bytes FF 00 00 FF, which is
						// opaque red, and 0xFF00FF00 is 00 FF 00 FF, which is opaque green.
						ib.put(i, i < w ? 0xFF0000FF : 0xFF00FF00);
					}
					return null;
				});
		renderer.onDrawFrame(gl);
		// No share was requested, so this frame is not captured.
		assertNull(UMShare.s_picture);

		AndroidHelper.ymHandler.sendEmptyMessage(AndroidHelper.HANDLER_SHOW_SINAWIBO);
		// Idling lets the message handler request the screenshot before the next frame is drawn.
		ShadowLooper.idleMainLooper();
		renderer.onDrawFrame(gl);
		// The share is posted to the UI thread, so the looper must be idled again before it
		// reaches UMShare.
		ShadowLooper.idleMainLooper();
		assertEquals(1, UMShare.s_platform);
		Bitmap picture = UMShare.s_picture;
		// The bottom GL row lands in the last bitmap row, which shows the capture flips rows so
		// the picture is upright.
		assertEquals(Color.RED, picture.getPixel(0, h - 1));
		assertEquals(Color.GREEN, picture.getPixel(w - 1, 0));
		// The flag is cleared after one capture, so later frames do not share again.
		assertFalse(AndroidHelper.s_bNeesTakeShot);

		AndroidHelper.ymHandler.sendEmptyMessage(AndroidHelper.HANDLER_SHOW_TCWEIBO);
		ShadowLooper.idleMainLooper();
		renderer.onDrawFrame(gl);
		assertEquals(2, UMShare.s_platform);
	}

	@Test
	public void feedbackOpensAndRepliesAreNoticed() {
		// Reply notice is enabled during launch, with no further call needed.
		assertTrue(UMFeedback.s_bReplyNotice);
		AndroidHelper.ymHandler.sendEmptyMessage(AndroidHelper.HANDLER_SHOW_FEEDBACK);
		ShadowLooper.idleMainLooper();
		assertSame(granny, UMFeedback.s_opened);
	}
}
