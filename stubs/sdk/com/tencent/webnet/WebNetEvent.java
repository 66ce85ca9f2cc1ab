// Stand-in for Tencent's SMS billing SDK (com.tencent.webnet), which no registry serves.
package com.tencent.webnet;

public interface WebNetEvent {
	boolean SendSMSCB(int event, String desc);
}
