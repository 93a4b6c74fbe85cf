package com.fenvitro.unified.sdk.api;

/** How the unified SDK is started: debug mode and the channel. */
public class InitConfig {
    private final boolean debugMode;
    private final String channel;

    private InitConfig(Builder builder) {
        this.debugMode = builder.debugMode;
        this.channel = builder.channel;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getChannel() {
        return channel;
    }

    public static class Builder {
        private boolean debugMode;
        private String channel;

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
