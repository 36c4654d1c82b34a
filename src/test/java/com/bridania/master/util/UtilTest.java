/*
 * Robolectric tests for the NetUtil time formatters, HTML wrapping and UTF-8 stream reading, the
 * BundleUtil fallbacks and LocaleUtil language detection. Tests that change the JVM default zone
 * or locale depend on restore to put the saved ones back after each test.
 */
package com.bridania.master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * JUnit makes a new instance for each test, so these hold the defaults as they were when that
     * test started.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void formatsSecondsInTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        long t = 1785614700L; // Saturday 2026-08-01 20:05 UTC
        assertEquals("8:05 PM", NetUtil.formatTime(t));
        assertEquals("20:05", NetUtil.formatTime24Hour(t));
        assertEquals("Saturday", NetUtil.formatDayOfWeek(t));
        assertEquals("Aug 1", NetUtil.formatDate(t));
        assertEquals("2026-08-01", NetUtil.formatDate(t, "yyyy-MM-dd"));
        // Tokyo is UTC+9 with no daylight time, so 20:05 UTC becomes 05:05 on the next day, and
        // the formatter must read the default zone on each call.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("05:05", NetUtil.formatTime24Hour(t));
    }

    @Test
    public void wrappedHtmlClosedByCallerIsWellFormed() throws Exception {
        // Only the appended </div> makes the wrapped text parse as XML, so wrapHtml must leave
        // exactly that element open around its content.
        String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + NetUtil.wrapHtml("<p>Hi</p>") + "</div>";
        String text = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getTextContent();
        assertEquals("Hi", text);
    }

    @Test
    public void bundleExtrasFallBackToTheDefault() {
        Bundle b = new Bundle();
        b.putLong("SHOW_SPECIFIC_EVENT", 3L);
        assertEquals(Long.valueOf(3), BundleUtil.getExtraOrDefault("SHOW_SPECIFIC_EVENT", -1L, b));
        // The default -1 comes back both for a missing key and for a null bundle, while getExtra
        // gives null for a missing key.
        assertEquals(Long.valueOf(-1), BundleUtil.getExtraOrDefault("OTHER", -1L, b));
        assertEquals(Long.valueOf(-1), BundleUtil.getExtraOrDefault("SHOW_SPECIFIC_EVENT", -1L, null));
        assertNull(BundleUtil.getExtra("OTHER", b));
    }

    @Test
    public void languageOfTheDevice() {
        Locale.setDefault(new Locale("es", "ES"));
        assertEquals(LocaleUtil.Language.SPANISH, LocaleUtil.getLanguage());
        assertEquals("es", LocaleUtil.getLanguageIso());
        Locale.setDefault(new Locale("ja"));
        // Japanese gets ENGLISH, the fallback when the device language is not matched.
        assertEquals(LocaleUtil.Language.ENGLISH, LocaleUtil.getLanguage());
    }

    @Test
    public void readsUtf8Stream() throws Exception {
        // The é and · each take two UTF-8 bytes and the Japanese characters three, so the string
        // comes back unchanged only if the stream is decoded as UTF-8.
        String s = "Caf\u00e9 \u00b7 \u65e5\u672c";
        assertEquals(s, NetUtil.readStream(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))));
    }
}
