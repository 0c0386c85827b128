/*
 * Returns Build.MANUFACTURER on API level 4 and up, otherwise a fixed label.
 */
package garralin.core;

import android.os.Build;

public final class DeviceInfo {
  public static String getManufacturer() {
    if (SdkVersion.sdkVersion >= 4) {
      return Build.MANUFACTURER;
    }
    else {
      return "UnknownApi3";
    }
  }
}
