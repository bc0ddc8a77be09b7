/*
 * Builds the agreement dialog's view from an inflated layout. It fills a details line with a fixed
 * header sentence followed by five bracketed document titles, and each title gets its own span
 * object plus a highlight color. The static openLawDocument maps a DocumentType to a web page
 * address, sends a report tagged with this view's stepId, and starts a web-view screen through the
 * activity held by AgreementManager. updateContent is called separately to render the HTML
 * agreement text and choose the title, so isOldUser must be set before it runs.
 */
package app.agreement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.track.util.ApiHelper;
import app.track.util.TrackConfig;

import org.json.JSONException;

public final class AgreementContentView {

    public final String tag = AgreementContentView.class.getName();
    /**
     * Picks the title in updateContent and the refusal path in RefuseClickListener.
     */
    public boolean isOldUser;
    public View rootView;
    /**
     * Loaded from resources here but only rendered when updateContent runs.
     */
    public String content = "";
    public TextView titleView;
    public TextView detailsView;
    /**
     * Parsed with Color.parseColor once per title, so it must stay a valid color string.
     */
    public String highlightColor = "#3278FE";
    public String headerText;
    /**
     * Sent with every report this view triggers, both on opening a document and on refusal.
     */
    public String stepId = "1";

    public TextView contentView;
    public Button acceptButton;
    public Button refuseButton;

    public AgreementContentView(final Activity activity) {
        this.content = activity.getResources().getString(StringIds.agreement_content);
        this.rootView = LayoutInflater.from(activity).inflate(LayoutIds.jk_agreement_layout, null);

        this.headerText = "当您点击同意，即表示你已阅读并接受协议及政策内容，您可以阅读完整版";

        this.titleView = rootView.findViewById(ViewIds.agreement_title_tv);

        this.detailsView = this.rootView.findViewById(ViewIds.jk_agreement_details);
        this.contentView = this.rootView.findViewById(ViewIds.jk_agreement_content);
        this.acceptButton = this.rootView.findViewById(ViewIds.jk_agreement_accept);
        this.refuseButton = this.rootView.findViewById(ViewIds.jk_agreement_refused_to);

        // Span ranges are running character offsets. The header is 33 chars and the titles are 6,
        // 6, 10, 8 and 9 chars, so they take [33,39), [39,45), [45,55), [55,63) and [63,72), and
        // the trailing space at 72 stays plain. Editing headerText or any title shifts every later
        // range, and the literals in each setSpan call must match the appended text exactly.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(headerText + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》《第三方共享清单》 ");

        // 《用户协议》
        spannableStringBuilder.setSpan(new UserAgreementSpan(this),
                headerText.length(), // start
                (headerText.length() + "《用户协议》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        // Each color span covers the same range as the span object set just above it, so the
        // highlighted text matches that span's text.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
                headerText.length(), // start
                (headerText.length() + "《用户协议》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        // 《隐私政策》
        spannableStringBuilder.setSpan(new PrivacyPolicySpan(this),
                (headerText.length() + "《用户协议》".length()), // start
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
                (headerText.length() + "《用户协议》".length()), // start
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        // 《儿童隐私保护声明》
        spannableStringBuilder.setSpan(new ChildrenPrivacySpan(this),
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length()), // start
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length()), // start
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        // 《应用权限说明》
        spannableStringBuilder.setSpan(new AppPermissionsSpan(this),
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length()), // start
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length() + "《应用权限说明》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length()), // start
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length() + "《应用权限说明》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        // 《第三方共享清单》
        spannableStringBuilder.setSpan(new ThirdPartySharingSpan(this),
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length() + "《应用权限说明》".length()), // start
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length() + "《应用权限说明》".length() + "《第三方共享清单》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length() + "《应用权限说明》".length()), // start
                (headerText.length() + "《用户协议》".length() + "《隐私政策》".length() + "《儿童隐私保护声明》".length() + "《应用权限说明》".length() + "《第三方共享清单》".length()), // end
                spannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod routes touches in detailsView to any ClickableSpan in its text;
        // without it such spans ignore taps.
        this.detailsView.setMovementMethod(LinkMovementMethod.getInstance());
        this.detailsView.setText(spannableStringBuilder);
    }

    /**
     * Report "6" is sent first, so it counts even when no screen opens. documentType must not be
     * null, because switching on a null enum throws NullPointerException.
     */
    public static void openLawDocument(AgreementContentView agreementView, DocumentType documentType) {
        ApiHelper.reportAgreement("6", agreementView.stepId);

        Intent intent = new Intent();
        switch (documentType) {
            case agreement: {
                intent.putExtra("WebViewUrl", "https://cdn.example/eula.html");
                break;
            }
            case privacy: {
                intent.putExtra("WebViewUrl", "https://cdn.example/privacy.html");
                break;
            }
            case children: {
                intent.putExtra("WebViewUrl", "https://cdn.example/childrenPrivacy.html");
                break;
            }
            case permissions: {
                // The permissions address carries two path segments from TrackConfig: the app id
                // and the config's platform_id.
                String appId = TrackConfig.getInstance().getAppId();
                TrackConfig trackConfig = TrackConfig.getInstance();
                String platformId;
                try {
                    platformId = trackConfig.config.getString("platform_id");
                } catch (JSONException jsonException) {
                    // A missing platform_id leaves an empty segment, giving a path like
                    // doc/<appId>//permission_description.html.
                    jsonException.printStackTrace();
                    platformId = "";
                }
                intent.putExtra("WebViewUrl", String.format("https://cdn.example/doc/%s/%s/permission_description.html", appId, platformId));
                break;
            }
            case parties: {
                intent.putExtra("WebViewUrl", "https://cdn.example/information_shared_with_3rd_parties.html");
                break;
            }
        }

        // The screen opens only when AgreementManager has an instance holding a non-null activity;
        // otherwise the intent is dropped with no error. The target is named by a class-name
        // string in that activity's package, so renaming that class is not caught at compile time.
        if (AgreementManager.getInstance() != null) {
            Activity activity = ((AgreementManager) AgreementManager.getInstance()).getActivity();
            if (activity != null) {
                intent.setClassName(activity.getPackageName(), "com.bradedex.demand.TheLawWebview");
                activity.startActivity(intent);
            }
        }
    }

    public void updateContent() {
        this.contentView.setText(Html.fromHtml(content));
        // Sets the new-user title, then replaces it for old users.
        this.titleView.setText(StringIds.agreement_title_new);
        if (isOldUser) {
            this.titleView.setText(StringIds.agreement_title);
        }
    }

    /**
     * Declares no methods; RefuseClickListener casts what it receives to AcceptCallback, so only
     * that type works there.
     */
    public interface AgreementListener {
    }

    /**
     * Each constant has a case in openLawDocument's switch.
     */
    public enum DocumentType {
        agreement,
        privacy,
        children,
        permissions,
        parties
    }
}
