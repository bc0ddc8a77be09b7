package com.ixtenix.funnetworks.ui;

/**
 * The answer to a yes/no prompt; onCancel when it was dismissed without one.
 */
public interface YesNoDialogCallback {
    void onYes();

    void onNo();

    void onCancel();
}
