/*
 * Android service whose onBind returns null, so clients get no IBinder and cannot bind to it.
 */
package com.qualefen.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class JPushService extends Service {

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
