/*
 * Reads device identifiers for plug-in calls: imei and oaid are the entry points, and each passes
 * one string from getImei or getOaid to an.ʻ together with the listener. getImei first goes
 * through the context's permission step for READ_PHONE_STATE. It then gathers distinct, non-empty
 * ids from TelephonyManager and joins them with commas. getOaid starts the MDID SDK once per
 * instance and keeps the first OAID answer in cachedOaid, so later calls answer at once.
 */
package com.lt.plugin.imei;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lt.plugin.al;
import com.lt.plugin.an;
import com.lt.plugin.b;
import com.lt.plugin.u;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Imei implements u {

    /**
     * Set once JLibrary.InitEntry has been tried, even when it threw, so that call is made at most
     * once per instance.
     */
    private boolean mdidInitialized = false;

    /**
     * Null until an OAID answer is settled; afterwards it holds the OAID or an empty string and is
     * returned by every later getOaid call.
     */
    private String cachedOaid = null;

    public void imei(JSONObject jsonObject, final com.lt.plugin.a context, final al listener) {
        getImei(context, new b<String>() {
            @Override
            public void ʻ(String result) {
                an.ʻ(0, result, listener);
            }
        });
    }

    public void oaid(JSONObject jsonObject, com.lt.plugin.a context, final al listener) {
        getOaid(context, new b<String>() {
            @Override
            public void ʻ(String result) {
                an.ʻ(result, listener);
            }
        });
    }

    public void getImei(final com.lt.plugin.a context, final b<String> callback) {
        // The permission step calls back at once with true when READ_PHONE_STATE is already
        // granted. Otherwise it shows the plugin_imei_f text, asks the user, and calls back from
        // the permission result.
        context.ʻ(new com.lt.plugin.a.d() {
            @SuppressLint("HardwareIds")
            @Override
            public void ʻ(boolean allGranted) {
                List<String> imeis = null;
                if (allGranted) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // The permission is checked again because the reads below need
                    // READ_PHONE_STATE; if either check fails, imeis stays null and the result is
                    // an empty string.
                    if (tm != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        imeis = new ArrayList<String>(3);
                        // From Android Q on, this whole block is skipped, so only the Android ID
                        // fallback below can supply a value.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            try {
                                // Each source is added only if it is non-empty and not already
                                // listed. For example, a phone whose getDeviceId(), getDeviceId(0)
                                // and getImei() all return the same value yields one entry.
                                String imei_ = tm.getDeviceId();
                                if (!TextUtils.isEmpty(imei_)) {
                                    imeis.add(imei_);
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    imei_ = tm.getDeviceId(0);
                                    if (!TextUtils.isEmpty(imei_) && !imeis.contains(imei_)) {
                                        imeis.add(imei_);
                                    }
                                    imei_ = tm.getDeviceId(1);
                                    if (!TextUtils.isEmpty(imei_) && !imeis.contains(imei_)) {
                                        imeis.add(imei_);
                                    }

                                    imei_ = tm.getDeviceId(2);
                                    if (!TextUtils.isEmpty(imei_) && !imeis.contains(imei_)) {
                                        imeis.add(imei_);
                                    }
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    imei_ = tm.getImei();
                                    if (!TextUtils.isEmpty(imei_) && !imeis.contains(imei_)) {
                                        imeis.add(imei_);
                                    }
                                    imei_ = tm.getImei(0);
                                    if (!TextUtils.isEmpty(imei_) && !imeis.contains(imei_)) {
                                        imeis.add(imei_);
                                    }
                                    imei_ = tm.getImei(1);
                                    if (!TextUtils.isEmpty(imei_) && !imeis.contains(imei_)) {
                                        imeis.add(imei_);
                                    }
                                    imei_ = tm.getImei(2);
                                    if (!TextUtils.isEmpty(imei_) && !imeis.contains(imei_)) {
                                        imeis.add(imei_);
                                    }
                                }
                            } catch (Exception es) {
                                // An exception stops the remaining reads but keeps the ids
                                // gathered so far, which also keeps the Android ID fallback from
                                // running when at least one was read.
                                es.printStackTrace();
                            }

                        }
                        // Fall back to the Android ID when no device id could be read
                        if (imeis.size() == 0) {
                            String imei_ = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            if (!TextUtils.isEmpty(imei_)) {
                                imeis.add(imei_);
                            }
                        }
                    }
                }
                String imeiStr = "";
                if (imeis != null && imeis.size() > 0) {
                    for (String imei : imeis) {
                        // Joins without a leading separator: ids A and B give "A,B", and no ids
                        // give an empty string.
                        imeiStr += (TextUtils.isEmpty(imeiStr) ? "" : ",") + imei;
                    }
                }
                if (callback != null) {
                    // The callback runs on every path through the permission answer, with an empty
                    // string when permission was denied or nothing was read.
                    callback.ʻ(imeiStr);
                }
            }
        }, R.string.plugin_imei_f, Manifest.permission.READ_PHONE_STATE);
    }

    public void getOaid(Context context, final b<String> callback) {
        // A settled answer, even an empty one, is served from the cache, so a failed lookup is
        // never retried on this instance.
        if (cachedOaid != null) {
            if (callback != null) {
                callback.ʻ(cachedOaid);
            }
            return;
        }
        if (!mdidInitialized) {
            try {
                JLibrary.InitEntry(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mdidInitialized = true;
        }
        // The listener may fire later. It stores the OAID, turning an unsupported device or a null
        // from getOAID into an empty string, then calls back.
        int r = MdidSdkHelper.InitSdk(context.getApplicationContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                cachedOaid = isSupport && idSupplier != null ? idSupplier.getOAID() : "";
                if (cachedOaid == null) {
                    cachedOaid = "";
                }
                if (callback != null) {
                    callback.ʻ(cachedOaid);
                }
            }
        });
        // On an init failure other than 1008614, report an empty OAID right away
        if (r > 0 && r != 1008614 && cachedOaid == null) {
            cachedOaid = "";
            if (callback != null) {
                callback.ʻ(cachedOaid);
            }
        }
    }

}
