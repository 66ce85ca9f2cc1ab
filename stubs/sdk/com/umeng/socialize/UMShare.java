// Stand-in for Umeng's share SDK, which no registry serves: it posts nothing and keeps what it
// was given to share.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;

public class UMShare {
	public static int s_platform;
	public static Bitmap s_picture;

	public static void share(Activity activity, int platform, Bitmap picture) {
		s_platform = platform;
		s_picture = picture;
	}
}
