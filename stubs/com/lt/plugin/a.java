// Stand-in for the host app that loads this plug-in: the host's Activity that each plug-in method
// is given. Not part of the plug-in.
package com.lt.plugin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class a extends Activity {

    private static final int PERMISSION_REQUEST = 1;

    /**
     * Null while no permission request is waiting for its answer.
     */
    private d pending;

    /**
     * Told whether every permission asked for was granted.
     */
    public interface d {
        void ʻ(boolean allGranted);
    }

    /**
     * Answers true at once when every permission is granted already; else shows the rationale
     * text, asks for the permissions and answers from onRequestPermissionsResult.
     */
    public void ʻ(d callback, int rationaleResId, String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            callback.ʻ(true);
            return;
        }
        Toast.makeText(this, rationaleResId, Toast.LENGTH_LONG).show();
        pending = callback;
        requestPermissions(permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || pending == null) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        d callback = pending;
        pending = null;
        callback.ʻ(allGranted);
    }
}
