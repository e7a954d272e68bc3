package example.tranzlogix_map;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
