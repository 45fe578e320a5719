/*
 * Checks the imei plug-in through the same by-name calls the host makes, under Robolectric. Each
 * test gets a fresh host activity and plug-in from setUp, puts device values in Settings or the
 * telephony shadow, then compares the "code:data" answers that call collects. The oaid tests rely
 * on MdidSdkHelper reading the key "oaid" from Settings.Secure, so putOaid decides what the device
 * reports.
 */
package com.lt.plugin.imei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lt.plugin.al;
import com.lt.plugin.u;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImeiTest {

    private com.lt.plugin.a host;
    private u plugin;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(com.lt.plugin.a.class).setup().get();
        plugin = (u) Class.forName("com.lt.plugin.imei.Imei").getDeclaredConstructor().newInstance();
    }

    /** Calls the plug-in method by name as the host does and returns "code:data" of each answer. */
    private List<String> call(String method) throws Exception {
        // Every callback is collected in order. An empty list means the plug-in has not answered
        // yet, as when it is waiting on a permission request.
        final List<String> answers = new ArrayList<String>();
        plugin.getClass().getMethod(method, JSONObject.class, com.lt.plugin.a.class, al.class)
                .invoke(plugin, new JSONObject(), host, (al) (code, data) -> answers.add(code + ":" + data));
        return answers;
    }

    private void grantPhoneState() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private void putOaid(String oaid) {
        Settings.Secure.putString(host.getContentResolver(), "oaid", oaid);
    }

    @Test
    public void imeiGivesTheAndroidId() throws Exception {
        grantPhoneState();
        Settings.System.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals(List.of("0:a1b2c3"), call("imei"));
    }

    @Test
    public void imeiBelowApi29JoinsTheDeviceIdsOrFallsBack() throws Exception {
        grantPhoneState();
        Settings.System.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-29 path; the finally block puts back the real level so later tests run at
        // it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertEquals(List.of("0:a1b2c3"), call("imei"));

            ShadowTelephonyManager tm = shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE));
            tm.setDeviceId("111");
            tm.setDeviceId(1, "222");
            tm.setImei("111");
            tm.setImei(2, "333");
            // Two slots hold "111", so the expected "111,222,333" shows the ids joined in slot
            // order with a repeated id kept only once.
            assertEquals(List.of("0:111,222,333"), call("imei"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void imeiRefusedGivesEmpty() throws Exception {
        // READ_PHONE_STATE is not granted here, so the plug-in is expected to ask for it rather
        // than answer. Nothing arrives until the denial below, which yields code 0 with empty
        // data.
        List<String> answers = call("imei");
        assertEquals(List.of(), answers);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("0:"), answers);
    }

    @Test
    public void oaidGivesTheDeviceOaid() throws Exception {
        putOaid("oaid-1");
        assertEquals(List.of("0:oaid-1"), call("oaid"));
    }

    @Test
    public void oaidAnswersFromTheCacheOnceSet() throws Exception {
        putOaid("oaid-1");
        call("oaid");
        putOaid("oaid-2");
        // The second read still answers oaid-1, so the first value is kept and the device's new
        // value is not used.
        assertEquals(List.of("0:oaid-1"), call("oaid"));

        // Rebuilding host and plug-in drops that kept value. The empty answer for a missing OAID
        // is then kept as well, so oaid-3 is never returned.
        setUp();
        putOaid(null);
        assertEquals(List.of("0:"), call("oaid"));
        putOaid("oaid-3");
        assertEquals(List.of("0:"), call("oaid"));
    }
}
