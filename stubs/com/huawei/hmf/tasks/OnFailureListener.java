// Stand-in for the HMS task framework's failure callback (part of the HMS Core stand-in).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
