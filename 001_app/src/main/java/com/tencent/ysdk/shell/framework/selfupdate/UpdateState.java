package com.tencent.ysdk.shell.framework.selfupdate;

/**
 * Stages that update checks, downloads, patch composition and installs can report.
 */
public enum UpdateState {
    unknow,
    noUpdate,
    needUpdate,
    downloading,
    downloadFailed,
    downloadSuccess,
    composing,
    composeFailed,
    beginInstall,
    installSuccess;

    private UpdateState() {
    }
}
