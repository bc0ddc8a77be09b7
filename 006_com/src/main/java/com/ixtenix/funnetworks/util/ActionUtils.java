/*
 * Opens links and share actions from an activity. openByUri shows a spinner dialog and then works
 * on the QueueDispatcher thread. There it checks for a redirectUrl query parameter and follows
 * HTTP redirects for hosts in the HPL list. It sends the o7msg, o7wardrobe and o7talkingapp
 * schemes to their handlers through openRedirectUri, and for anything else starts an ACTION_VIEW
 * intent. The send methods build email, SMS or video share intents and start them for a result
 * with the caller's request code.
 */
package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import androidx.core.content.FileProvider;
import android.view.Window;
import android.widget.ProgressBar;

import com.ixtenix.funnetworks.FunNetworks;
import com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.ui.dialog.ImmersiveDialog;

import java.io.File;
import java.util.ArrayList;

public class ActionUtils {

    private static final String TAG = ActionUtils.class.getName();
    private static final String URI_PARAM_REDIRECT_URL = "redirectUrl";

    public static ActionOpenType openByUri(final Activity activity, final Uri uri) {
        // Uses -1 as the request code; startActivityForResult delivers no result back for a
        // negative code.
        return openByUri(activity, uri, -1);
    }

    public static ActionOpenType openByUri(final Activity activity, final Uri uri, final int requestCode) {
        // No intent callback and a null chooser title.
        return openByUri(activity, uri, null, null, requestCode);
    }

