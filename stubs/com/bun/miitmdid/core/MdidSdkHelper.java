// Stand-in for the OAID SDK and the device service it asks, which no registry here serves. The
// device's OAID is read from Settings.Secure under the key "oaid". Not part of the plug-in.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /**
     * Returned when the device has no OAID to give.
     */
    public static final int DEVICE_NOT_SUPPORTED = 1008612;

    /**
     * Gives the listener the device's OAID and returns 0; a device without one gets
     * DEVICE_NOT_SUPPORTED and the listener is not called.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = Settings.Secure.getString(context.getContentResolver(), "oaid");
        if (oaid == null) {
            return DEVICE_NOT_SUPPORTED;
        }
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
