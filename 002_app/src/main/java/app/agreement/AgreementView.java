/*
 * Contract for showing the agreement, with its listener and callback marker types.
 */
package app.agreement;

public interface AgreementView {
    void show(AgreementCallback agreementCallback);

    // 回调
    interface AgreementListener{
        void onAgreementAccepted();
    }
    interface AgreementCallback{
    }
}
