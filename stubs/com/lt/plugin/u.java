// Stand-in for the host app that loads this plug-in: its plug-in type. Not part of the plug-in.
package com.lt.plugin;

/**
 * The type that the host creates each plug-in as, before calling its methods by name.
 */
public interface u {
}
