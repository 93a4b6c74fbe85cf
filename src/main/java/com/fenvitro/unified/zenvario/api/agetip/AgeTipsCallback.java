package com.fenvitro.unified.zenvario.api.agetip;

public interface AgeTipsCallback {
    void onAgeTipsOpen();

    void onAgeTipsClose();
}
