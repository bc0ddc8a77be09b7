// Stand-in for the store SDK's relation listener (outside SDK).
package com.tencent.ysdk.module.user;

public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet ret);
}
