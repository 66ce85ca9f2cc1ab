// Stand-in for the native game library "game" (the C++ side, not in this repository): Robolectric
// shadows giving the native methods of AndroidHelper and ITencent. Each call is kept in calls.
package com.jalvivik.game;

import com.jalvivik.ThirdSDK.AndroidHelper;
import com.jalvivik.ThirdSDK.ITencent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeGame {
	public static final List<String> calls = new ArrayList<>();

	@Implements(AndroidHelper.class)
	public static class Helper {
		@Implementation
		protected static boolean PauseGame() {
			calls.add("PauseGame");
			return true;
		}

		@Implementation
		protected static void ZXUncheck() {
			calls.add("ZXUncheck");
		}
	}

	@Implements(ITencent.class)
	public static class Tencent {
		@Implementation
		protected static void PayFinish(boolean bSuccess, int payId) {
			calls.add("PayFinish " + bSuccess + " " + payId);
		}

		@Implementation
		protected static void PrePayFinish(boolean bSuccess, String desc) {
			calls.add("PrePayFinish " + bSuccess + " " + desc);
		}
	}
}
