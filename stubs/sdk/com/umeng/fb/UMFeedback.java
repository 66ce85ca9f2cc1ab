// Stand-in for Umeng's feedback SDK, which no registry serves: it opens no page and keeps what it
// was asked to do.
package com.umeng.fb;

import android.content.Context;

public class UMFeedback {
	public static Context s_opened;
	public static boolean s_bReplyNotice = false;

	public static void open(Context context) {
		s_opened = context;
	}

	public static void enableReplyNotice(Context context) {
		s_bReplyNotice = true;
	}
}
