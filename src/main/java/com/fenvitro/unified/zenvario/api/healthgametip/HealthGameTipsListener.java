package com.fenvitro.unified.zenvario.api.healthgametip;

public interface HealthGameTipsListener {
    void onHealthGameTipsOpen();

    void onHealthGameTipsClose();

    void onHealthGameTipsOpenFail(String msg);
}
