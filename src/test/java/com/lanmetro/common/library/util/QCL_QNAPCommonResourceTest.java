/*
 * Pins down the host rules used to pick a connection: completing host names, classifying addresses
 * as LAN or dynamic DNS, turning MAC text into bytes, and checking whether a NAS that answers is
 * the one stored.
 */
package com.lanmetro.common.library.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lanmetro.common.library.datastruct.QCL_Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The host rules the login picks its connection with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_QNAPCommonResourceTest {

    @Test
    public void hostNamesAreCompletedAndClassified() {
        // A bare name with no dot gains the cloud domain suffix, an IPv6 literal is put in
        // brackets as a URL needs, and an IPv4 address is kept as it is.
        assertEquals("mynas.myqnapcloud.com", QCL_QNAPCommonResource.getFullHostName(new QCL_Server("a", "mynas")));
        assertEquals("[fe80::1]", QCL_QNAPCommonResource.getFullHostName(new QCL_Server("a", "fe80::1")));
        assertEquals("127.0.0.1", QCL_QNAPCommonResource.getFullHostName(new QCL_Server("a", "127.0.0.1")));
        // The same bare name comes back unchanged when the suffix-free form is asked for.
        assertEquals("mynas", QCL_QNAPCommonResource.getVlinkHostNameWithoutMyQnapCloud(new QCL_Server("a", "mynas")));

        assertTrue(QCL_QNAPCommonResource.checkIsLanIP("192.168.1.20"));
        // Loopback counts as LAN, as does a private range; a public address does not.
        assertTrue(QCL_QNAPCommonResource.checkIsLanIP("127.0.0.1"));
        assertFalse(QCL_QNAPCommonResource.checkIsLanIP("8.8.4.4"));
        // A dotted name outside the cloud domain counts as dynamic DNS; a cloud-domain name and a
        // bare IP address do not.
        assertTrue(QCL_QNAPCommonResource.checkIsDDNS("nas.example.org"));
        assertFalse(QCL_QNAPCommonResource.checkIsDDNS("mynas.myqnapcloud.com"));
        assertFalse(QCL_QNAPCommonResource.checkIsDDNS("10.0.0.2"));

        // Colons and dashes may be mixed and case is ignored, so "9B" gives 0x9b and "ab" gives
        // 0xab.
        assertArrayEquals(new byte[]{0x00, 0x08, (byte) 0x9b, 0x01, (byte) 0xab, (byte) 0xff},
                QCL_QNAPCommonResource.getMacBytes("00:08:9B:01:ab-ff"));
    }

    @Test
    public void sameNasCheckWarnsOnlyWhenNoStoredAddressIsReportedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        QCL_Server stored = new QCL_Server("a", "192.168.1.20");
        // With no local IP stored there is nothing to compare, and the empty result means no
        // warning.
        assertEquals("", QCL_QNAPCommonResource.checkIsSameNAS(context, stored, new String[]{"192.168.1.30", "", "", ""}));

        HashMap<String, String> lan = new HashMap<>();
        lan.put("0", "192.168.1.20");
        stored.setLocalIP(lan);
        // The first reported entry may hold several comma-separated addresses; a match on any of
        // them, here the second, counts as the same NAS.
        assertEquals("", QCL_QNAPCommonResource.checkIsSameNAS(context, stored, new String[]{"10.0.0.5,192.168.1.20", "", "", ""}));
        // When no reported address matches a stored one, the result is the localized warning text.
        assertEquals(context.getString(com.lanmetro.common.library.R.string.qcl_not_the_same_nas),
                QCL_QNAPCommonResource.checkIsSameNAS(context, stored, new String[]{"10.0.0.5", "", "", ""}));
    }
}
