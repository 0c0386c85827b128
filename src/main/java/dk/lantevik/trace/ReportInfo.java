package dk.lantevik.trace;

/**
 * Device and version facts written into every crash report. CrashReporter fills them at install;
 * the renderer fills glRenderer and usesOpenGl once it knows them.
 */
public final class ReportInfo {
    public static String versionName;
    public static String versionCode;
    public static String packageName;
    public static String filesPath;
    public static String androidVersion;
    public static String manufacturer;
    public static String model;
    public static String product;
    public static String glRenderer;
    public static boolean usesOpenGl;

    private ReportInfo() {
    }
}
