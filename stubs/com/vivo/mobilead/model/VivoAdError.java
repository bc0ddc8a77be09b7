// Stand-in for the Vivo ad SDK (ads are not rebuilt): an ad error of the older ad API.
package com.vivo.mobilead.model;

public class VivoAdError {
    private final int errorCode;
    private final String errorMsg;

    public VivoAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
