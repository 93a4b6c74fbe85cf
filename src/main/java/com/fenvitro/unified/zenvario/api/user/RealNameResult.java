package com.fenvitro.unified.zenvario.api.user;

/**
 * The state of a real-name check: initial, processing, success or fail.
 */
public interface RealNameResult {
    boolean isSuccess();

    boolean isInitial();

    boolean isProcessing();

    boolean isFail();

    String getPlayerId();

    int getResultCode();

    String getResultMsg();
}
