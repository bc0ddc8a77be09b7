/*
 * Builds one shared consent dialog view. The layout is inflated once, and its terms text holds
 * four tappable titles, each of which opens a web page in TheLawWebview. The accept and refuse
 * buttons report events through ReportEventSdk before calling the host's Listener. init must run
 * first, because it stores the Context that the inflating field initializer and every later report
 * and page launch use. The buttons do nothing until userAcceptClick is called, and setViewActivity
 * and onConfigurationChanged size the content box for the current orientation.
 */
package com.bradedex.demand.agreement.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradedex.demand.TheLawWebview;
import com.bradedex.demand.agreement.config.PlatformConfig;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;

public final class PrivacyAgreementViewV2 {

    protected static final String TAG = "LogUtils_" + PrivacyAgreementViewV2.class.getSimpleName();

    /**
     * Selects the page openAgreementDetails opens; the constants follow the order of the four
     * titles in the terms text.
     */
    private enum Agreement {
        agreement, privacy, children, permissions
    }

    /**
     * When set, this activity starts the web page instead of mContext.
     */
    private Activity viewActivity;
    /**
     * Singleton and its Context, both set only by the first init call; later calls keep the first
     * Context.
     */
    private static PrivacyAgreementViewV2 mPrivacyAgreementView;
    private static Context mContext;
    /**
     * Field initializers run before the constructor body and read the static mContext here, so
     * mContext has to be assigned before construction, which init does.
     */
    private View adRootView = LayoutInflater.from(mContext)
            .inflate(R.layout.jk_show_protocol_content_layout, null);
    private LinearLayout mLlContent;
    private TextView tv_protocol_style;
    private Button jk_agreement_accept;
    private Button jk_agreement_refused_to;
    private TextView tvProtocolDesc;
    private TextView tvTopTitle;
    /**
     * Its length is the offset where the first clickable title begins, so editing this text shifts
     * every span automatically.
     */
    private String jk_agreement_details_string = "当您点击“同意”，即表示您已阅读并接受协议以及政策内容，您可以阅读完整版";

    private PrivacyAgreementViewV2() {
        mLlContent = adRootView.findViewById(R.id.ll_jk_show_protocol_content);
        tv_protocol_style = adRootView.findViewById(R.id.tv_protocol_style);
        jk_agreement_accept = adRootView.findViewById(R.id.btn_jk_agree);
        jk_agreement_refused_to = adRootView.findViewById(R.id.btn_jk_unagree);
        tvProtocolDesc = adRootView.findViewById(R.id.tv_protocol_desc);
        tvTopTitle = (TextView) adRootView.findViewById(R.id.tv_jk_show_protocol_top);

        // Must come after the lookups above, because it writes into tv_protocol_style.
        agreementDetails();
    }

