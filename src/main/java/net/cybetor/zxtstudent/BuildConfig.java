package net.cybetor.zxtstudent;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
