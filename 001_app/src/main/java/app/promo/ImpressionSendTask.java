/*
 * Reports a single impression with a plain GET to its own impressionUrl; the null batch selects
 * the GET path, and failures are only logged.
 */
package app.promo;

import ixbenia.model.IxbeNiaVideoItem;

public class ImpressionSendTask implements Runnable {
    public final BackendCommunication communication;
    public final IxbeNiaVideoItem impression;

    public ImpressionSendTask(BackendCommunication communication, IxbeNiaVideoItem impression) {
        this.communication = communication;
        this.impression = impression;
    }

    @Override
    public void run() {
        communication.sendImpressions(impression.impressionUrl, null);
    }

}
