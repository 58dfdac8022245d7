package org.newdawn.spodsquad.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
