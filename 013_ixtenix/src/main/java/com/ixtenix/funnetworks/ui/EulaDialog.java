/*
 * Runs a blocking license-acceptance flow that stays until the "accept" flag in the "eula"
 * preferences is true. showEulaMain asks the question with two clickable phrases. These open
 * either the full-text dialog from showEulaWebView or, when Util.isOnline is false, the offline
 * notice from showEulaNoInternet, which leads back to showEulaMain. O7WebViewClient also switches
 * the full-text dialog to the offline notice on a load error. Either yes button stores the flag,
 * and either no button finishes the activity. preventClosing makes every dialog here
 * non-cancelable.
 */
package com.ixtenix.funnetworks.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.util.Util;

import java.util.Locale;

public class EulaDialog {

    /**
     * Format pattern for the license text address; its single %s takes a language code, either the
     * default locale's language or the fixed "en" fallback.
     */
    private final static String EULA_URL = "http://cdn.appmaker.example/legal/android/eula-%s.txt";

    /**
     * Holds the full-text dialog so that a load error can replace it with the offline notice and a
     * finished load can hide its progress bar.
     */
    private static class O7WebViewClient extends WebViewClient {

        private AlertDialog dialog;

        public O7WebViewClient(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Dismissing first keeps the two blocking dialogs from stacking; the cast needs the
            // WebView's context to be an Activity, which holds because showEulaWebView inflates
            // the layout with the activity's inflater.
            dialog.dismiss();
            showEulaNoInternet((Activity) view.getContext());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A titled page for a non-English locale means the localized EULA is missing; fall back to English
            if (view.getTitle() == null || view.getTitle().equals("") || url.equals(
                    String.format(EULA_URL, "en"))) {
                dialog.findViewById(R.id.eulaProgressBar).setVisibility(View.GONE);
            } else {
                // Example: with locale "de" the de file loads first; if it finishes with a
                // non-empty title, the English file loads, and its finish matches the "en" address
                // and hides the progress bar, so the reload happens at most once.
                view.loadUrl(String.format(EULA_URL, "en"));
            }
        }
    }

    /**
     * Returns at once when the flag is already set; otherwise builds the question dialog from
     * string resources and shows it.
     */
    public static void showEulaMain(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("eula", 0);

        if (prefs.getBoolean("accept", false)) {
            return;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            preventClosing(builder);

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // commit writes synchronously, so the flag is stored before the dialog closes
                    // and a later showEulaMain returns early.
                    prefs.edit().putBoolean("accept", true).commit();
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // The flag stays unset here, so the question comes back on the next call.
                    activity.finish();
                }
            });

            String eula = activity.getString(R.string.eula_eula), readMore = activity.getString(R.string.eula_read_more);
            // The message is the question with the license term filled in, then two line breaks
            // and the read-more text, so the read-more phrase sits on its own line.
            String message = String.format(activity.getString(R.string.eula_do_you_accept), eula) +
                                     "\n\n" + readMore;

            SpannableString spannable = new SpannableString(message);

            // The click handlers must dismiss a dialog that only exists after the message is set;
            // this mutable holder lets them read it later, and it is filled before show, so a
            // click cannot find it empty.
            final class DialogHolder {

                AlertDialog dialog;
            }

            final DialogHolder holder = new DialogHolder();
            // Makes the license term clickable; indexOf finds its first occurrence, so if the same
            // text also appears earlier in the question, the link lands there.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    holder.dialog.dismiss();

                    if(Util.isOnline(activity))
                        showEulaWebView(activity);
                    else
                        showEulaNoInternet(activity);
                }

            }, message.indexOf(eula), message.indexOf(eula) + eula.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // s and e bound the first occurrence of the read-more text; the same range gets both
            // the link and the alignment span.
            int s = message.indexOf(readMore), e = message.indexOf(readMore) + readMore.length();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    holder.dialog.dismiss();

                    if(Util.isOnline(activity))
                        showEulaWebView(activity);
                    else
                        showEulaNoInternet(activity);
                }

            }, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ALIGN_OPPOSITE moves that line to the trailing edge, the right side in left-to-right
            // layouts.
            spannable.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setMessage(spannable);
            AlertDialog dialog = builder.create();
            holder.dialog = dialog;

            // The message TextView exists only after show, so the movement method is set
            // afterwards; without LinkMovementMethod, taps on the clickable spans do nothing.
            dialog.show();

            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Its only button dismisses the notice and calls showEulaMain again, returning to the question
     * rather than closing the flow.
     */
    private static void showEulaNoInternet(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        preventClosing(builder);

        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                showEulaMain(activity);
            }
        });

        builder.setMessage(R.string.eula_no_internet);
        builder.show();
    }

    /**
     * Offers the same yes and no choice as the question, with the inflated layout holding a
     * heading, a progress bar and a WebView for the full text.
     */
    private static void showEulaWebView(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        preventClosing(builder);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                activity.getSharedPreferences("eula", 0).edit().putBoolean("accept", true).commit();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                activity.finish();
            }
        });

        builder.setView(activity.getLayoutInflater().inflate(R.layout.eula_dialog, null));
        AlertDialog dialog = builder.create();
        dialog.show();

        // Outside landscape the window keeps wrapped width and a height of 500 dp converted to
        // pixels by Util.dpToPx; in landscape the default size is kept.
        if(activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
            dialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, Util.dpToPx(activity, 500));

        ((TextView) dialog.findViewById(R.id.eulaTextView)).setText(
                String.format(activity.getString(R.string.eula_do_you_accept), activity.getString(R.string.eula_eula)));

        WebView eulaWebView = (WebView) dialog.findViewById(R.id.eulaWebView);
        // Scrollbars stay visible so a long text shows that it scrolls; UTF-8 is the fallback
        // encoding for content that declares none.
        eulaWebView.setScrollbarFadingEnabled(false);
        eulaWebView.getSettings().setDefaultTextEncodingName("utf-8");
        eulaWebView.setWebViewClient(new O7WebViewClient(dialog));
        // Locale.getDefault().getLanguage() supplies the code, for example "de" for a German
        // locale, and O7WebViewClient later switches to the English file if needed.
        eulaWebView.loadUrl(String.format(EULA_URL, Locale.getDefault().getLanguage()));
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog; the key
     * listener also consumes the first press of the search key (repeat count 0) and lets all other
     * keys through.
     */
    private static void preventClosing(AlertDialog.Builder builder) {
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_SEARCH &&
                                event.getRepeatCount() == 0);
            }
        });
    }
}
