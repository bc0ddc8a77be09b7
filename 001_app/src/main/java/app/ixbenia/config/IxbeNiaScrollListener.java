package app.ixbenia.config;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the owner's left and right scroll buttons in step with the list position.
 */
public class IxbeNiaScrollListener extends RecyclerView.OnScrollListener {

    public final IxbeNiaManager owner;

    public IxbeNiaScrollListener(IxbeNiaManager owner) {
        this.owner = owner;
    }

    // Dims and disables the scroll buttons at either end of the list
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The left button is judged by the first visible position.
        int first = owner.findFirstVisiblePosition();
        if (first == 0) {
            owner.leftButton.setAlpha(0.5f);
            owner.leftButton.setEnabled(false);
        } else {
            owner.leftButton.setAlpha(1f);
            owner.leftButton.setEnabled(true);
        }
        // The right button is disabled when the list cannot scroll any further to the right.
        if (!recyclerView.canScrollHorizontally(1)) {
            owner.rightButton.setAlpha(0.5f);
            owner.rightButton.setEnabled(false);
        } else {
            owner.rightButton.setAlpha(1f);
            owner.rightButton.setEnabled(true);
        }
    }
}
