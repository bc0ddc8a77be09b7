/*
 * Builds the privacy agreement dialog view and reports what the user chooses in it. The
 * constructor inflates the layout through Constant.context and fills the details line with five
 * clickable document titles. Each click stores a WebViewUrl extra in Constant.intent and posts
 * THELAW_WEBVIEW to Constant.mMyPrivacyHandler. setAgreementContent swaps in server-supplied HTML
 * and version and picks the title from the old-user flag. userAcceptClick binds the two buttons to
 * event reports and to the caller's Listener; PrivacyAgreementImp calls privacyAgreementView,
 * setAgreementContent and userAcceptClick on the same instance.
 */
package com.bradedex.demand.agreement;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;

public final class PrivacyAgreementView {
    public final String TAG = "JKMAO_" + PrivacyAgreementView.class.getSimpleName();

    public TextView jk_agreement_details;
    public View adRootView;
    public TextView jk_agreement_content;
    public TextView agreement_title_tv;
    public Button jk_agreement_accept;
    public Button jk_agreement_refused_to;
    public String jk_agreement_details_string;
    /**
     * Holds the resource default until setAgreementContent replaces it with server HTML.
     */
    public String agreementContentStr = "";
    /**
     * Sent with every event report; it stays "1" until a non-empty server version arrives.
     */
    public String agreementVersionStr;
    /**
     * Hex colour for the five document titles, parsed again for each title's span.
     */
    public String colorTxtBg = "#3278FE";
    /**
     * Set only in setAgreementContent and read by the button lambdas at click time, so it stays
     * false if that method never ran.
     */
    public boolean isOldUser;

    public PrivacyAgreementView(){
        agreementVersionStr = "1";
        agreementContentStr = AgreementUtils.getStr(R.string.agreement_content);
        // Inflated without a parent, so the caller decides where the returned root view is
        // attached.
        adRootView = LayoutInflater.from(Constant.context).inflate(R.layout.jk_agreement_layout,null);
        // The length of this prefix is the base offset for every link span in agreementDetails.
        jk_agreement_details_string = "当您点击同意，即表示你已阅读并接受协议及政策内容，您可以阅读完整版";

        agreement_title_tv = adRootView.findViewById(R.id.agreement_title_tv);
        jk_agreement_details = adRootView.findViewById(R.id.jk_agreement_details);
        jk_agreement_content = adRootView.findViewById(R.id.jk_agreement_content);
        jk_agreement_accept = adRootView.findViewById(R.id.jk_agreement_accept);
        jk_agreement_refused_to = adRootView.findViewById(R.id.jk_agreement_refused_to);

        // Must run after the findViewById calls, because it writes into jk_agreement_details.
        agreementDetails();
    }

    /**
     * One value per clickable title; openAgreementDetails uses it to pick which URL to load.
     */
    public enum Agreement{
        agreement,
        privacy,
        children,
        permissions,
        parties
    }

