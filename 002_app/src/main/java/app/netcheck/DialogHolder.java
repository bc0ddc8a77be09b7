package app.netcheck;

import android.app.Activity;
import android.app.AlertDialog;

import app.network.monitor.DisconnectDialog;

/**
 * The lost-connection dialog under the name NetworkChecker holds it by: the built
 * {@link DisconnectDialog}, its dialog also reachable as {@link #dialog}.
 */
public class DialogHolder extends DisconnectDialog {
    public AlertDialog dialog;

    public DialogHolder(Activity activity) {
        super(activity);
        this.dialog = alertDialog;
    }
}
