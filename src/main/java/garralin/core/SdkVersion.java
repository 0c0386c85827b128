/*
 * Reads the API level once at class load by parsing Build.VERSION.SDK. An unparsable value throws
 * IllegalStateException, failing class initialisation.
 */
package garralin.core;

import android.os.Build;

public final class SdkVersion {
  public static final int sdkVersion;
  
  static {
    sdkVersion = parseSdkVersion();
  }
  
  public static final int parseSdkVersion() {
    try {
      return Integer.parseInt(Build.VERSION.SDK);
    } catch (NumberFormatException e) {
      throw new IllegalStateException("Unable to parse Build.VERSION.SDK: '" + Build.VERSION.SDK + "'");
    }
  }

}
