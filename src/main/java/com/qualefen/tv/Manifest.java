package com.qualefen.tv;

/**
 * Custom permission name, scoped to the application ID com.qualefen.tv.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.qualefen.tv.permission.JPUSH_MESSAGE";
  }
}