    public static ActionOpenType openByUri(final Activity activity, final Uri uri, final IntentCallback intentCallback, final String chooserTitle,
            final int requestCode) {
        // The dialog has a transparent background, no title and cannot be cancelled by the user,
        // so it stays up until the queued task dismisses it.
        Dialog dialog = new ImmersiveDialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(progressBar);
        dialog.setCancelable(false);
        dialog.setOwnerActivity(activity);

        // A failure to show the dialog is swallowed, so the queued work still runs.
        try {
            dialog.show();
        } catch (Exception ex) {

        }

        final Dialog finalDialog = dialog;
        // handleInternally makes blocking HTTP requests, so the work runs on the queue thread. The
        // method returns NORMAL before any of it happens, so the return value never reflects what
        // was actually opened.
        QueueDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A redirectUrl parameter with a special scheme is handled here and ends the
                    // task; the finally block still dismisses the dialog.
                    ActionOpenType actionOpenType = openNewsOrAddByRedirectUri(activity, uri, chooserTitle, requestCode);
                    if (actionOpenType != ActionOpenType.NORMAL) {
                        return;
                    }

                    // The counter starts at 0, which allows up to five redirect requests.
                    final Uri handledUri = handleInternally(uri, 0, activity);
                    // The resolved URI gets a second check for a special scheme, so a redirect
                    // chain ending at an o7wardrobe link opens that handler instead of a view
                    // intent.
                    actionOpenType = openRedirectUri(activity, handledUri, chooserTitle, requestCode);

                    if (actionOpenType != ActionOpenType.NORMAL) {
                        return;
                    }

                    try {
                        // Dismisses before the external activity starts; the finally block repeats
                        // the call for the early-return and error paths.
                        finalDialog.dismiss();
                    } catch (Exception ex) {

                    }

                    // ACTION_VIEW
                    Intent intent = new Intent(Intent.ACTION_VIEW, handledUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    if (intentCallback != null) {
                        // Lets the caller add extras or flags before the intent is started.
                        intentCallback.setProperties(intent);
                    }

                    try {
                        activity.startActivityForResult(intent, requestCode);
                    } catch (Exception ex) {
                        // If the direct start throws, the same intent is retried wrapped in a
                        // chooser with the same request code; if that also throws, the outer catch
                        // prints the stack trace.
                        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        finalDialog.dismiss();
                    } catch (Exception ex) {

                    }
                }

            }
        });
        return ActionOpenType.NORMAL;
    }


    /**
     * Returns the URI reached after redirects. For each HPL entry whose text contains the URI's
     * host, and unless the URI contains o7noredirectinapp, it requests the URI and recurses on the
     * Location header with counter + 1. Counters 0 to 4 allow a request, so at most five hops are
     * followed and the URI reached at counter 5 is returned as is.
     */
    private static Uri handleInternally(Uri uri, int counter, Context context) {
        // follow O7 redirects for hosts from the HPL list, up to 5 hops
        final String hplList = FunNetworks.getHplList(context);
        String[] hpls = hplList.split(",");

        for (String hpl : hpls) {
            if (uri.getHost() != null && hpl.contains(uri.getHost()) && !uri.toString().contains("o7noredirectinapp") && counter < 5) {
                try {
                    Logger.debug(TAG, "Calling O7 redirect #%d: %s", counter, uri);

                    MyHttpResponse response = RESTClient.getResponse(uri.toString(), false);
                    String headerLocation = response.getHeaderLocation();
                    // Only the Location header is needed, so the connection is closed before the
                    // header is parsed.
                    response.closeConnection();

                    // Without a Location header the loop moves on to later entries, and another
                    // entry containing the host triggers another request for the same URI.
                    if (headerLocation != null) {
                        Uri locationUri = Uri.parse(headerLocation);
                        Logger.debug(TAG, "Got O7 redirect location: %s", locationUri);

                        uri = handleInternally(locationUri, counter + 1, context);
                        return uri;
                    }
                } catch (Exception ex) {
                    Logger.warning(TAG, "Exception while resolving uri %s", uri, ex);
                    // On any failure, the URI reached so far is returned unchanged.
                    return uri;
                }
            }
        }
        Logger.debug(TAG, "Not a O7 redirect or limit reached: %s", uri);
        return uri;
    }

    private static ActionOpenType openNewsOrAddByRedirectUri(final Activity activity, Uri uri, String chooserTitle, int requestCode) {
        // getQueryParameter works only on hierarchical URIs, so opaque ones such as mailto links
        // count as having no redirectUrl.
        final String urlString = uri.isHierarchical() ? uri.getQueryParameter(URI_PARAM_REDIRECT_URL) : null;
        if (urlString == null) {
            return ActionOpenType.NORMAL;
        } else {
            Uri redirectUrl = Uri.parse(urlString);
            // A redirect without a special scheme yields NORMAL, and openByUri then carries on
            // with the original URI, not the redirect.
            return openRedirectUri(activity, redirectUrl, chooserTitle, requestCode);
        }
    }

    /**
     * Returns which handler took the URI, or NORMAL when the scheme is null or not one of the
     * three. The wardrobe and talking-app handlers are posted to the UI thread, so they run after
     * this method returns.
     */
    private static ActionOpenType openRedirectUri(final Activity activity, Uri uri, String title, final int requestCode) {
        String scheme = uri.getScheme();
        if (scheme != null && (scheme.equals("o7msg") || scheme.equals("o7wardrobe") || scheme.equals("o7talkingapp"))) {
            final String o7Url = uri.toString();

            ActionOpenType type = ActionOpenType.NORMAL;
            if (scheme.equals("o7msg")) {    // launch chooser for sharing the message
                String stringUrl = o7Url.replaceFirst(scheme + "://", "");
                String messageText = Uri.decode(stringUrl);
                sendViaTextMessage(activity, messageText, title, requestCode);
                type = ActionOpenType.O7MSG;
            } else if (scheme.equals("o7wardrobe")) {    // launch wardrobe
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FunNetworks.openItemThroughLink(o7Url);
                    }
                });
                type = ActionOpenType.O7WARDROBE;
            } else if (scheme.equals("o7talkingapp")) {    // launch talking app
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FunNetworks.openTalkingAppLink(o7Url);
                    }
                });
                type = ActionOpenType.O7TALKINGAPP;
            }

            return type;

        } else {
            return ActionOpenType.NORMAL;
        }
    }


    public static void sendViaEmail(Activity activity, String mail, String subject, String message, int requestCode) {
        // Subject and body are percent-encoded, but the address goes in as given; a subject of a b
        // becomes subject=a%20b.
        Uri data = Uri.parse("mailto:" + mail + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message));

        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Each existing path becomes a content URI from the app's file provider. Missing files are
     * logged and skipped, and a null or empty path list still sends the mail with an empty stream
     * list.
     */
    public static void sendEmailWithFileAttachments(Activity activity, String mail, String subject, String message, String[] filePaths, int requestCode) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail}); // recipients
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Put attachment from provider
        ArrayList<Uri> uris = new ArrayList<>();

        if (filePaths != null && filePaths.length > 0) {
            File fileIn;
            Uri u;
            for (String s : filePaths) {
                fileIn = new File(s);
                if (fileIn.exists()) {
                    String authProvider = FunnetworkFileProvider.getFileProviderAuth(activity);
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths, and that exception propagates to the caller.
                    u = FileProvider.getUriForFile(activity, authProvider, fileIn);
                    uris.add(u);
                } else {
                    Logger.debug(TAG, "#Logs: No file found: %s", s);
                }
            }
        }

        // Put all uri -s into intent. They are marked in extra with EXTRA_STREAM, so mail clients can use it as attachments.
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        // set MIME type for email application
        emailIntent.setType("text/html");
        activity.startActivityForResult(emailIntent, requestCode);
    }

    public static void sendViaTextMessage(Activity activity, String message, String chooserTitle, int requestCode) {
        // Text messages use the SMS/MMS directory MIME type and attach no stream.
        sendViaMessage(activity, message, null, "vnd.android-dir/mms-sms", chooserTitle, requestCode);
    }

    public static void sendViaVideoMessage(Activity activity, String message, Uri streamUri, String videoType, String chooserTitle, int requestCode) {
        sendViaMessage(activity, message, streamUri, videoType, chooserTitle, requestCode);
    }

    /**
     * On API 19 and up, the intent targets the default SMS app when one is set. Any exception
     * there falls through to the generic intent below, which differs only in having no package.
     * Both paths wrap the intent in a chooser and put the text under both sms_body and EXTRA_TEXT.
     */
    private static void sendViaMessage(Activity activity, String message, Uri streamUri, String type, String chooserTitle, int requestCode) {
        // A null message throws NullPointerException before any intent is built.
        Preconditions.checkNotNull(message);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // default SMS app handling introduced in API19
                Intent intent = new Intent(Intent.ACTION_SEND);

                String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(activity);
                // With no default SMS app, the intent is not restricted to a package, the same as
                // the fallback.
                if (defaultSmsPackage != null) {
                    intent.setPackage(defaultSmsPackage);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.setType(type);
                intent.putExtra("sms_body", message);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                if (streamUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, streamUri);
                }

                Logger.debug(TAG, "Sending message with default sms app");

                activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
                return;
            }

        } catch (Exception ex) {
            // ignored, we fallback to the code bellow
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType(type);
        intent.putExtra("sms_body", message);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (streamUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, streamUri);
        }

        Logger.debug(TAG, "Sending message at generic try with chooser");
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
    }
}
