package com.fenvitro.unified.zenvario.api.event;

/**
 * A time-limit event; nothing in the SDK sends one yet.
 */
public class TimeLimitEvent {
}
