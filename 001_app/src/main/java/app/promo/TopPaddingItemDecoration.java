/*
 * Sets item offsets in a RecyclerView by adapter position. Rows without a position keep whatever
 * the base class set.
 */
package app.promo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopPaddingItemDecoration extends RecyclerView.ItemDecoration {
    public final int topPadding;

    public TopPaddingItemDecoration(int topPadding) {
        this.topPadding = topPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as rows being removed, are skipped.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // The first item is offset by the top padding; the others are offset by their
        // own padding.
        if (itemPosition == 0) {
            outRect.set(0, topPadding, 0, 0);
        } else {
            // Offsets lie outside the view, so a row with 8 px padding gets an 8 px gap on each
            // side on top of its own 8 px inner padding.
            outRect.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
