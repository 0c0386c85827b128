/*
 * Host stand-in for what a device does with ActivityGroups and the activities their
 * LocalActivityManager embeds (the map browser and its tabs, all ActivityGroups), which
 * Robolectric's own Activity shadow leaves out: getParent() gives the embedding group, and finish()
 * of an embedded one finishes the group through finishFromChild.
 * Use with @Config(shadows = ShadowEmbeddedActivityGroup.class) and call allowLocalActivities() first.
 */
package stubs;

import android.app.Activity;
import android.app.ActivityGroup;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

@Implements(ActivityGroup.class)
public class ShadowEmbeddedActivityGroup extends ShadowActivityGroup {

    /**
     * An embedded launch first asks whether the intent is an SDK sandbox activity, through the
     * system context and package manager that Robolectric's ActivityThread lacks. On a device the
     * answer for the game's own activities is no; turning the question's flag off gives that answer.
     */
    public static void allowLocalActivities() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    @Implementation
    protected Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }

    @Implementation
    protected void finish() {
        Activity parent = getParent();
        if (parent != null)
            parent.finishFromChild(realActivity);
        else
            super.finish();
    }
}
