/*
 * Checks that PrivacyAgreementToolSupport.hmacSHA1 takes the key first and the message second and
 * returns the Base64 HMAC-SHA1 digest, matched against a known test vector.
 */
package com.bradedex.demand.agreement.util;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementToolSupportTest {

    @Test
    public void signsAgreementStepPayloadWithHmacSha1() {
        PrivacyAgreementToolSupport support = PrivacyAgreementToolSupport.init(ApplicationProvider.getApplicationContext());
        // RFC 2202 test case 2: HMAC-SHA1("Jefe", "what do ya want for nothing?")
        assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=", support.hmacSHA1("Jefe", "what do ya want for nothing?"));
    }
}
