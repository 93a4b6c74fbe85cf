package com.fenvitro.unified.zenvario.api.event;

public interface EventCallback {
    void onRealName(RealNameEvent realNameEvent);

    void onTimeLimit(TimeLimitEvent timeLimitEvent);
}
