package com.fenvitro.unified.zenvario.api.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to every registered callback.
 */
public class EventManager {
    public static EventManager INSTANCE = new EventManager();

    public CopyOnWriteArrayList<EventCallback> callbacks = new CopyOnWriteArrayList<>();

    public void registerCallback(EventCallback callback) {
        callbacks.add(callback);
    }

    public void callbackRealNameEvent(RealNameEvent event) {
        for (EventCallback callback : callbacks) {
            callback.onRealName(event);
        }
    }
}
