/*
 * Starts a promo offer, which only does something for video items. If appUrl is set, it is opened,
 * and the click URL is still requested but resolution stops after the first hop and the result is
 * not opened. Otherwise the click URL is resolved fully and opened. The spinner dialog is
 * dismissed at the end whether or not an exception was caught. The work blocks on network I/O.
 */
package app.promo;

import android.content.Context;

import app.text.MessageFormatter;
import ixbenia.model.IxbeNiaVideoItem;
import ixbenia.model.Offer;
import app.util2.DebugLog;
import app.util2.Utils;

import com.ixtenix.ixbenia.ui.dialogs.GWDialogSpinner;

public class PromoOfferStarter implements Runnable {
    public final Offer offer;
    public final Context context;
    public final BackendCommunication communication;
    public final GWDialogSpinner dialog;

    public PromoOfferStarter(Offer offer, Context context, BackendCommunication communication, GWDialogSpinner dialog) {
        this.offer = offer;
        this.context = context;
        this.communication = communication;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        MessageFormatter.appendAndLog(MessageFormatter.newMessage("Starting server promo offer "), offer.subtitle, "CommonUtils");

        try {
            // Any other offer type is only logged before the dialog is dismissed.
            if (offer instanceof ixbenia.model.IxbeNiaVideoItem) {
                IxbeNiaVideoItem item = (IxbeNiaVideoItem)offer;

                boolean isFinal = true;
                // A failure to open appUrl is only logged, and isFinal stays false, so nothing
                // else is opened.
                if (Utils.isNotEmpty(item.appUrl)) {
                    isFinal = false;
                    try {
                        Utils.openUrl(context, item.appUrl);
                    } catch (Exception e) {
                        DebugLog.debug("CommonUtils", "Failed to open promo action url " + item.appUrl);
                    }
                }

                StringBuilder clickUrlString = new StringBuilder(item.clickUrl);

                String finalClickUrl = communication.resolveClickUrl(clickUrlString.toString(), true, isFinal);
                if (isFinal && Utils.isNotEmpty(finalClickUrl)) {
                    Utils.openUrl(context, finalClickUrl);
                }
            }
        } catch (Exception e) {
            // Any error from resolving or opening the click URL ends up here and is only logged.
            MessageFormatter.appendAndLog(MessageFormatter.newMessage("Error starting promo offer "), ((IxbeNiaVideoItem)offer).id, "CommonUtils");
        }

        dialog.dismiss();
    }
}
