/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize.Config): the global setting the app
 * assigns its progress dialog to. The stand-in only keeps it.
 */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
