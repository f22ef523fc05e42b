/*
 * Stand-in for the ad SDK (com.anythink), not the real one: why an ad could not load.
 */
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "AdError{desc=" + desc + "}";
    }
}
