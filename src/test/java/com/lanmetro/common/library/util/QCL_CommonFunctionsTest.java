package com.lanmetro.common.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The XML reply reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QCL_CommonFunctionsTest {

    @Test
    public void replyThatIsNotXmlReadsAsEmpty() {
        QCL_CommonFunctions cf = new QCL_CommonFunctions("Service Unavailable");
        assertEquals("", cf.getTagValue("status"));
        assertEquals(0, cf.getXMLNodeCount("status"));
        assertNull(cf.getTagValueByIndex("status", 0));
    }
}
