/*
 * Base view holder whose items list holds the offers a row shows; IxbeNiaScrollListener reads
 * items to send impressions, and setVisible collapses or restores a row.
 */
package app.ixbenia.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixbenia.model.Offer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Stays null until setItem or a subclass assigns it.
     */
    public List<Offer> items;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Replaces any previous list with a new one-element list.
     */
    public void setItem(Offer item) {
        items = new ArrayList<>();
        items.add(item);
    }

    /**
     * A hidden row is set to GONE with zero width and height so the RecyclerView gives it no
     * space; showing it restores wrap-content height and match-parent width.
     */
    public void setVisible(boolean visible) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }
}
