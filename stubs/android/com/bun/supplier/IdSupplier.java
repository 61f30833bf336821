// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry): the identifier
// supplier handed to IIdentifierListener.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getAAID();
}
