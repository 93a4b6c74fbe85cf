package com.fenvitro.unified.zenvario.api.event;

import com.fenvitro.unified.zenvario.api.user.RealNameResult;

/**
 * A real-name flow's outcome: where it started (source), the action (2 = finished) and the result.
 */
public class RealNameEvent {
    public final int source;
    public final int action;
    public final RealNameResult result;

    public RealNameEvent(int source, int action, RealNameResult result) {
        this.source = source;
        this.action = action;
        this.result = result;
    }

    public int getAction() {
        return action;
    }

    public RealNameResult getResult() {
        return result;
    }
}
