package com.fenvitro.unified.zenvario.api.timelimit;

/**
 * Called on the play-time loop's thread when a limit applies.
 */
public interface TimeLimitCallback {
    void onTimeLimit(TimeLimit timeLimit);
}
