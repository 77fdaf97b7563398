/*
 * Stand-in for m.framework.utils.R, the resource/size helper of the MobFramework tools bundled with the ShareSDK
 * share and sign-in SDK (MobTech), because that SDK is a vendor jar that no package registry serves. Only the member
 * the app calls is here.
 */
package m.framework.utils;

import android.content.Context;

public class R {

    /** Density-independent pixels to pixels, rounded. */
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
