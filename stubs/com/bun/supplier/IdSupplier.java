// Stand-in for the OAID SDK, which no registry here serves. Not part of the plug-in.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
