/*
 * Makes fast horizontal flings jump to the edge of the visible items instead of the nearest item.
 * A fling with velocityX above 400 targets the last visible position, one below -400 targets the
 * first, and slower flings keep the position of the view LinearSnapHelper would snap to.
 */
package app.ixbenia.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class IxbeNiaSnapHelper extends LinearSnapHelper {
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        View v = findSnapView(layoutManager);
        if (v == null) return -1;

        // Only ScrollVectorProvider is checked above, so the layout manager must also be a
        // LinearLayoutManager for this cast to succeed.
        LinearLayoutManager tempLayoutManager = (LinearLayoutManager) layoutManager;
        int firstItem = tempLayoutManager.findFirstVisibleItemPosition();
        int lastItem = tempLayoutManager.findLastVisibleItemPosition();
        int currentPos = layoutManager.getPosition(v);

        if (velocityX > 400) {
            currentPos = lastItem;
        } else if (velocityX < -400) {
            currentPos = firstItem;
        }

        if (currentPos == RecyclerView.NO_POSITION) return -1;

        return currentPos;
    }
}
