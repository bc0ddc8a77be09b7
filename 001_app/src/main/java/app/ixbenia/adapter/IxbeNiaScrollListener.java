/*
 * Reports impressions for list rows as they become fully visible while the RecyclerView scrolls.
 * On each scroll callback it walks the range of completely visible adapter positions and records
 * each one in trackedPositions, so a position is handled at most once for this listener's
 * lifetime. For each BaseViewHolder at such a position, it sends an analytics impression for every
 * offer up to the first untitled one. CP video offers also go to BackendCommunication, either
 * queued in its pendingImpressions and flushed by an ImpressionBatchTask three seconds after the
 * first item is queued, or sent one at a time by an ImpressionSendTask on a short-lived background
 * thread.
 */
package app.ixbenia.adapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.factory.ServiceLocator;
import app.text.MessageFormatter;
import app.ixbenia.config2.LayoutConfiguration;
import app.ixbenia.event.IxbeniaImpressionEvent;
import app.ixbenia.video.BaseViewHolder;
import app.promo.BackendCommunication;
import app.promo.ImpressionBatchTask;
import app.promo.ImpressionSendTask;
import ixbenia.model.IxbeNiaVideoItem;
import ixbenia.model.Offer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IxbeNiaScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;
    /**
     * Positions already handled. The set is never cleared, so a position scrolled out of view and
     * back in is not reported again.
     */
    public Set<Integer> trackedPositions;
    public BackendCommunication communication;
    public LayoutConfiguration layoutConfiguration;

    public IxbeNiaScrollListener(LinearLayoutManager layoutManager, LayoutConfiguration layoutConfiguration) {
        trackedPositions = new HashSet<>();
        this.layoutManager = layoutManager;
        this.layoutConfiguration = layoutConfiguration;
        communication = new BackendCommunication();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Report impressions of completely visible items once per position
        int position1 = layoutManager.findFirstCompletelyVisibleItemPosition();
        int position2 = layoutManager.findLastCompletelyVisibleItemPosition();
        // When no item is fully visible, both calls return NO_POSITION, so the loop runs once with
        // i = -1, which the check below skips.
        for (int i = position1; i <= position2; i++) {
            if (i != RecyclerView.NO_POSITION && !trackedPositions.contains(i)) {
                // The position is marked before the holder is inspected, so a position whose
                // holder is not a BaseViewHolder, or has null items, also counts as done and is
                // never retried.
                trackedPositions.add(i);

                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof BaseViewHolder) {
                    List<Offer> items = ((BaseViewHolder) holder).items;
                    if (items != null) {
                        for (Offer offer : items) {
                            // The first offer without a title ends the scan of this holder's list.
                            // For example, with [A, untitled placeholder, C], C gets no
                            // impression.
                            if (offer.title != null) {
                                if (MessageFormatter.isEnabled("ixbenia")) {
                                    // sortOrder and maxCount carry the row and slot index written
                                    // by SlotPlanner.applySlot.
                                    IxbeniaImpressionEvent impressionEvent = new IxbeniaImpressionEvent(offer.categoryName,
                                            offer.subtitle,
                                            offer.sortOrder,
                                            offer.maxCount,
                                            offer.toJson(),
                                            offer.toJson());

                                    ServiceLocator.getAnalytics().trackEvent(impressionEvent);
                                }

                                if (offer.type == Offer.OfferType.CP && offer instanceof IxbeNiaVideoItem) {
                                    BackendCommunication communication = this.communication;
                                    String name = layoutConfiguration.name;
                                    IxbeNiaVideoItem videoItem = (IxbeNiaVideoItem) offer;

                                    // with a layout name impressions are batched, otherwise sent one by one
                                    if (name != null && name.length() != 0 || videoItem.impressionUrl == null) {
                                        if (name != null && !name.isEmpty()) {
                                            boolean firstPending;
                                            // The emptiness test and the add share one lock, so
                                            // only the call that finds the list empty schedules a
                                            // flush, and later items are covered by that pending
                                            // flush.
                                            synchronized (communication.pendingImpressions) {
                                                firstPending = communication.pendingImpressions.size() == 0;
                                                communication.pendingImpressions.add(videoItem);
                                            }
                                            if (firstPending) {
                                                // Priority 10 is Android's background thread
                                                // priority.
                                                HandlerThread thread = new HandlerThread("BackendComm1", 10);
                                                thread.start();
                                                Looper looper = thread.getLooper();
                                                new Handler(looper).postDelayed(new ImpressionBatchTask(communication, name), 3000L);
                                                // quitSafely is posted with the same delay after the
                                                // batch task on the same looper, so the queue runs
                                                // the batch task first and the thread then exits.
                                                new Handler(looper).postDelayed(thread::quitSafely, 3000L);
                                            }
                                        }
                                    } else {
                                        HandlerThread thread = new HandlerThread("BackendComm", 10);
                                        thread.start();
                                        Looper looper = thread.getLooper();
                                        new Handler(looper).post(new ImpressionSendTask(communication, videoItem));
                                        // quitSafely still lets the already-posted send task run
                                        // before the looper stops.
                                        thread.quitSafely();
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
