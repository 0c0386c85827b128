package dk.lantevik.trace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

import garralin.core.DeviceInfo;

public final class CrashReporter {
    private static String[] stacktraceFiles = null;

    /**
     * Installs the crash reporter and starts the {@link ExceptionHandlerService} for posting
     * pending crash reports.
     *
     * @param activity  the activity, which is used to initiate the stacktrace service and its intent.
     */
    public static boolean install(Activity activity) {
        // The application context supplies package info and the files directory. The activity is
        // used only for dialogs.
        return installHandler(activity.getApplicationContext(), activity);
    }

    /**
     * Installs the handler for an activity, from the given context.
     *
     * @param context   the application context
     * @param activity  the activity used by the handler, or null
     * @return true if there was pending exceptions, and therefore the service was started, false otherwise.
     */
    private static boolean installHandler(Context context, Activity activity) {
        // The calling thread becomes the handler's own thread. Crashes elsewhere have their dialog
        // posted through runOnUiThread.
        final Thread thread = Thread.currentThread();
        if (context == null) {
            throw new IllegalArgumentException("context was null");
        }
        try {
            // set version number
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context
                        .getPackageName(), 0);
                // For example, versionName "1.2" and versionCode 12 give "1.2(12)". The
                // versionCode "12" becomes the file name prefix.
                ReportInfo.versionName = packageInfo.versionName+ "("
                        + packageInfo.versionCode + ")";
                ReportInfo.versionCode = packageInfo.versionCode + "";
                ReportInfo.packageName = packageInfo.packageName;
                final File filesDir = context.getFilesDir();
                if (filesDir != null) {
                    ReportInfo.filesPath = filesDir.getAbsolutePath();
                }
                ReportInfo.androidVersion = android.os.Build.VERSION.RELEASE;
                ReportInfo.manufacturer = DeviceInfo.getManufacturer();
                ReportInfo.model = android.os.Build.MODEL;
                ReportInfo.product = android.os.Build.PRODUCT;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            final File filesDir = context.getFilesDir();
            final String filePath = filesDir != null ? filesDir.getAbsolutePath() : null;

            boolean handledStacktraces = false;
            File currentFile = new File(filePath + "/");
            // list returns null when this path is not a directory, which counts as nothing
            // pending.
            currentFile.mkdir();
            String[] files = currentFile.list(new StacktraceFilter());
            // The service is started only when report files exist. The list is passed as file
            // names, not paths.
            if (files != null && files.length > 0) {
                // start uploading the pending stacktraces
                handledStacktraces = true;

                Intent intent = new Intent(context, ExceptionHandlerService.class);
                intent.putExtra("appPackage", ReportInfo.packageName);
                intent.putExtra("filesPath", ReportInfo.filesPath);
                intent.putExtra("filesList", files);

                context.startService(intent);
            }

            final Thread.UncaughtExceptionHandler defaultHandler = Thread
                    .getDefaultUncaughtExceptionHandler();

            // A handler is never wrapped twice. The first one installed keeps its activity and
            // thread.
            if (!(defaultHandler instanceof CrashHandler)) {
                Thread.setDefaultUncaughtExceptionHandler(activity != null ? new CrashHandler(
                        defaultHandler, activity, thread) : new CrashHandler(
                        defaultHandler, thread));
            }
            return handledStacktraces;
        } catch (Exception e) {
            // Handle by logging the error:
            Log.e("CrashTrace", "Failure initializing exception handler", e);
            // Any failure is logged and reported as no pending stacktraces.
            return false;
        }
    }
}
