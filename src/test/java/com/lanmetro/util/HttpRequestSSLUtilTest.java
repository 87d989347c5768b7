package com.lanmetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.lanmetro.cerificate.CertificateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** The certificate store: a NAS's self-signed certificate is trusted only once it was kept for that NAS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestSSLUtilTest {

    /** A self-signed certificate (CN=standin-nas), as a NAS serves by default. */
    private static final String SELF_SIGNED = ""
            + "-----BEGIN CERTIFICATE-----\n"
            + "MIICCjCCAXOgAwIBAgIUTjr9J72M1sWOaSGUxk7X92lvsLcwDQYJKoZIhvcNAQEL\n"
            + "BQAwFjEUMBIGA1UEAwwLc3RhbmRpbi1uYXMwIBcNMjYxMjE0MDg0NDQyWhgPMjEy\n"
            + "NjExMjAwODQ0NDJaMBYxFDASBgNVBAMMC3N0YW5kaW4tbmFzMIGfMA0GCSqGSIb3\n"
            + "DQEBAQUAA4GNADCBiQKBgQCi7+5y1IXoWki9B75+X8cGUsRfYay5fgcXwkVLC1RA\n"
            + "rqM79J42ZP1+AvH3B5Qq4eizQHFJ/1EHInmWjHExLO3DGEx6pF3s1glHuwLrUXAs\n"
            + "BNk+89gyM/EV1qGBs8X1AYKbVxtcsk+VjBEYzGXW7HFygxxre5EP8WnbM8bO4m/i\n"
            + "hwIDAQABo1MwUTAdBgNVHQ4EFgQUR4Kz2p1r7q3itpZQOeTYur2pvuUwHwYDVR0j\n"
            + "BBgwFoAUR4Kz2p1r7q3itpZQOeTYur2pvuUwDwYDVR0TAQH/BAUwAwEB/zANBgkq\n"
            + "hkiG9w0BAQsFAAOBgQA4Pt7Ws8Jplo+SDaET2ve7R0CxoBIo4Lh2601HR4TRrGrN\n"
            + "OD3tpBzOxb9QRfrCHEY5sIPEbo3kAcmsVbIN8TrAbYV+kO2NuCXENqAxvV5wupNu\n"
            + "ynvJWqMfOE66FlKhyYAUPuu3N9r6JNctBKFzjlm7Ffb2Efe5soR0sSEJbTwL8Q==\n"
            + "-----END CERTIFICATE-----\n"
            ;

    /**
     * Only the three-argument constructor with true keeps a certificate; the two-argument one only
     * checks against what is kept.
     */
    @Test
    public void keptCertificateIsStoredAndTrustedOnlyForItsServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element chain parsed from the PEM text; PEM is base64 with ASCII headers, so
        // US-ASCII decodes it fully.
        X509Certificate[] chain = {(X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)))};

        // the user accepted the certificate of nas-1: it is kept
        new HttpRequestSSLUtil(context, "nas-1", true).checkServerTrusted(chain, "RSA");

        // read back from the database (the cache is rebuilt from it)
        assertTrue(CertificateHelper.loadCertificateFromDB(context));
        // Subjects are compared as strings, so the kept entry must keep the subject exactly as the
        // certificate gives it.
        assertEquals(chain[0].getSubjectDN().toString(), CertificateHelper.getCertification("nas-1").getSubjectDN());

        // Passes without an exception only because nas-1's certificate is now kept.
        new HttpRequestSSLUtil(context, "nas-1").checkServerTrusted(chain, "RSA");
        try {
            // The same certificate must fail for another name: trust is kept per server name, not
            // per certificate.
            new HttpRequestSSLUtil(context, "nas-2").checkServerTrusted(chain, "RSA");
            fail("a self-signed certificate of another server must not be trusted");
        } catch (CertificateException expected) {
        }
    }
}
