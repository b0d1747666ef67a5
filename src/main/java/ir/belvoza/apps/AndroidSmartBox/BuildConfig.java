package ir.belvoza.apps.AndroidSmartBox;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
