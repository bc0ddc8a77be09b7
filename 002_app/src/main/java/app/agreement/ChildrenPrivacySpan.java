/*
 * Clickable span that opens the children's privacy document through
 * AgreementContentView.openLawDocument when tapped, and logs the tap first.
 */
package app.agreement;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.track.util.Logger;

public class ChildrenPrivacySpan extends ClickableSpan {
    public final AgreementContentView agreementView;
    
    public ChildrenPrivacySpan(AgreementContentView agreementView) {
        this.agreementView = agreementView;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Logger.logError(agreementView.tag, "children");
        AgreementContentView.openLawDocument(agreementView, AgreementContentView.DocumentType.children);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Keeps the superclass link styling and only removes the underline, so the link shows in
        // the link color without a line.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
