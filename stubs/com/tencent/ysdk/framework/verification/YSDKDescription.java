// Stand-in for the store SDK's member description marker (outside SDK).
package com.tencent.ysdk.framework.verification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YSDKDescription {
    String value();
}
