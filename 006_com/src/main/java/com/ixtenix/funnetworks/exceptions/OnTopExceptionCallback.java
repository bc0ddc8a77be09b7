package com.ixtenix.funnetworks.exceptions;

/**
 * Called by TopExceptionHandler before a crash ends the process.
 */
public interface OnTopExceptionCallback {
    void safelyCloseAndFinish();
}
