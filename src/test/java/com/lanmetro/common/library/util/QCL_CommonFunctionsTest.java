/*
 * Covers two QCL_CommonFunctions paths: reading tags from a server reply that is not XML, and
 * sending a screen back to the login activity.
 */
package com.lanmetro.common.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.mobile.dj2.login.naslogin.ServerLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The XML reply reader and the way back to the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_CommonFunctionsTest {

    @Test
    public void replyThatIsNotXmlReadsAsEmpty() {
        // A plain-text error body instead of XML: each reader reports no data in its own form, an
        // empty string, a count of zero and null for an indexed lookup, rather than throwing.
        QCL_CommonFunctions cf = new QCL_CommonFunctions("Service Unavailable");
        assertEquals("", cf.getTagValue("status"));
        assertEquals(0, cf.getXMLNodeCount("status"));
        assertNull(cf.getTagValueByIndex("status", 0));
    }

    @Test
    public void backToLoginOpensTheLoginScreen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so the test reads it
        // back and checks only its target class, ServerLogin.
        QCL_CommonFunctions.backToLogin(screen, new QCL_Server("nas", "127.0.0.1"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServerLogin.class.getName(), next.getComponent().getClassName());
    }
}
