// Stand-in for the HMS task framework's success callback (part of the HMS Core stand-in).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
