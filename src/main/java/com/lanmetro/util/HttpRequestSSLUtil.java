/*
 * Supplies one object that acts both as the X509 trust manager and as the source of hostname
 * verifiers for HTTPS. It can be installed on an OkHttp builder, on a single HttpsURLConnection,
 * or as the process-wide HttpsURLConnection default. During a handshake, checkServerTrusted
 * collects the leaf certificate's CN and subject alternative names into commonNameList. When
 * keepCertificate is set, it also stores the leaf's details under serverId. It then sets
 * verifyStatus from the system trust check and from a comparison with the stored certificate. The
 * hostname verifiers read verifyStatus and commonNameList afterwards, so their answer depends on
 * checkServerTrusted having run on the same instance.
 */
package com.lanmetro.util;

import android.content.Context;
import android.util.Log;

import com.lanmetro.cerificate.CertificateHelper;
import com.lanmetro.cerificate.SslCertification;
import com.lanmetro.debugtools.DebugLog;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * Every connection configured from one instance shares the same verifyStatus and commonNameList
 * fields.
 */
public class HttpRequestSSLUtil implements X509TrustManager {


    public static final int DEFAULT_TIMEOUT = 6000;
    public static final String DEFAULT_COMMANDSSL = "https://127.0.0.1/";
    public static final int STATE_RESULT_OK = 1;
    public static final int STATE_RESULT_ERROR = 2;
    public static final int STATE_NETWORK_DISCONNECTED = 3;
    public static final int STATE_CONNECTION_TIMEOUT = 4;
    public static final int STATE_UNEXCEPTED_EXCEPTION = 8;
    /**
     * Values written to verifyStatus; they are a separate set from the STATE_RESULT codes,
     * although VERIFY_CERTIFICATE_VALID and RESULT_OK both equal 1.
     */
    public static final int STATE_VERIFY_NONE = 0;
    public static final int STATE_VERIFY_CERTIFICATE_VALID = 1;
    public static final int STATE_VERIFY_WHITE_LIST = 2;
    public static final int STATE_VERIFY_FAIL = 3;

    private TrustManager[] trustManager;
    /**
     * Starting at FAIL means every hostname verifier returns false until a handshake or
     * setVerifierState changes it.
     */
    private int verifyStatus = STATE_VERIFY_FAIL;
    private boolean keepCertificate = false;
    private String serverId = "";
    /**
     * Used as a set: each key maps to itself. It is cleared and refilled on every checked
     * handshake, so it only holds names from the most recent server certificate.
     */
    private HashMap<String, String> commonNameList = new HashMap<>();

    /**
     * Only passed on to CertificateHelper when a certificate is kept; it stays null if null is
     * given.
     */
    private Context context;


    public HttpRequestSSLUtil(Context context) {
        this(context, "", false);
    }

    public HttpRequestSSLUtil(Context context, String uuid) {
        this(context, uuid, false);
    }

    /**
     * The uuid becomes serverId, the key under which a certificate is both stored and looked up by
     * checkChain.
     */
    public HttpRequestSSLUtil(Context context, String uuid, boolean keepCertificate) {
        if (context != null)
            this.context = context;
        this.keepCertificate = keepCertificate;
        serverId = uuid;
    }

    /**
     * Example: a kept name "*.example.com" becomes "example.com", and host "a.example.com" ends
     * with ".example.com" so it passes. Host "example.com" has no leading dot and fails unless the
     * exact name is also listed.
     */
    private boolean isValidHostName(String hostName) {
        if (commonNameList == null || commonNameList.size() == 0 || hostName == null) {
            return false;
        }
        boolean isValid = false;
        // Exact matches use equalsIgnoreCase, but the wildcard suffix test uses endsWith, so both
        // the host and the wildcard remainder are lowercased first.
        String host = hostName.toLowerCase();
        for (Object object : commonNameList.keySet()) {
            String commonName = commonNameList.get(object);
            if (commonName.equalsIgnoreCase(host)) {
                isValid = true;
                break;
            } else if (commonName.startsWith("*.")) {
                String cn = commonName.substring(2).toLowerCase();
                if (host.endsWith("." + cn)) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }


    /**
     * Changes the static defaults, so it affects HttpsURLConnections opened anywhere in the
     * process after this call.
     */
    public void setDefaultConnectionInfo() {
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                boolean result = false;
                // WHITE_LIST and NONE accept any host name; CERTIFICATE_VALID accepts only names
                // found by isValidHostName; FAIL and unknown values reject.
                if (verifyStatus == STATE_VERIFY_WHITE_LIST || verifyStatus == STATE_VERIFY_NONE)
                    result = true;
                else if (verifyStatus == STATE_VERIFY_CERTIFICATE_VALID) {
                    if (isValidHostName(hostname)) {
                        result = true;
                    }
                }
                return result;
            }
        });

