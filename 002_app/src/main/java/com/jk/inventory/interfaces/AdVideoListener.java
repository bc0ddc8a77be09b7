/*
 * Video ad callbacks for load and show outcomes, click and close, plus a Reward event.
 */
package com.jk.inventory.interfaces;

public interface AdVideoListener {
    void AdLoadSuccess();

    void AdLoadFail(int error_code, String error_msg);

    void AdShowSuccess();

    void AdShowFail();

    void AdClick();

    void AdClose();

    void Reward();
}
