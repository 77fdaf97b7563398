/*
 * Stand-in for protection.sdk.startup.core.ProtectionSdk, an app-protection (hardening) SDK the app imports under this
 * (neutral) package name, because no registry serves it. Its checks run inside the vendor's packing of the APK, which
 * does not exist here; the stand-in only writes the attach to the log (android.util.Log).
 */
package protection.sdk.startup.core;

import android.app.Activity;
import android.util.Log;

public class ProtectionSdk {
    private static final String TAG = "ProtectionSdk";

    /** Attaches the protection to the app's first screen. */
    public static void attach(Activity activity) {
        Log.i(TAG, "attached to " + activity.getClass().getName());
    }
}
