// Stand-in for the host app that loads this plug-in: its callback type. Not part of the plug-in.
package com.lt.plugin;

/**
 * Receives one result.
 */
public interface b<T> {
    void ʻ(T result);
}