    /**
     *协议服务
     */
    private void agreementDetails(){
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // The offsets below depend on each title's length including its 《》 brackets: 6, 6, 10, 8
        // and 9 characters. With prefix length L, the links cover [L, L+6), [L+6, L+12), [L+12,
        // L+22), [L+22, L+30) and [L+30, L+39), and the trailing space stays unlinked. Editing any
        // title means changing these counts.
        spannableBuilder.append(jk_agreement_details_string + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》《第三方共享清单》 ");
        //用户协议
        spannableBuilder.setSpan(new ClickableSpan(){

            @Override
            public void onClick(@NonNull View v) {
                Logger.e(TAG,"agreement");
                openAgreementDetails(Agreement.agreement);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Applies the paint's link colour and removes the underline without calling the
                // base method.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        },jk_agreement_details_string.length(),jk_agreement_details_string.length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Each title also gets a foreground colour span in colorTxtBg over exactly the same range
        // as its clickable span.
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)),jk_agreement_details_string.length(),jk_agreement_details_string.length() + 6,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //隐私政策
        spannableBuilder.setSpan(new ClickableSpan(){

            @Override
            public void onClick(@NonNull View v) {
                Logger.e(TAG,"privacy");
                openAgreementDetails(Agreement.privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        },jk_agreement_details_string.length() + 6,jk_agreement_details_string.length() + 6 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)),jk_agreement_details_string.length() + 6,jk_agreement_details_string.length() + 6 + 6,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //儿童隐私保护声明
        spannableBuilder.setSpan(new ClickableSpan(){

            @Override
            public void onClick(@NonNull View v) {
                Logger.e(TAG,"children");
                openAgreementDetails(Agreement.children);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The base method applies the link colour and underline, and the underline is then
                // switched off, matching the first two titles.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        },jk_agreement_details_string.length() + 6 + 6,jk_agreement_details_string.length() + 6 + 6 + 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)),jk_agreement_details_string.length() + 6 + 6,jk_agreement_details_string.length() + 6 + 6 + 10,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //应用权限说明
        spannableBuilder.setSpan(new ClickableSpan(){

            @Override
            public void onClick(@NonNull View v) {
                Logger.e(TAG,"permissions");
                openAgreementDetails(Agreement.permissions);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        },jk_agreement_details_string.length() + 6 + 6 + 10,jk_agreement_details_string.length() + 6 + 6 + 10 + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)),jk_agreement_details_string.length() + 6 + 6 + 10,jk_agreement_details_string.length() + 6 + 6 + 10 + 8,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //第三方共享清单
        spannableBuilder.setSpan(new ClickableSpan(){

            @Override
            public void onClick(@NonNull View v) {
                Logger.e(TAG, "parties");
                openAgreementDetails(Agreement.parties);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        },jk_agreement_details_string.length() + 6 + 6 + 10 + 8,jk_agreement_details_string.length() + 6 + 6 + 10 + 8 + 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)),jk_agreement_details_string.length() + 6 + 6 + 10 + 8,jk_agreement_details_string.length() + 6 + 6 + 10 + 8 + 9,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod routes touches to the ClickableSpans; without it, tapping the titles
        // would do nothing.
        jk_agreement_details.setMovementMethod(LinkMovementMethod.getInstance());
        jk_agreement_details.setText(spannableBuilder);
    }

    /**
     * agreementType 打开用户协议内容
     */
    private void openAgreementDetails(Agreement agreementType){
        // The flag and the event report are set before the config check, so they happen even when
        // no page can be opened.
        Constant.isOpenWebView = true;
        AgreementUtils.requestEvent("6",agreementVersionStr);
        Constant.intent = new Intent();

        // Without remote config, the new Intent stays empty and no message is posted, so the tap
        // has no visible effect.
        if(Constant.mJKDistalData == null){
            return;
        }
        switch (agreementType){
            case agreement:
                Constant.intent.putExtra("WebViewUrl",Constant.mJKDistalData.getEula_url());
                break;
            case privacy:
                Constant.intent.putExtra("WebViewUrl",Constant.mJKDistalData.getPrivacy_url());
                break;
            case children:
                Constant.intent.putExtra("WebViewUrl",Constant.mJKDistalData.getChildren_privacy_url());
                break;
            case permissions:
                // Unlike the other four, this page address is built from the app id and platform
                // id rather than read from the remote config.
                String permission_url = String.format("https://cdn.example/doc/%s/%s/permission_description.html",
                        PrivacyAgreementToolSupport.toolSupport.getAppid(),PrivacyAgreementToolSupport.toolSupport.getPlatformId());
                Constant.intent.putExtra("WebViewUrl",permission_url);
                break;
            case parties:
                Constant.intent.putExtra("WebViewUrl",Constant.mJKDistalData.getThird_information_sharing_url());
                break;
        }
        // Reached for every type, so the privacy handler receives whichever URL the switch stored
        // in Constant.intent.
        Constant.mMyPrivacyHandler.sendEmptyMessage(Constant.THELAW_WEBVIEW);
    }

    /**
     * 用户许可协议内容
     */
    public View privacyAgreementView(){
        // Each call reports a display and returns the same inflated root view.
        ReportEventSdk.getAgreementReport().showAgreementView();
        AgreementUtils.requestEvent("0",agreementVersionStr);
        return adRootView;
    }

    /**
     * 动态设置用户协议内容
     * @param requestAgreementContent
     */
    public void setAgreementContent(String requestAgreementContent, String agreementVersions){
        Logger.i(TAG,"setAgreementContent-->");
        // Resets to the resource default first, so an empty server reply after an earlier
        // non-empty one falls back to the default.
        agreementContentStr = AgreementUtils.getStr(R.string.agreement_content);

        if(!TextUtils.isEmpty(requestAgreementContent)){//接口如果有返回值则用接口返回的；否则用设置给用户设置的默认值
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            // Server text is wrapped in a left-aligned paragraph before Html.fromHtml parses it.
            spannableBuilder.append("<p style=\"text-align: left;\">");
            spannableBuilder.append(requestAgreementContent);
            spannableBuilder.append("</p>");
            Logger.e(TAG,"agreementContentStr::" );
            agreementContentStr = spannableBuilder.toString();
        }
        if(!TextUtils.isEmpty(agreementVersions)){//设置给用户设置的默认的版本号
            agreementVersionStr = agreementVersions;
        }
        // Read from the shared PrivacyAgreement.mPrivacyAgreement instance, which must already
        // exist when this runs.
        isOldUser = PrivacyAgreement.mPrivacyAgreement.isOldUser();

        jk_agreement_content.setText(Html.fromHtml(agreementContentStr));
        // The new-user title is set first and replaced below for old users.
        agreement_title_tv.setText(R.string.agreement_title_new);

        if(isOldUser){
            agreement_title_tv.setText(R.string.agreement_title);
        }

    }

    /**
     * 用户点击同意用户或者拒绝用户协议
     * @param listener
     */
    public void userAcceptClick(Listener listener){
        // A null listener leaves both buttons without click handlers.
        if(listener == null){
            return;
        }
        jk_agreement_accept.setOnClickListener(v -> {//用户点击同意用户协议
            // Only accept hides the root view; after a refusal, closing is left to the handlers
            // that PrivacyAgreementImp notifies.
            adRootView.setVisibility(View.GONE);
            // Event codes differ for new and old users: "1" or "4" on accept and "2" or "5" on
            // refuse, besides "0" on display and "6" on opening a document.
            if(!isOldUser){
                AgreementUtils.requestEvent("1",agreementVersionStr);
            }else {
                AgreementUtils.requestEvent("4",agreementVersionStr);
            }
            ReportEventSdk.getAgreementReport().agreeAgreement();
            listener.accept(isOldUser);
        });

        jk_agreement_refused_to.setOnClickListener(v -> {//用户点击拒绝用户协议
            if(!isOldUser){
                AgreementUtils.requestEvent("2",agreementVersionStr);

            }else {
                AgreementUtils.requestEvent("5",agreementVersionStr);
            }
            ReportEventSdk.getAgreementReport().refusedToAgreement();
            ReportEventSdk.getAgreementReport().gameOver();
            listener.refusedTo(isOldUser);
        });
    }

    //用户选择回调
    public interface Listener {

        /**
         * Both callbacks receive the isOldUser value current at click time.
         */
        void accept(boolean isOldUser);

        void refusedTo(boolean isOldUser);
    }
}
