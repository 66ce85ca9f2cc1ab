/*
 * Connects the WebNetInterface SMS billing library to the game. A lazily created singleton
 * registers itself as the event callback, and AndroidHelper drives its init, resume and destroy
 * steps from the activity lifecycle. The static PrePay and MakePay start billing for a pay point.
 * Results go back to native code through PrePayFinish and PayFinish.
 */
package com.jalvivik.ThirdSDK;

import android.util.Log;

import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;

public class ITencent implements WebNetEvent {
	
	static ITencent m_instance = null;
	
	/**
	 * Created on the first call; the same instance is later registered as the callback in
	 * InitState.
	 */
	static public ITencent Instance() {
		if (m_instance == null) {
			m_instance = new ITencent();
		}
		return m_instance;
	}
	
	/**
	 * Needs AndroidHelper.cocosActivity to be set first.
	 */
	public void InitState() {
		// 初始化
		WebNetInterface.Init(AndroidHelper.cocosActivity, this);
	}
	
	// 重新设定Activity类
	public void Resume() {
		WebNetInterface.SetCurActivity(AndroidHelper.cocosActivity);
	}

	// 生命周期结束
	public void Destroy() {
		WebNetInterface.Destroy();
	}

	/**
	 * Synchronous: the pre-billing result reaches native code before this method returns.
	 */
	public static void PrePay(int payId) {
		//预计费
		final PreSMSReturn ps = WebNetInterface.PreSMSBillingPoint(payId);
		// 预计费反馈
		PrePayFinish(ps.m_bSuccess, ps.m_contents);
	}
	
	/**
	 * The order tag is a fixed prefix plus the current time in milliseconds. The outcome arrives
	 * later through SendSMSCB.
	 */
	public static void MakePay(int payId) {
		//购买，付款
		WebNetInterface.SMSBillingPoint(payId, "jalvivik"+System.currentTimeMillis());
	}

	/**
	 * Only event 1000 reports success. Every other event, listed or not, logs and reports failure.
	 * Both paths pass the constant 1000 as the payId argument.
	 */
	@Override
	public boolean SendSMSCB(int event, String desc) {
		Log.e("TencentPay","send ß");
		switch (event) {
		case 1000:
			PayFinish(true, 1000);
			return true;

		case 1001:
			Log.e("TencentPay","Event_Error");
			break;

		case 1002:
			Log.e("TencentPay","Generic_Failure");
			break;

		case 1003:
			Log.e("TencentPay","Radio_Off");
			break;

		case 1004:
			Log.e("TencentPay","NULL_PDU");
			break;

		case 1005:
			Log.e("TencentPay","INIT_ERROR");
			break;
		default:
			break;
		}
		Log.e("TencentPay","ERROR");
		PayFinish(false, 1000);
		return false;
	}
	
	private static native void PayFinish(boolean bSuccess, int payId);
	private static native void PrePayFinish(boolean bSuccess, String desc);
}
