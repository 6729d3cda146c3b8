package co.uk.ralnora;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
