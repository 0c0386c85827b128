/*
 * Receives the names of pending stacktrace files from CrashReporter through intent extras and
 * passes them to a StacktraceUploader. The uploader stops this start id once its background upload
 * finishes.
 */
package dk.lantevik.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ExceptionHandlerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
          handleIntent(intent, startId);
          // Not sticky: if the process is killed, the service is not restarted with a null intent.
          // The next install call lists the remaining files again.
          return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent, int startId) {
        if (intent == null) {
            // Nothing to upload without an intent.
            return;
        }

        String appPackage = intent.getStringExtra("appPackage");
        String filesPath = intent.getStringExtra("filesPath");
        String[] fileNames = intent.getStringArrayExtra("filesList");

        // A missing extra ends this start id at once, so the service does not stay running with
        // nothing to upload.
        if (fileNames == null || fileNames.length == 0 || appPackage == null || filesPath == null) {
            Log.e("CrashTrace", "Service invoked with null arguments: fp="+filesPath+", appP="+appPackage+", list size: "+(fileNames != null ? fileNames.length : "null"));
            stopSelf(startId);
            return;
        }

        // We be posting stack traces:
        new StacktraceUploader(this, filesPath, fileNames, appPackage, startId).execute(new Void[0]);
    }
}
