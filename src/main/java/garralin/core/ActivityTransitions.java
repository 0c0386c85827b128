package garralin.core;

import android.app.Activity;

public final class ActivityTransitions {
  public static void removeTransition(Activity activity) {
    // overridePendingTransition exists from API level 5. Older levels keep the default animation.
    if (SdkVersion.sdkVersion >= 5) {
      /*
       * To disable the transition effect between different activities we have to give it an empty resource
       * to apply in the pending transition list. 0 = none
       */
      activity.overridePendingTransition(0, 0);
    }
  }
}
