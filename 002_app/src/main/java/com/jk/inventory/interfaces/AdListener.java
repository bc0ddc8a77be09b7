package com.jk.inventory.interfaces;

/**
 * Failure callbacks carry the error code and the message.
 */
public interface AdListener {
    void AdLoadSuccess();

    void AdLoadFail(int error_code, String error_msg);

    void AdShowSuccess();

    void AdShowFail();

    void AdClick();

    void AdClose();
}
