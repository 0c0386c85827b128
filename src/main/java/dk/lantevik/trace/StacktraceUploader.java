/*
 * Uploads each pending crash report in the background and deletes each one once it is posted.
 * Every file begins with seven header lines written by CrashHandler.writeReport, in this order:
 * Android version, version name, manufacturer, model, product, GL renderer and renderer kind.
 * Everything after them is the stack trace. The header fields and the trace are sent as a UTF-8
 * form POST, and when the task completes, onPostExecute stops the service for this start id.
 */
package dk.lantevik.trace;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

final class StacktraceUploader extends AsyncTask {
    final String filesPath;
    final String[] fileNames;
    final String appPackage;
    final ExceptionHandlerService service;
    final int startId;

    StacktraceUploader(ExceptionHandlerService service, String filesPath, String[] fileNames, String appPackage, int startId) {
        this.service = service;
        this.filesPath = filesPath;
        this.fileNames = fileNames;
        this.appPackage = appPackage;
        this.startId = startId;
    }

    @Override
    protected final Object doInBackground(Object[] ignored) {
        return uploadStacktraces();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread once the upload loop returns normally, whether or not any post
        // succeeded, so this task's start id is stopped.
        service.stopSelf(startId);
    }

    private Void uploadStacktraces() {
        final String filesPath = this.filesPath;
        final String[] fileNames = this.fileNames;
        final String appPackage = this.appPackage;

        try {
            String[] nextPreviousStacktraces = fileNames;
            // A null list is treated as empty, so nothing is posted.
            if (nextPreviousStacktraces == null) {
                nextPreviousStacktraces = new String[0];
            }
            if (nextPreviousStacktraces.length > 0) {
                for (int i = 0; i < nextPreviousStacktraces.length; i++) {
                    final String stacktracePath = filesPath + "/" + nextPreviousStacktraces[i];
                    final String[] versionParts = nextPreviousStacktraces[i].split("-");
                    // Extract data.
                    final StringBuilder result = new StringBuilder();
                    final BufferedReader reader = new BufferedReader(new FileReader(stacktracePath));
                    String line = null;
                    String phoneManufacturer = null,phoneModel = null, phoneProduct = null, packageVersion = null, androidVersion = null, phoneGlrender = null, gameRenderer = null;
                    // Lines are assigned to header fields by position: each field that is still
                    // null takes the next line, so the first seven lines fill the fields in order.
                    // The remaining lines join the trace, each followed by the platform line
                    // separator. A file with fewer than seven lines leaves the later fields null
                    // and the trace empty.
                    while ((line = reader.readLine()) != null) {
                        if (androidVersion == null) {
                            androidVersion = line;
                        } else if (packageVersion == null) {
                            packageVersion = line;
                        } else if (phoneManufacturer == null) {
                            phoneManufacturer = line;
                        } else if (phoneModel == null) {
                            phoneModel = line;
                        } else if (phoneProduct == null) {
                            phoneProduct = line;
                        } else if (phoneGlrender == null) {
                            phoneGlrender = line;
                        } else if (gameRenderer == null) {
                            gameRenderer = line;
                        } else {
                            result.append(line).append(System.getProperty("line.separator"));
                        }
                    }
                    reader.close();
                    final String stacktrace = result.toString();
                    // Now we have strings: Post them.
                    final DefaultHttpClient client = new DefaultHttpClient();
                    // The endpoint can be overridden with the garralin.crashReportUrl system
                    // property; otherwise the built-in address is used.
                    final HttpPost post = new HttpPost(System.getProperty("garralin.crashReportUrl", "http://crashreports.example/stacktraces/server.php"));

                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("package_name", appPackage));
                    pairs.add(new BasicNameValuePair("package_version", packageVersion));

                    pairs.add(new BasicNameValuePair("phone_manuf", phoneManufacturer));
                    pairs.add(new BasicNameValuePair("phone_model", phoneModel));
                    pairs.add(new BasicNameValuePair("phone_product", phoneProduct));
                    pairs.add(new BasicNameValuePair("phone_glrend", phoneGlrender));
                    pairs.add(new BasicNameValuePair("game_render", gameRenderer));
                    pairs.add(new BasicNameValuePair("android_version", androidVersion));
                    pairs.add(new BasicNameValuePair("stacktrace", stacktrace));
                    try {
                        post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
                        // Any response, whatever its status, counts as sent: the file is deleted
                        // as long as execute does not throw.
                        client.execute(post);
                        // Success
                        try {
                            new File(stacktracePath).delete();
                        } catch (Exception e) {
                            Log.e("CrashTrace", "Error removing file: "+stacktracePath, e);
                        }
                    }
                    catch (Exception e) {
                        // A failed post keeps the file on disk, so it is offered again the next
                        // time CrashReporter finds pending reports, and the loop moves on to the
                        // next file.
                        Log.e("CrashTrace", "Failed to transmit stacktrace from file: "+stacktracePath, e);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException while opening or reading any file ends the whole loop, leaving that
            // file and any later ones for a future run.
            e.printStackTrace();
        }

        return null;
    }
}
