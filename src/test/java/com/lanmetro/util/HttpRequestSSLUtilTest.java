/*
 * Tests how HttpRequestSSLUtil and CertificateHelper handle self-signed NAS certificates. A
 * certificate is kept only when a check runs with the accept flag set. Later checks for the same
 * server id then pass. Checks for another id, or with a different certificate under the kept id,
 * throw CertificateException. The last test serves a certificate nobody kept over real TLS on
 * loopback. It checks that the process-wide HTTPS defaults reject it and store nothing. Each test
 * uses its own server id.
 */
package com.lanmetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.lanmetro.cerificate.CertificateHelper;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.NukeSSLCerts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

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

    /** Another NAS's self-signed certificate of the same name (CN=standin-nas) with its key (PKCS12, password "nas"). */
    private static final String OTHER_NAS_KEYSTORE = ""
            + "MIIEDAIBAzCCA8IGCSqGSIb3DQEHAaCCA7MEggOvMIIDqzCCAmIGCSqGSIb3DQEH"
            + "BqCCAlMwggJPAgEAMIICSAYJKoZIhvcNAQcBMFcGCSqGSIb3DQEFDTBKMCkGCSqG"
            + "SIb3DQEFDDAcBAhj96serJKuRgICCAAwDAYIKoZIhvcNAgkFADAdBglghkgBZQME"
            + "ASoEEPpQ3R7uaOh/e6NTwyFeGrqAggHgGn0kRx/HjT+00vvo+ZJuN/AP+eXDCtdq"
            + "0geaN91yKuueRHs1LO+yVXNdILnmRWMbZN3/odf7lQwyyqG1Pk7ZXXS2xbwfGo7A"
            + "6oDeTzx572Ub9V1PB9wnEedbPuGM7AwEDGs9Dt9bcd1/TIrpouL+5204Pe2fkhdL"
            + "MtbcbZ5HcB4bUlixM0jCAyaSSdOECwaAQP8yYJRacgyT4FBgodIQ7/xuCFWyDhs9"
            + "cCAS1SPOy7H/hUWM5K6COovLmO+zB/FVjmovM5w5326KxqCSmDb0Q0KAvfojr0i/"
            + "4F9dJGaQTS6NJpwdUDtIXPiFHmp1Rq3ZknvJ3l3TsvAdTqzcEsUeQGjWGYKaq1Kz"
            + "0EyyQROMHVOMrpAYekUIVa78gLb5Lkm9nmrQpxV68YQahFSKeGvFoUqidSLkARx4"
            + "joHWBst+YhgJ3HnuJ28VKHoGmEPCi8ix++eXvzjmr96oWvTFBaZyhJfPkKhkQi+s"
            + "K0YEmVBVakMOYhF0P2pLI86w34Nt2ORTuOC+8SBRGpZ4glTXbUc6bnFjMO5eAM2w"
            + "xM4ik22z+BPpNBpXA/bseJZ8+4YRUvBXaigyQG3upnZLrCEHQkUMqMA7iGDNK+XR"
            + "YO6Q4SiGL5QXy8WNurBd1LT/zOrBg/svMIIBQQYJKoZIhvcNAQcBoIIBMgSCAS4w"
            + "ggEqMIIBJgYLKoZIhvcNAQwKAQKgge8wgewwVwYJKoZIhvcNAQUNMEowKQYJKoZI"
            + "hvcNAQUMMBwECM+1minoUNWtAgIIADAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQB"
            + "KgQQZJabO+Ix3y/hjV2+agkMYQSBkPDu7++b7YqN8TdBqqwSjaR7rKHhee1RFgIM"
            + "7QQnVsU3KEDhgeTESfFaz5RyuPuZqGSVHS62qVPJ2gyCGntNED/axfUBRwXDbI0b"
            + "30iyBiH83fKGntrs+S2jU9iv3AX9SqdQI+3IAselD1T2HM15BhOStXJArUmCkcTM"
            + "pcHvMYoE3pGTBI03UBnXrIkJ1tyTszElMCMGCSqGSIb3DQEJFTEWBBSaj6NinFn7"
            + "Hb1Ddt/WV+zwzZIXCjBBMDEwDQYJYIZIAWUDBAIBBQAEIG+9xI29DLBHLuviacR/"
            + "s8yibUaep6NhU6lDJh4Fle4eBAhta8gWSjXliQICCAA="
            ;

    /**
     * Decodes the Base64 PKCS12 data and opens it with its password; the store holds the other
     * certificate with its private key, used both as a certificate to check and as a TLS server
     * identity.
     */
    private static KeyStore otherNasKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new ByteArrayInputStream(Base64.getDecoder().decode(OTHER_NAS_KEYSTORE)), "nas".toCharArray());
        return keyStore;
    }

    @Test
    public void keptCertificateIsStoredAndTrustedOnlyForItsServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element chain: a self-signed certificate is its own issuer, so nothing else is
        // needed to present it.
        X509Certificate[] chain = {(X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)))};

        // the user accepted the certificate of nas-1: it is kept
        new HttpRequestSSLUtil(context, "nas-1", true).checkServerTrusted(chain, "RSA");

        // read back from the database (the cache is rebuilt from it)
        assertTrue(CertificateHelper.loadCertificateFromDB(context));
        // The stored entry gives its subject as a string, so it is compared with the toString form
        // of the X.509 subject.
        assertEquals(chain[0].getSubjectDN().toString(), CertificateHelper.getCertification("nas-1").getSubjectDN());

        // The two-argument constructor checks without accepting; no exception here means the kept
        // certificate alone makes nas-1 trusted.
        new HttpRequestSSLUtil(context, "nas-1").checkServerTrusted(chain, "RSA");
        try {
            // Same chain, different server id: nothing was kept for nas-2, so the check must
            // throw.
            new HttpRequestSSLUtil(context, "nas-2").checkServerTrusted(chain, "RSA");
            fail("a self-signed certificate of another server must not be trusted");
        } catch (CertificateException expected) {
        }
    }

    @Test
    public void keptCertificateDoesNotLetAnotherCertificateIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new HttpRequestSSLUtil(context, "nas-4", true).checkServerTrusted(new X509Certificate[]{(X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)))}, "RSA");

        KeyStore other = otherNasKeyStore();
        // The first alias of the other store yields a different certificate with the same subject
        // as the one kept, so this check fails if nas-4's entry were matched by subject name
        // alone.
        X509Certificate[] otherChain = {(X509Certificate) other.getCertificate(other.aliases().nextElement())};
        try {
            new HttpRequestSSLUtil(context, "nas-4").checkServerTrusted(otherChain, "EC");
            fail("another certificate must not pass for the one kept for nas-4");
        } catch (CertificateException expected) {
        }
    }

    @Test
    @Config(application = GlobalData.class)
    public void loginDefaultsDoNotTrustACertificateThatWasNotKept() throws Exception {
        // Sets the app's current server id to nas-3, under which nothing has been kept; the last
        // assertion checks that it still holds nothing afterwards.
        GlobalData.getInstance().setUniqueID("nas-3");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(otherNasKeyStore(), "nas".toCharArray());
        // A TLS server context presenting the other NAS's key and certificate; null trust managers
        // and random source take the platform defaults, and the server never asks for a client
        // certificate.
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);
        // The process-wide HTTPS defaults are saved before NukeSSLCerts.nuke() runs, and the
        // finally block puts both back so later tests see the originals.
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // Port 0 lets the system pick a free port, a backlog of 1 suffices for the single client,
        // and binding to loopback keeps the server local.
        try (ServerSocket server = serverContext.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The server side accepts one connection and runs its handshake; the IOException it
            // gets when the client rejects the certificate is expected and ignored.
            new Thread(() -> {
                try (SSLSocket nas = (SSLSocket) server.accept()) {
                    nas.startHandshake();
                } catch (IOException ignored) {
                }
            }).start();

            NukeSSLCerts.nuke();
            // The socket comes from whatever default factory is in place after nuke(), so the
            // handshake tests that factory directly, with no hostname check and no HTTP request.
            try (SSLSocket app = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket("127.0.0.1", server.getLocalPort())) {
                app.startHandshake();
                fail("a certificate nobody accepted must not be trusted by the connections' defaults");
            } catch (SSLException expected) {
            }
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
        }
        // The rejection must not leave a kept entry for nas-3.
        assertNull(CertificateHelper.getCertification("nas-3"));
    }
}
