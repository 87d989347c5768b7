/*
 * Checks how a Range header is parsed into an HttpRange and resolved against a 1000-byte entity.
 * It covers the first position, the length and the Content-Range text for closed, open and suffix
 * forms, and which forms are refused.
 */
package com.zendavel.TransferHttpServer.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.apache.http.message.BasicHttpRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRangeTest {

    @Test
    public void closedAndOpenRangesGiveTheirBytes() {
        HttpRange closed = range("bytes=100-199");
        // bytes=100-199 is inclusive, so the length is 199 - 100 + 1 = 100.
        assertEquals(100, closed.getFistBytePos(1000));
        assertEquals(100, closed.getContentLength(1000));
        assertEquals("bytes 100-199/1000", closed.getContentRange(1000));

        HttpRange open = range("bytes=500-");
        // An open end runs to the last byte, 999, giving 1000 - 500 = 500 bytes.
        assertEquals(500, open.getContentLength(1000));
        assertEquals("bytes 500-999/1000", open.getContentRange(1000));
    }

    @Test
    public void suffixRangeGivesTheLastBytes() {
        HttpRange suffix = range("bytes=-300");
        assertTrue(suffix.isValid(1000));
        // A suffix of 300 starts at 1000 - 300 = 700 and ends at 999.
        assertEquals(700, suffix.getFistBytePos(1000));
        assertEquals(300, suffix.getContentLength(1000));
        assertEquals("bytes 700-999/1000", suffix.getContentRange(1000));
    }

    @Test
    public void reversedOrPastTheEndRangesAreRefused() {
        // A start after the end, a start equal to the entity size, and an empty suffix are all
        // invalid.
        assertFalse(range("bytes=200-100").isValid(1000));
        assertFalse(range("bytes=1000-").isValid(1000));
        assertFalse(range("bytes=-0").isValid(1000));
        // A range built with no header counts as valid.
        assertTrue(new HttpRange().isValid(1000));
    }

    /**
     * Builds a bare GET carrying only the Range header and lets getHttpRequestRange parse it.
     */
    private static HttpRange range(String value) {
        BasicHttpRequest request = new BasicHttpRequest("GET", "/");
        request.addHeader("Range", value);
        return HttpRange.getHttpRequestRange(request);
    }
}
