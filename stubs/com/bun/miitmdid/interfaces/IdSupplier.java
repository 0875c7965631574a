package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid): the ids the SDK read from the
 * manufacturer's id service.
 */
public interface IdSupplier {
    String getOAID();
}
