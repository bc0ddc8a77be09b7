package com.braletor.engine_common.SdkImpl;

import com.quanorix.CreateOrderListener;
import com.quanorix.ObtainSignListener;
import com.quanorix.ThirdLoginListener;
import com.quanorix.listener.CancelAccountDataListener;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.ThirdVerificationResultListener;

/** Hands a user center result on, callback for callback, to the wrapper's listener of the same two callbacks. */
public final class UserCenterResults {
    private UserCenterResults() {
    }

    public interface CodeCallback {
        void call(int code, String message);
    }

    public interface MessageCallback {
        void call(String message);
    }

    public interface MessageCodeCallback {
        void call(String message, int code);
    }

    /** A result of (code, message) both on success and on failure. */
    public static final class Coded implements ThirdLoginListener, CreateOrderListener, ObtainSignListener {
        private final CodeCallback success;
        private final CodeCallback fail;

        public Coded(CodeCallback success, CodeCallback fail) {
            this.success = success;
            this.fail = fail;
        }

        @Override
        public void onSuccess(int code, String message) {
            success.call(code, message);
        }

        @Override
        public void onFail(int code, String message) {
            fail.call(code, message);
        }
    }

    /** A result of the server's message on success, of a message and the plugin's code on failure. */
    public static final class Verified implements IsVerificationResultListener, ThirdVerificationResultListener,
            IdCardVerificationResultListener, CancelAccountDataListener {
        private final MessageCallback success;
        private final MessageCodeCallback fail;

        public Verified(MessageCallback success, MessageCodeCallback fail) {
            this.success = success;
            this.fail = fail;
        }

        @Override
        public void onSuccess(String message) {
            success.call(message);
        }

        @Override
        public void onFail(String message, int code) {
            fail.call(message, code);
        }
    }
}