        SSLContext sslContext = null;
        // The array is created once and reused, so every SSLContext built from this instance
        // trusts through this object.
        if (trustManager == null) {
            trustManager = new TrustManager[]{this};
        }
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManager, new SecureRandom());
        } catch (NoSuchAlgorithmException gsae) {
            DebugLog.log(gsae);
        } catch (KeyManagementException gsae) {
            DebugLog.log(gsae);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public void setConnectionInfo(OkHttpClient.Builder httpClient) {
        // BASIC level logs each request line and the response code and size, not headers or
        // bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.addInterceptor(logging);
        try {
            if (trustManager == null) {
                trustManager = new TrustManager[]{this};
            }
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, trustManager, new SecureRandom());
            SSLSocketFactory NoSSLv3Factory = sslcontext.getSocketFactory();
            // OkHttp needs the X509TrustManager alongside the factory; trustManager[0] is this
            // object unless the array was set elsewhere.
            httpClient.sslSocketFactory(NoSSLv3Factory, (X509TrustManager) trustManager[0]);
            httpClient.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    boolean result = false;
                    if (verifyStatus == STATE_VERIFY_WHITE_LIST || verifyStatus == STATE_VERIFY_NONE)
                        result = true;
                    else if (verifyStatus == STATE_VERIFY_CERTIFICATE_VALID) {
                        if (isValidHostName(hostname)) {
                            result = true;
                        }
                    }
                    return result;
                }
            });
        } catch (Exception e) {
            // Any failure is only logged, so the builder may keep the logging interceptor without
            // the SSL settings.
            DebugLog.log("" + e);
        }
    }

    /**
     * With a null connection, the trust manager array and context are still prepared, but nothing
     * is applied.
     */
    public void setConnectionInfo(HttpsURLConnection connection) {
        SSLContext sslContext = null;
        if (connection != null) {
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    boolean result = false;
                    if (verifyStatus == STATE_VERIFY_WHITE_LIST || verifyStatus == STATE_VERIFY_NONE)
                        result = true;
                    else if (verifyStatus == STATE_VERIFY_CERTIFICATE_VALID) {
                        if (isValidHostName(hostname)) {
                            result = true;
                        }
                    }
                    return result;
                }
            });
        }


        if (trustManager == null) {
            trustManager = new TrustManager[]{this};
        }
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManager, new SecureRandom());
        } catch (NoSuchAlgorithmException gsae) {
            DebugLog.log(gsae);
        } catch (KeyManagementException gsae) {
            DebugLog.log(gsae);
        }

        if (connection != null) {
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client certificates are not examined; the call is only logged.
        DebugLog.log(" checkClientTrusted() called");

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // With NONE, nothing is checked and commonNameList keeps whatever the previous handshake
        // left.
        if (verifyStatus == STATE_VERIFY_NONE)
            return;
        assert (chain != null);
        if (chain == null) {
            verifyStatus = STATE_VERIFY_FAIL;
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        // Stores the leaf certificate's fields as strings, keyed by serverId, so a later
        // checkChain can recognize the same certificate.
        if (keepCertificate && serverId != null && !serverId.isEmpty()) {
            SslCertification sslCertification = new SslCertification();
            sslCertification.setServerUid(serverId);
            sslCertification.setIssuerDN(chain[0].getIssuerDN().toString());
            sslCertification.setNotAfter(chain[0].getNotAfter().toString());
            sslCertification.setNotBefore(chain[0].getNotBefore().toString());
            sslCertification.setPublicKey(chain[0].getPublicKey().toString());
            sslCertification.setSubjectDN(chain[0].getSubjectDN().toString());
            CertificateHelper.addCertification(serverId, sslCertification, context);
        }

        // Clearing first keeps names from an earlier server out of this handshake's list.
        if (commonNameList != null) {
            commonNameList.clear();
        } else {
            commonNameList = new HashMap<>();
        }

        String subjectDN = chain[0].getSubjectDN().toString();
        if (subjectDN != null && !subjectDN.isEmpty()) {
            // Example: "CN=host.lan, O=Acme" gives index 0 and cnString "host.lan, O=Acme"; the
            // comma at 8 gives commonName "host.lan". Only the first "CN=" is used.
            int index = subjectDN.indexOf("CN=");
            if (index >= 0) {
                String cnString = subjectDN.substring(index + 3);
                int commaIndex = cnString.indexOf(",");
                String commonName = "";
                if (commaIndex >= 0) {
                    commonName = cnString.substring(0, commaIndex);
                } else {
                    commonName = cnString;
                }
                commonNameList.put(commonName, commonName);
            }
        }

        // Alternative names are merged into the same map, and duplicates of the CN are skipped.
        List<String> subjectNames = getSubjectAlternativeNames(chain[0]);
        if (subjectNames != null && subjectNames.size() > 0) {
            for (int i = 0; i < subjectNames.size(); i++) {
                if (commonNameList.get(subjectNames.get(i)) == null) {
                    commonNameList.put(subjectNames.get(i), subjectNames.get(i));
                }
            }
        }


        assert (chain.length > 0);
        if (chain.length <= 0) {
            verifyStatus = STATE_VERIFY_FAIL;
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }


        try {
            // Initialising with a null KeyStore uses the platform's default trusted CAs. Every
            // returned manager must accept the chain for control to reach the checkChain test
            // below.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        } catch (CertificateException ce) {
            // Not trusted by the system: accept only the certificate kept for this server
            if (!checkChain(chain)) {
                verifyStatus = STATE_VERIFY_FAIL;
                DebugLog.log(ce);
                throw new CertificateException(ce);
            }
            verifyStatus = STATE_VERIFY_WHITE_LIST;
            return;
        } catch (Exception e) {
            verifyStatus = STATE_VERIFY_FAIL;
            DebugLog.log(e);
            throw new CertificateException(e);
        }
        // kept or not, only the kept certificate skips the host name check
        if (checkChain(chain)) {
            verifyStatus = STATE_VERIFY_WHITE_LIST;
        } else {
            verifyStatus = STATE_VERIFY_CERTIFICATE_VALID;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuers are advertised as accepted.
        return new X509Certificate[0];
    }

    /**
     * Callers can force any state, for example NONE, to skip certificate checks on the next
     * handshake.
     */
    public void setVerifierState(int verifierState) {
        verifyStatus = verifierState;
    }

    /**
     * Compares the toString forms of the public key, subject and issuer with the strings stored by
     * checkServerTrusted, so a match requires the same certificate stored earlier under this
     * serverId.
     */
    private boolean checkChain(X509Certificate[] chain) {
        SslCertification certification = CertificateHelper.getCertification(serverId);
        if (certification == null)
            return false;
        // the kept certificate must be the one presented (its dates are left out: they print in the local time zone)
        return chain[0].getPublicKey().toString().equals(certification.getPublicKey())
                && chain[0].getSubjectDN().toString().equals(certification.getSubjectDN())
                && chain[0].getIssuerDN().toString().equals(certification.getIssuerDN());
    }


    /**
     * Collects DNS names (type 2) and decoded otherName values (type 0); other entry types are
     * logged and skipped.
     */
    private List<String> getSubjectAlternativeNames(X509Certificate cert) {
        List<String> identities = new ArrayList<String>();
        try {
            Collection<List<?>> altNames = cert.getSubjectAlternativeNames();
            if (altNames == null)
                return Collections.emptyList();
            for (List<?> altName : altNames) {
                // Each entry is a two-element list from X509Certificate: an Integer type followed
                // by the value.
                Integer altNameType = (Integer) altName.get(0);
                if (altNameType.intValue() != 0 && altNameType.intValue() != 2) {
                    Log.d("SSL", "SubjectAltName of invalid type found: " + cert);
                } else {
                    try {
                        ASN1InputStream decoder = null;
                        // DNS names arrive as String and are added directly, while otherName
                        // arrives as DER bytes and needs decoding.
                        if (altName.toArray()[1] instanceof byte[])
                            decoder = new ASN1InputStream((byte[]) altName.toArray()[1]);
                        else if (altName.toArray()[1] instanceof String) {
                            identities.add((String) altName.toArray()[1]);
                        }

                        if (decoder != null) {
                            // Takes the second element of the DER sequence, unwraps two tagged
                            // layers, and expects a UTF8String. Any other shape throws, and only
                            // that entry is skipped.
                            DERUTF8String encoded = (DERUTF8String) ((DERTaggedObject) ((DERTaggedObject) ((DERSequence) decoder.readObject()).getObjectAt(1)).getObject()).getObject();
                            String identity = encoded.getString();
                            identities.add(identity);
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log.d("SSL", "Error decoding subjectAltName" + e.getLocalizedMessage());
                    } catch (Exception e) {
                        Log.d("SSL", "Error decoding subjectAltName" + e.getLocalizedMessage());
                    }
                }
            }
        } catch (CertificateParsingException e) {
            // On a parsing failure, the list collected so far is returned, which is empty if
            // getSubjectAlternativeNames itself threw.
            Log.d("SSL", "Error parsing SubjectAltName in certificate: " + cert + "\r\nerror:" + e.getLocalizedMessage());
        }
        return identities;
    }


}
