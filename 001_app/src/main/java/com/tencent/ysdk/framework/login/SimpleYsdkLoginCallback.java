/*
 * Gives IYsdkLoginCallback default handlers that only log the received result at debug level under
 * TAG, so a subclass overrides just the callbacks it needs; the failure handler returns false
 * after logging.
 */
package com.tencent.ysdk.framework.login;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public abstract class SimpleYsdkLoginCallback implements IYsdkLoginCallback {
	/**
	 * Always "YSDK.SimpleYsdkLoginCallback", even in subclasses, because it uses this class
	 * literal rather than getClass().
	 */
	public static final String TAG = "YSDK." + SimpleYsdkLoginCallback.class.getSimpleName();

	@Override
	public void onAntiAddictionLoginLimit(@NonNull AntiAddictRet ret) {
		Logger.d(TAG, "onAntiAddictionLoginLimit " + ret.toString());
	}

	@Override
	public void onAntiAddictionTimeLimit(@NonNull AntiAddictRet ret) {
		Logger.d(TAG, "onAntiAddictionTimeLimit " + ret.toString());
	}

	@Override
	public boolean onYsdkLoginFail(@NonNull UserLoginRet ret) {
		Logger.d(TAG, "onYsdkLoginFail " + ret.toString());
		return false;
	}

	@Override
	public void onYsdkLoginUiClose(@NonNull UserLoginRet ret) {
		Logger.d(TAG, "onLoginUiClose " + ret.toString());
	}
}
