package com.lt.plugin.imei;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;

import com.lt.plugin.al;
import com.lt.plugin.u;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host app's part: puts the device values given as -Dimei.androidId and -Dimei.oaid on
 * the device, loads the plug-in, calls imei and oaid by name and prints what each answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ImeiExample {

    @Test
    public void run() throws Exception {
        com.lt.plugin.a host = Robolectric.buildActivity(com.lt.plugin.a.class).setup().get();
        // Granted up front so imei answers at once. Otherwise it would wait on a permission
        // request that nothing here answers.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String androidId = System.getProperty("imei.androidId");
        if (androidId != null) {
            Settings.System.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        }
        String oaid = System.getProperty("imei.oaid");
        if (oaid != null) {
            // Without this property there is no "oaid" entry, so the OAID stub reports the device
            // as unsupported.
            Settings.Secure.putString(host.getContentResolver(), "oaid", oaid);
        }
        // Made by class name and cast to u, the way the host creates each plug-in.
        u plugin = (u) Class.forName("com.lt.plugin.imei.Imei").getDeclaredConstructor().newInstance();
        for (final String method : new String[] {"imei", "oaid"}) {
            plugin.getClass().getMethod(method, JSONObject.class, com.lt.plugin.a.class, al.class)
                    .invoke(plugin, new JSONObject(), host,
                            (al) (code, data) -> System.out.println(method + ": code " + code + ", \"" + data + "\""));
        }
    }
}
