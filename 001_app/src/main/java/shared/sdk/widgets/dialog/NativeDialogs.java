package shared.sdk.widgets.dialog;

import androidx.fragment.app.FragmentActivity;

import shared.sdk.widgets.dialog.listener.Reporter;

/**
 * The native dialogs of an engine activity and the owner they report to.
 */
public class NativeDialogs {

    public final FragmentActivity activity;
    public final Reporter reporter;

    public NativeDialogs(FragmentActivity activity, Reporter reporter) {
        this.activity = activity;
        this.reporter = reporter;
    }
}
