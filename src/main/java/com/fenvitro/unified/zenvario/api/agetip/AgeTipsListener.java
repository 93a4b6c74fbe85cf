package com.fenvitro.unified.zenvario.api.agetip;

/**
 * Hears about the age-tips icon; a click on it opens the age-tips page.
 */
public interface AgeTipsListener extends AgeTipsCallback {
    void onIconShowSuccess();

    void onIconShowFail(String msg);

    void onIconClick();
}
