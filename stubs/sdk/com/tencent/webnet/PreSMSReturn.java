// Stand-in for Tencent's SMS billing SDK (com.tencent.webnet), which no registry serves.
package com.tencent.webnet;

public class PreSMSReturn {
	public boolean m_bSuccess;
	public String m_contents;
}
