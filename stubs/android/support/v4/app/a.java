// Stand-in for the support library that the host app bundles, under the name it ships with; only
// the permission check that the plug-in calls. Not part of the plug-in.
package android.support.v4.app;

import android.content.Context;

public class a {

    /**
     * Whether the permission is granted to this app: PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int ʼ(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
