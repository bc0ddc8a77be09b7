/*
 * Extends ChinaAdApplication: super.onCreate runs the whole agreement setup first, then a second
 * acceptance listener is registered that runs Initialization.init and SDKCore.registerEnvironment
 * with this application.
 */
package com.ixtenix.talkingfriends;

import cn.uc.paysdk.SDKCore;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.quanorix.Initialization;

public class UcApplication extends ChinaAdApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        
        JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {
            @Override
            public void agreementAccept() {
                Initialization.init(UcApplication.this);
                SDKCore.registerEnvironment(UcApplication.this);
            }
        });
    }
}
