package com.landetro.YDHZNew;

public final class BuildConfig {
   public final static boolean DEBUG = true;
}
