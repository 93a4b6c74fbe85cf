package com.tornerel.ads.core.libs.image.core.option;

public enum ImageScaleType {
    NONE,
    EXACTLY
}