    /**
     * Appends the prefix and the four bracketed titles, then covers each title with a click span
     * and a blue color span. The titles are 6, 6, 10 and 8 characters long, so with a prefix of
     * length L they occupy [L, L+6), [L+6, L+12), [L+12, L+22) and [L+22, L+30), ending at the
     * full text length.
     */
    private void agreementDetails() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(jk_agreement_details_string + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》");

        ClickableSpan CSP_Agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Logger.e(TAG, "agreement");
                openAgreementDetails(Agreement.agreement);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Uses the paint's link color directly and drops the underline, so the title reads
                // as colored text rather than a default link.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // Covers the first title, characters L to L+6, for both the click span and the color span.
        spannableString.setSpan(CSP_Agreement, jk_agreement_details_string.length(), jk_agreement_details_string.length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan agreement = new ForegroundColorSpan(Color.parseColor("#4A76D8"));
        spannableString.setSpan(agreement, jk_agreement_details_string.length(), jk_agreement_details_string.length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan CSP_Privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Logger.e(TAG, "privacy");
                openAgreementDetails(Agreement.privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(CSP_Privacy, jk_agreement_details_string.length() + 6, jk_agreement_details_string.length() + 6 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan privacy = new ForegroundColorSpan(Color.parseColor("#4A76D8"));
        spannableString.setSpan(privacy, jk_agreement_details_string.length() + 6, jk_agreement_details_string.length() + 6 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan CSP_Children = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Logger.e(TAG, "children");
                openAgreementDetails(Agreement.children);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The superclass sets the link color and an underline; only the underline is
                // removed, giving the same look as the first two titles.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Starts after the two 6-character titles; this title is 10 characters long, so its span
        // ends at L+22.
        spannableString.setSpan(CSP_Children, jk_agreement_details_string.length() + 6 + 6,
                jk_agreement_details_string.length() + 6 + 6 + 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan children = new ForegroundColorSpan(Color.parseColor("#4A76D8"));
        spannableString.setSpan(children, jk_agreement_details_string.length() + 6 + 6, jk_agreement_details_string.length() + 6 + 6 + 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan CSP_Permissions = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Logger.e(TAG, "permissions");
                openAgreementDetails(Agreement.permissions);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The last title is 8 characters long, so its span ends at L+30, the end of the text.
        spannableString.setSpan(CSP_Permissions, jk_agreement_details_string.length() + 6 + 6 + 10,
                jk_agreement_details_string.length() + 6 + 6 + 10 + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan permissions = new ForegroundColorSpan(Color.parseColor("#4A76D8"));
        spannableString.setSpan(permissions, jk_agreement_details_string.length() + 6 + 6 + 10, jk_agreement_details_string.length() + 6 + 6 + 10 + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // handlers.
        tv_protocol_style.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol_style.setText(spannableString);
    }


    /**
     * Puts the chosen page address into the "WebViewUrl" extra and starts TheLawWebview by
     * explicit class name within this package.
     */
    private void openAgreementDetails(Agreement mAgreement) {
        Intent intent = new Intent();
        switch (mAgreement) {
            case agreement:
                intent.putExtra("WebViewUrl", Constant.URL_AGREEMENT + "eula.html");
                break;
            case permissions:
                // The literal 1 is concatenated into the pattern, so the result is PERMISSION_URL
                // + "/<appid>/<platformId>/1.html".
                String permission_description = String.format(Constant.PERMISSION_URL + "/%s/%s/" + 1 + ".html",
                        PrivacyAgreementToolSupport.init(mContext).getAppid(),
                        PrivacyAgreementToolSupport.init(mContext).getPlatformId());

                intent.putExtra("WebViewUrl", permission_description);
                break;
            case privacy:
                // Only the exact string "1" selects the fixed absolute address; any other value,
                // including null, uses the privacy page under URL_AGREEMENT.
                if ("1".equals(PlatformConfig.getInstance().get("change_update_privacy"))) {
                    intent.putExtra("WebViewUrl", "https://cdn.example/privacy_4.html");
                } else {
                    intent.putExtra("WebViewUrl", Constant.URL_AGREEMENT + "privacy.html");
                }
                break;
            case children:
                intent.putExtra("WebViewUrl", Constant.URL_AGREEMENT + "childrenPrivacy.html");
                break;
            default:
                break;

        }
        intent.setClassName(mContext.getPackageName(), TheLawWebview.class.getName());
        // The activity is preferred whenever setViewActivity has supplied one; otherwise the
        // stored Context starts the page.
        if (viewActivity != null) {
            viewActivity.startActivity(intent);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Double-checked locking creates the instance once; the context argument is ignored after the
     * first successful call.
     */
    public static PrivacyAgreementViewV2 init(Context context) {
        if (mPrivacyAgreementView == null) {
            synchronized (PrivacyAgreementViewV2.class) {
                if (mPrivacyAgreementView == null) {
                    mContext = context;
                    mPrivacyAgreementView = new PrivacyAgreementViewV2();
                }
            }
        }
        return mPrivacyAgreementView;
    }

    /**
     * 给协议内容赋值
     */
    public void setProtocolContentView(String topTitle, String protocolDesc) {
        // A null or empty argument leaves the text from the layout unchanged; the description is
        // parsed as HTML.
        if (!TextUtils.isEmpty(topTitle)) {
            tvTopTitle.setText(topTitle);
        }
        if (!TextUtils.isEmpty(protocolDesc)) {
            tvProtocolDesc.setText(Html.fromHtml(protocolDesc));
        }
    }

    /**
     * Host callbacks; each runs after its report event has been sent.
     */
    public interface Listener {
        void accept();

        void refusedTo();
    }

    /**
     * 点击同意
     */
    public void userAcceptClick(Listener mListener) {
        // Each call replaces the listeners set by any earlier call and restarts the refuse timer.
        jk_agreement_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportEventSdk.getAgreementReport(mContext).agreeAgreement();
                mListener.accept();
            }
        });

        // A one-element array lets the anonymous listener update the time. It starts at
        // registration, so refusals in the first 1.5 s are ignored too.
        final long[] clickTime = {System.currentTimeMillis()};
        jk_agreement_refused_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: registered at t=0, a tap at 1000 ms is ignored, one at 2000 ms is
                // handled, one at 3000 ms is ignored and one at 3600 ms is handled.
                if (System.currentTimeMillis() - clickTime[0] > 1500) {
                    clickTime[0] = System.currentTimeMillis();
                    ReportEventSdk.getAgreementReport(mContext).refusedToAgreement();
                    ReportEventSdk.getAgreementReport(mContext).gameOver();
                    mListener.refusedTo();
                }

            }
        });
    }

    public View privacyAgreementView() {
        // Every call sends a show event but returns the same inflated view.
        ReportEventSdk.getAgreementReport(mContext).showAgreementView();
        return adRootView;
    }

    public void setViewActivity(Activity activity) {
        viewActivity = activity;
        setContentViewSize(viewActivity);
    }

    /**
     * newConfig is not read; the orientation comes from the activity's own resources.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.i(TAG, "onConfigurationChanged");
        setContentViewSize(activity);
    }

    private void setContentViewSize(Activity activity) {
        if (mLlContent != null && activity != null) {
            // The cast assumes the content box's parent in the layout is a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlContent.getLayoutParams();
            Logger.i(TAG, "orientation===" + activity.getResources().getConfiguration().orientation);
            // Portrait gets 340 dp of width; every other orientation gets 400 dp.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = dpToPx(activity, 340);
            } else {
                layoutParams.width = dpToPx(activity, 400);
            }
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;

            mLlContent.setLayoutParams(layoutParams);
        }
    }
    /**
     * Rounds to the nearest pixel. At density 2.625, 340 dp gives 892.5 + 0.5, which truncates to
     * 893.
     */
    private int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
