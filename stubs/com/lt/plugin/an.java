// Stand-in for the host app that loads this plug-in: its helper that answers a listener. Not part
// of the plug-in.
package com.lt.plugin;

public final class an {

    /**
     * Hands the code and the data to the listener.
     */
    public static void ʻ(int code, String data, al listener) {
        listener.ʻ(code, data);
    }

    /**
     * Hands the data to the listener with code 0.
     */
    public static void ʻ(String data, al listener) {
        ʻ(0, data, listener);
    }
}
