// Stand-in for Tencent's SMS billing SDK (com.tencent.webnet), which no registry serves.
// It sends no SMS and answers unpaid; only tests set s_bPaid to make it answer paid.
package com.tencent.webnet;

import android.app.Activity;

public class WebNetInterface {
	public static boolean s_bPaid = false;
	public static Activity s_activity;
	public static WebNetEvent s_listener;
	public static String s_order;

	public static void Init(Activity activity, WebNetEvent listener) {
		s_activity = activity;
		s_listener = listener;
	}

	public static void SetCurActivity(Activity activity) {
		s_activity = activity;
	}

	public static void Destroy() {
		s_activity = null;
		s_listener = null;
	}

	public static PreSMSReturn PreSMSBillingPoint(int payId) {
		PreSMSReturn ret = new PreSMSReturn();
		ret.m_bSuccess = s_bPaid;
		ret.m_contents = "billing point " + payId;
		return ret;
	}

	public static void SMSBillingPoint(int payId, String order) {
		s_order = order;
		s_listener.SendSMSCB(s_bPaid ? 1000 : 1002, "order " + order);
	}
}
