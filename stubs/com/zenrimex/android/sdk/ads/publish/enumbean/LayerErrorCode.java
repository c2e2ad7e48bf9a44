// Part of the ad service stand-in (the SDK behind the plug-in, not rebuilt): called members only.
package com.zenrimex.android.sdk.ads.publish.enumbean;

public enum LayerErrorCode {
    ERROR_EMPTY_ID("EMPTY_ID", "the ad id is empty");

    private final String code;
    private final String msg;

    LayerErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
