/*
 * Computes, during construction, the SHA-1 fingerprint of the first signing certificate of the
 * package that owns the given context, and stores it in sha1 as upper-case hex pairs joined by
 * ':'. On Android P and later it reads the signing-certificates info, and earlier it reads the
 * signatures field. The bytes are parsed as an X.509 certificate and its encoded form is digested.
 * label is only stored.
 */
package app.track.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import app.text.MessageFormatter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertFingerprint {

    public Context context;
    /**
     * Stays null if the digest algorithm or certificate encoding fails.
     */
    public String sha1 = null;
    public String label = null;

    public CertFingerprint(Context context, String label) {
        this.context = context;
        this.label = label;
        PackageManager pm = context.getPackageManager();
        String curPackName = this.context.getPackageName();
        PackageInfo packageInfo = null;
        Signature[] signatures = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                packageInfo = pm.getPackageInfo(curPackName, PackageManager.GET_SIGNING_CERTIFICATES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            signatures = packageInfo.signingInfo.getApkContentsSigners();
        } else {
            try {
                packageInfo = pm.getPackageInfo(curPackName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            signatures = packageInfo.signatures;

        }
        // Only the signer at index 0 is used, even when several are listed.
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        X509Certificate c = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sha1 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // getEncoded gives the certificate's DER bytes, and SHA-1 makes 20 of them, so the
            // text is 20 pairs and 19 colons, 59 chars in all.
            sha1 = bytesToHex(md.digest(c.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        this.sha1 = sha1;
    }

    // Upper-case hex bytes joined with ':'
    public final String bytesToHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab" and only the
            // last two digits are kept; a single digit such as "a" is padded to "0a".
            String hex = Integer.toHexString(bytes[i]);
            int l = hex.length();
            if (l == 1) {
                hex = MessageFormatter.concat("0", hex);
            }
            if (l > 2) {
                hex = hex.substring(l - 2, l);
            }
            buf.append(hex.toUpperCase());
            if (i < bytes.length - 1) {
                buf.append(':');
            }
        }
        return buf.toString();
    }

}
