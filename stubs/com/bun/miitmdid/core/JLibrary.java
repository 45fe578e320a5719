// Stand-in for the OAID SDK, which no registry here serves. Not part of the plug-in.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /**
     * The SDK's load step; this stand-in has nothing to load.
     */
    public static void InitEntry(Context context) {
    }
}
