/*
 * Forwards each click on the view it is attached to as a programmatic click on the holder's
 * externalButton, so that button's own click handling runs.
 */
package app.ixbenia.adapter;

import android.view.View;

import app.ixbenia.video.NativeAdHolder;

public final class ForwardingClickListener implements View.OnClickListener {
    public final NativeAdHolder holder;

    public ForwardingClickListener(NativeAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.externalButton.performClick();
    }
}
