package com.calrafen.voice;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
