package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid): the listener the SDK answers its
 * init through, with whether the device supports the ids and the id supplier.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
