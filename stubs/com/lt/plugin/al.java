// Stand-in for the host app that loads this plug-in: its result listener. Not part of the plug-in.
package com.lt.plugin;

/**
 * Receives what a plug-in method answers: a code and the data.
 */
public interface al {
    void ʻ(int code, String data);
}
