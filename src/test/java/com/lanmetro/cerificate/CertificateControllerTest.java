package com.lanmetro.cerificate;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The certificate store finds a kept certificate by the server id it was kept for (text, as the app's ids are). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateControllerTest {

    @Test
    public void keptCertificateIsFoundByItsServerId() {
        CertificateController controller = new CertificateController(RuntimeEnvironment.getApplication());
        SslCertification kept = new SslCertification();
        kept.setServerUid("nas-7");
        kept.setSubjectDN("CN=standin-nas");
        // Only the server uid and the subject are set; the uid is the key for the lookup below.
        controller.newCertificateToDB(kept);

        // The lookup uses the same text id under which the certificate was stored.
        SslCertification found = controller.getCertificationFromDB("nas-7");
        assertEquals("nas-7", found.getServerUid());
        assertEquals("CN=standin-nas", found.getSubjectDN());
    }
}
