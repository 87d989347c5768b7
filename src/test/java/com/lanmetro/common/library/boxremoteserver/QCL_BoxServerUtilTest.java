/*
 * Checks that getTASServer reads its password from a system property holding an encrypted value
 * and returns it decrypted.
 */
package com.lanmetro.common.library.boxremoteserver;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/** The box server's login read from the system properties. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_BoxServerUtilTest {

    @Test
    public void passwordIsDecryptedFromItsCipherOnAShortSerial() {
        // The cipher comes from QCL_TasEncryptionUtil.encrypt, so the assertion checks that
        // getPassword undoes that encryption rather than matching a fixed encrypted string.
        ShadowSystemProperties.override(QCL_BoxServerUtil.TAS_SYSTEMKEY_CIPHER, QCL_TasEncryptionUtil.encrypt("secret"));
        assertEquals("secret", QCL_BoxServerUtil.getTASServer().getPassword());
    }
}
