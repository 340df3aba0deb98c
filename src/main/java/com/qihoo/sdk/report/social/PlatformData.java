/*
 * Immutable pair of platform and action that JsonBuilder turns into a social event.
 */
package com.qihoo.sdk.report.social;

/**
 *  社交事件：平台（如 "weixin"）与动作（如 "share"）
 */
public final class PlatformData {

    public final String platform;
    public final String action;

    public PlatformData(String platform, String action) {
        this.platform = platform;
        this.action = action;
    }
}
