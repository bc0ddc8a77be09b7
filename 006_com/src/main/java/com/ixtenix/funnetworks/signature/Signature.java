/*
 * Loads signature magic strings once from the signature.json asset and builds signature strings
 * from them. getSignatures parses the asset with Jackson into Signatures, checks that a usable set
 * of values exists and caches the result in a volatile static. getSignatureMagic prefers the
 * general value and otherwise falls back to the one for the requested SignatureType. getSignature
 * concatenates uid, timestamp and that magic.
 */
package com.ixtenix.funnetworks.signature;

import android.content.Context;
import android.text.TextUtils;

import com.ixtenix.funnetworks.util.Util;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

public class Signature {

    private static final String CONFIG_FILE_NAME = "signature.json";

    private static final Object writeLock = new Object();

    /**
     * Stays null until a valid file loads; a failed load leaves it null, so the next call reads
     * the asset again.
     */
    private static volatile Signatures signatures;

    /**
     * The first check returns the cached value; the second, inside writeLock, stops two callers
     * from both parsing. An unreadable asset raises IllegalStateException, and a file lacking the
     * required values raises IllegalArgumentException.
     */
    private synchronized static Signatures getSignatures(Context context) {
        if (signatures != null) { // no need for synchronized block
            return signatures;
        }

        synchronized (writeLock) {
            if (signatures != null) {
                return signatures;
            }

            Signatures newSignatures;

            try {
                // Field visibility ANY lets Jackson fill the private fields of Signatures without
                // setters.
                ObjectMapper objectMapper = new ObjectMapper().setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
                newSignatures = objectMapper.readValue(context.getAssets().open(CONFIG_FILE_NAME), Signatures.class);
            } catch (IOException ex) {
                throw new IllegalStateException(String.format("Failed reading signature file: '%s'", CONFIG_FILE_NAME), ex);
            }

            boolean hasGeneralSignature = !TextUtils.isEmpty(newSignatures.getSignatureMagic());
            boolean hasSpecificSignatures = true &&
                    !TextUtils.isEmpty(newSignatures.getExceptionSignatureMagic()) &&
                    !TextUtils.isEmpty(newSignatures.getIapSignatureMagic()) &&
                    !TextUtils.isEmpty(newSignatures.getPlayerIdSignatureMagic()) &&
                    !TextUtils.isEmpty(newSignatures.getPushSignatureMagic()) &&
                    !TextUtils.isEmpty(newSignatures.getEventSignatureMagic());

            // Example: an empty general value with all five specific values present passes; an
            // empty general value with the push value missing throws.
            if (hasGeneralSignature || hasSpecificSignatures) {
                signatures = newSignatures;
            } else {
                throw new IllegalArgumentException("Ether 'signatureMagic' or all the " +
                        "['eventSignatureMagic', 'exceptionSignatureMagic', 'iapSignatureMagic', 'playerIdSignatureMagic', 'pushSignatureMagic'] " +
                        "should be defined in 'assets/signatures.json'");
            }
        }
        return signatures;
    }

    public static String getSignatureMagic(SignatureType signatureType, Context context) {
        String signatureMagic = null;

        Signatures signatures = getSignatures(context);

        // A non-empty general value applies to every type, and the requested type is then ignored.
        if(!TextUtils.isEmpty(signatures.getSignatureMagic())) {
            signatureMagic = signatures.getSignatureMagic();
        } else {
            // The validation in getSignatures means each branch here yields a non-empty value; a
            // null signatureType throws NullPointerException at the switch.
            switch (signatureType) {
                case EVENT:
                    signatureMagic = signatures.getEventSignatureMagic();
                    break;
                case IAP:
                    signatureMagic = signatures.getIapSignatureMagic();
                    break;
                case PUSH_NOTIFICATION:
                    signatureMagic = signatures.getPushSignatureMagic();
                    break;
                case PLAYER_ID:
                    signatureMagic = signatures.getPlayerIdSignatureMagic();
                    break;
                case EXCEPTION:
                    signatureMagic = signatures.getExceptionSignatureMagic();
                    break;
            }
        }
        return signatureMagic;
    }

    public static String getSignature(SignatureType signatureType, long timestamp, Context context) {
        // Uses Util.getUDID(context, true) as the uid.
        return getSignature(signatureType, Util.getUDID(context, true), timestamp, context);
    }

    public static String getSignature(SignatureType signatureType, String uid, long timestamp, Context context) {
        // Plain concatenation with no separator: uid "abc" and timestamp 123 give "abc123"
        // followed by the magic.
        return uid + timestamp + getSignatureMagic(signatureType, context);
    }
}
