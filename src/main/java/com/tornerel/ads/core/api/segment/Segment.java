package com.tornerel.ads.core.api.segment;

/**
 * The user segment the app sets; its channel goes with every event.
 */
public class Segment {
    private final String channel;

    /**
     * The channel is kept as given, even null, and toString prints it as is.
     */
    public Segment(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return "Segment{channel=" + channel + "}";
    }
}
