/*
 * Clickable span that opens the user agreement document through
 * AgreementContentView.openLawDocument when tapped, and logs the tap first.
 */
package app.agreement;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.track.util.Logger;

public class UserAgreementSpan extends ClickableSpan {
    public final AgreementContentView agreementView;

    public UserAgreementSpan(AgreementContentView agreementView) {
        this.agreementView = agreementView;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Logger.logError(agreementView.tag, "agreement");
        AgreementContentView.openLawDocument(agreementView, AgreementContentView.DocumentType.agreement);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Sets the link color itself rather than calling the superclass, then drops the underline,
        // so it matches the other spans.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
