package com.sun.vda.client.api;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JComponent;

public final class I18N {

    public interface LocaleListener {
        void localeChanged();
    }

    private final static String RESOURCE_BUNDLE = "com.sun.vda.client.resources.ClientLabels"; //$NON-NLS-1$

    private final static Locale[] LOCALES =
    {
        Locale.ENGLISH,
        Locale.GERMAN,
        Locale.FRENCH,
        new Locale("es"),
        new Locale("sv"),
        Locale.JAPANESE,
        Locale.KOREAN,
        Locale.SIMPLIFIED_CHINESE,
        Locale.TRADITIONAL_CHINESE,
        new Locale("nl")
    };

    private static List<LocaleListener> listeners;

    static {
        // Makes the locale the bundle resolved to the JVM-wide default. A base bundle with an
        // empty language falls back to English.
        ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
        if( bundle != null ) {
            Locale uiLocale = Locale.ENGLISH;
            if( bundle.getLocale().getLanguage().length() > 0 ) {
                uiLocale = bundle.getLocale();
            }
            Locale.setDefault(uiLocale);
            // Swing components created afterwards pick up the same locale.
            JComponent.setDefaultLocale(uiLocale);
        }

        listeners = new ArrayList<LocaleListener>();
    }

    /**
     * Find the best language name for the given locale.
     * The French can be found using the resource key:  language_fr_fr
     *
     * @param locale
     * @return the language name for the given locale
     */
    static public String getDisplayName(Locale locale) {
        // For SIMPLIFIED_CHINESE this tries "language_zh_cn", then "language_zh". Locale.FRENCH
        // has no country, so its first key is "language_fr_".
        String resourceKey = "language_" + locale.getLanguage() + "_" + locale.getCountry().toLowerCase();
        String displayName = get(resourceKey);
        // Relies on get() returning the key itself when the bundle lacks it.
        if( displayName.equals(resourceKey) ) {
            resourceKey = "language_" + locale.getLanguage();
            displayName = get(resourceKey);
            if( displayName.equals(resourceKey) ) {
                // System display name as a fall back.
                displayName = locale.getDisplayName();
            }
        }
        return displayName;
    }

    static public Map<String,Locale> getLocales() {

        // Sorted by display name. If two locales share a display name, only the later one is kept.
        Map<String,Locale> result = new TreeMap<String,Locale>();
        for (Locale l : LOCALES) {
            result.put(getDisplayName(l), l);
        }

        return result;
    }
    
    public static boolean isCurrent(Locale l) {
        return Locale.getDefault().equals(l);

    }
    static public void setLocale(Locale l)  {
        // Does nothing for null or the current locale. Listeners are told only after both defaults
        // have changed.
        if( l != null && !isCurrent(l)) {
            Locale.setDefault(l);
            JComponent.setDefaultLocale(l);
            for (LocaleListener listener : listeners) {
                listener.localeChanged();
            }
        }
    }

    static public String getResource( ResourceBundle bundle, String key, Object[] args ) {

        String resource = null;
        try {
            if( key != null ) {
                resource = bundle.getString(key);
            }
        } catch (MissingResourceException e) {
            // A missing key falls back to the key text, which is still formatted as a pattern when
            // args are given.
            resource = key;
        }

        if (args != null) {
            // MessageFormat treats single quotes as quoting, so a lone apostrophe in the text is
            // dropped.
            MessageFormat formatter = new MessageFormat(resource);
            resource = formatter.format(args);
        }

        return resource;
    }

    /**
     * Retrieve an I18N text for the given key from the
     * resource bundle. If the key can not be found in
     * the resource bundle the key argument will be returned.
     *
     * @param key that identifies the text object
     * @return an I18N text that matches the key, or the key
     * if no matching text exists in the resource bundle.
     * @see ResourceBundle for more information about retrieving I18N string.
     */
    static public String get(String key)  {
        // The bundle is fetched on every call with the current default locale, so setLocale
        // applies to later lookups.
        return getResource(ResourceBundle.getBundle(RESOURCE_BUNDLE), key, null);
    }

    /**
     * Retrieve an I18N text for the given key from the
     * resource bundle. If the key can not be found in
     * the resource bundle the key argument will be returned.
     * The placeholder strings {index} in the text are
     * replaced by the strings in the values array.
     *
     * @param key that identifies the text object
     * @param args to use for replacement of the placeholders
     * {0} {1} {2} and so on. (the index starts at 0).
     * @return an I18N text that matches the key, or the key
     * if no matching text exists in the resource bundle.
     * @see ResourceBundle,MessageFormat for more information about retrieving I18N string.
     */
    static public String get(String key, Object... args)  {
        return getResource(ResourceBundle.getBundle(RESOURCE_BUNDLE), key, args);
    }

    private I18N() {
    }
    
    static public void addLocaleListener(LocaleListener listener) {
        listeners.add(listener);
    }
}
