package com.jalvivik.ThirdSDK;

import android.graphics.Bitmap;

import com.umeng.fb.UMFeedback;
import com.umeng.socialize.UMShare;

public class IYouMeng {

	// 截图，由AndroidHelper.CaptureDrawFrame填入
	public static Bitmap s_bmToSend = null;
	// 分享平台：1 新浪微博，2 腾讯微博
	static int s_nPlatform = 0;

	/**
	 * Remembers the platform and asks for a screenshot; the next GL frame captures it and calls
	 * DoShare.
	 */
	public static void ShowShare(int platform) {
		s_nPlatform = platform;
		AndroidHelper.s_bNeesTakeShot = true;
	}

	/**
	 * Called on the GL thread; the share itself runs on the UI thread.
	 */
	public static void DoShare() {
		final Bitmap bm = s_bmToSend;
		final int platform = s_nPlatform;
		AndroidHelper.cocosActivity.runOnUiThread(new Runnable() {
			public void run() {
				UMShare.share(AndroidHelper.cocosActivity, platform, bm);
			}
		});
	}

	public static void ShowFeedback() {
		UMFeedback.open(AndroidHelper.cocosActivity);
	}

	public static void EnableTipFeedback() {
		// 有新回复时提示
		UMFeedback.enableReplyNotice(AndroidHelper.cocosActivity);
	}
}
