// Stand-in for the store SDK's marker of the version that added a member (outside SDK).
package com.tencent.ysdk.framework.verification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YSDKSupportVersion {
    String value();
}
