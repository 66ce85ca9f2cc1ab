package com.jalvivik.Granny;

/**
 * 自动生成的辅助类，指示打包信息
 * 
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
