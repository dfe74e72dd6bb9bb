/*
 * App-wide flags kept as plain mutable static fields, with no synchronization and no persistence.
 */
package com.qualefen.tv.utils;

public class Constant {
	public static boolean isClockStop = true;
	public static boolean isFirstGetView = true;
	public static boolean IsClickAtten = false;
	public static boolean IsFrommHome = false;

}
