// Stand-in for the OAID SDK, which no registry here serves. Not part of the plug-in.
package com.bun.supplier;

/**
 * Told whether the device supports the OAID and, if so, given the supplier that holds it.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
