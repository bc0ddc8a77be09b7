/*
 * Carries the result of a real-name certification query in one of two forms. The (errorCode, msg)
 * constructor records a failure and leaves the real-name and adult fields at -1. The (isRealName,
 * adultType) constructor sets the error code to 0 and leaves the message empty.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class CertificationRect {
    public int mErrorCode = -1;
    public String mMsg = "";
    public int mIsRealName = -1;
    public int mAdultType = -1;

    public CertificationRect(int errorCode, String msg) {
        mErrorCode = errorCode;
        mMsg = msg;
    }

    public CertificationRect(int isRealName, int adultType) {
        mErrorCode = 0;
        mIsRealName = isRealName;
        mAdultType = adultType;
    }

    public int getAdultType() {
        return mAdultType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public int isRealName() {
        return mIsRealName;
    }

    @Override
    public String toString() {
        return "CertificationRect{" +
                "mErrorCode=" + mErrorCode +
                ", mMsg='" + mMsg + '\'' +
                ", mIsRealName=" + mIsRealName +
                ", mAdultType=" + mAdultType +
                '}';
    }
}
