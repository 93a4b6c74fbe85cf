package com.tornerel.ads.core.internal.idservice;

/**
 * A subtype, so a catch of IdServiceException also catches this.
 */
public class MainThreadException extends IdServiceException {
    public MainThreadException(String message) {
        super(message);
    }
}
