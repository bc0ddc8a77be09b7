// Stand-in for the store SDK's user listener (outside SDK): login and relation results.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
