package com.jk.inventory.interfaces;

/**
 * Failure callbacks carry the error code and message as strings.
 */
public interface AdListener {
    void AdLoadSuccess();

    void AdLoadFail(String error_code, String error_msg);

    void AdShowSuccess();

    void AdShowFail();

    void AdClick();

    void AdClose();
}
