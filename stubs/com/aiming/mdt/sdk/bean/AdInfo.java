/*
 * Stand-in for AdTiming's AdInfo (com.aiming.mdt.sdk), which no registry serves. Ads are not
 * rebuilt, so none is ever made.
 */
package com.aiming.mdt.sdk.bean;

/** The texts of a loaded native ad. */
public final class AdInfo {
    private final String title;
    private final String desc;
    private final String callToActionText;

    private AdInfo(String title, String desc, String callToActionText) {
        this.title = title;
        this.desc = desc;
        this.callToActionText = callToActionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToActionText() {
        return callToActionText;
    }
}
