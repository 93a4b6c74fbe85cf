package com.tornerel.ads.core.internal.idservice;

/**
 * Checked, so callers of the id service must handle its failures.
 */
public class IdServiceException extends Exception {
    public IdServiceException(String message) {
        super(message);
    }
}
