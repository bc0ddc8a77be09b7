/*
 * Shows a license prompt that blocks the app until the user answers. It keeps an "accept" flag in
 * the private "eula" preferences. showEulaMain returns at once if the flag is set. Otherwise it
 * builds a yes/no dialog whose message holds two clickable spans; each dismisses the dialog and
 * opens either the full text in a WebView dialog or, when Util.isOnline is false, an offline
 * notice whose OK button calls showEulaMain again. Both yes/no dialogs store the flag on yes and
 * finish the activity on no, and preventClosing stops every dialog from being cancelled.
 */
package com.ixtenix.funnetworks.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.util.Util;

import java.util.Locale;

public class EulaDialog {

	/**
	 * Template whose %s receives Locale.getLanguage(), so a French default locale fills it with
	 * "fr"; the WebView client compares finished URLs against the "en" form of the same template.
	 */
	private static final String EULA_URL = "http://cdn.eula-host.example/legal/android/eula-%s.txt";

	public static void showEulaMain(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences("eula",
				Context.MODE_PRIVATE);
		// A stored acceptance skips the whole prompt, so this call has no other effect.
		if (prefs.getBoolean("accept", false))
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		preventClosing(builder);

		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit() writes synchronously, so the flag is on disk before the dialog
						// goes and any later showEulaMain call returns early.
						prefs.edit().putBoolean("accept", true).commit();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Declining closes the activity that asked for the prompt.
						activity.finish();
					}
				});

		String eula = activity.getString(R.string.eula_eula);
		String readMore = activity.getString(R.string.eula_read_more);
		// The question has the EULA label substituted into it, and the read-more text follows
		// after a blank line, so both substrings can be located in message for the spans below.
		String message = String.format(
				activity.getString(R.string.eula_do_you_accept), eula)
				+ "\n\n" + readMore;

		SpannableString span = new SpannableString(message);
		// Local holder lets the span listeners, built before the dialog exists, reach it once
		// create() assigns it further down.
		class DialogHolder {
			AlertDialog dialog;
		}
		final DialogHolder holder = new DialogHolder();
		// The span covers the first occurrence of the label in message, found with indexOf.
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				holder.dialog.dismiss();
				if (Util.isOnline(activity)) {
					showEulaWebView(activity);
				} else {
					showEulaNoInternet(activity);
				}
			}
		}, message.indexOf(eula), message.indexOf(eula) + eula.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		int start = message.indexOf(readMore);
		int length = readMore.length();
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				holder.dialog.dismiss();
				if (Util.isOnline(activity)) {
					showEulaWebView(activity);
				} else {
					showEulaNoInternet(activity);
				}
			}
		}, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// ALIGN_OPPOSITE moves the read-more paragraph to the trailing edge, which is the right
		// edge in left-to-right text; the blank line keeps the question in its own paragraph.
		span.setSpan(
				new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
				start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setMessage(span);
		AlertDialog dialog = builder.create();
		holder.dialog = dialog;
		// The dialog must be shown before findViewById, because AlertDialog builds its message
		// view when it is shown.
		dialog.show();

		TextView textView = dialog.findViewById(android.R.id.message);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private static void showEulaNoInternet(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		preventClosing(builder);

		builder.setNeutralButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Returns to the main prompt, which appears again because nothing set the
						// flag.
						showEulaMain(activity);
					}
				});

		builder.setMessage(R.string.eula_no_internet);
		builder.show();
	}

	private static void showEulaWebView(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		preventClosing(builder);

		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences prefs = activity.getSharedPreferences("eula", Context.MODE_PRIVATE);
						prefs.edit().putBoolean("accept", true).commit();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				});

		View view = activity.getLayoutInflater().inflate(
				R.layout.eula_dialog, null);
		builder.setView(view);

		AlertDialog dialog = builder.create();
		dialog.show();

		// Outside landscape the window is fixed at 500 dp tall so the WebView has room; landscape
		// keeps the default window size.
		int orientation = activity.getResources().getConfiguration().orientation;
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
					Util.dpToPx(activity, 500));
		}

		TextView textView = dialog.findViewById(R.id.eulaTextView);
		String eula = String.format(
				activity.getString(R.string.eula_do_you_accept),
				activity.getString(R.string.eula_eula));
		textView.setText(eula);

        String eulaURL = String.format(EULA_URL, Locale.getDefault().getLanguage());

		WebView webView = dialog.findViewById(R.id.eulaWebView);
		webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

		// The client keeps the dialog so it can dismiss it on a load error and hide its progress
		// bar.
		webView.setWebViewClient(new O7WebViewClient(dialog));

        webView.loadUrl(eulaURL);
	}

	private static void preventClosing(AlertDialog.Builder builder){
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes only the first, non-repeated press of the search key;
				// setCancelable(false) already blocks back presses and outside taps.
				return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
			}
		});
	}

	private static class O7WebViewClient extends WebViewClient {

		private AlertDialog dialog;

		public O7WebViewClient(AlertDialog dialog){
			this.dialog = dialog;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dialog.dismiss();
			// The cast holds because showEulaWebView inflates the layout through the activity's
			// own LayoutInflater.
			showEulaNoInternet((Activity) view.getContext());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
            // Trace: a localized page that finishes with a title causes the English URL to load;
            // when that page finishes the URL matches, so the else branch hides the progress bar.
            // A page with a null or empty title hides the bar at once.
            if (view.getTitle() != null && !view.getTitle().equals("") && !url.equals(String.format(EULA_URL, "en"))) {
                view.loadUrl(String.format(EULA_URL, "en"));
            } else {
                dialog.findViewById(R.id.eulaProgressBar).setVisibility(View.GONE);
            }
		}
	}
}
