/*
 * Checks that the language list holds ten locales keyed by display name and that setLocale calls
 * each registered listener once.
 */
package com.sun.vda.client.api;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class I18NTest {

    @Test
    public void languagesComeFromTheBundleAndListenersHearOfAChange() {
        assertEquals(10, I18N.getLocales().size());
        assertEquals(Locale.GERMAN, I18N.getLocales().get("Deutsch"));
        assertEquals("English", I18N.getDisplayName(Locale.ENGLISH));
        assertEquals("繁體中文", I18N.getDisplayName(Locale.TRADITIONAL_CHINESE));

        AtomicInteger told = new AtomicInteger();
        I18N.addLocaleListener(told::incrementAndGet);
        I18N.setLocale(Locale.FRENCH);
        try {
            assertEquals(1, told.get());
            assertEquals("An internal error occurred.", I18N.get(ClientException.DEFAULT_MESSAGE_CODE));
            assertEquals("Login failed for user bob.", I18N.get("error_login", "bob"));
        } finally {
            // Restores English so that later tests, which compare English message texts, see the
            // usual locale.
            I18N.setLocale(Locale.ENGLISH);
        }
    }
}
