package com.bridania.master.util;

import java.util.Locale;

/**
 * The device's language.
 */
public final class LocaleUtil {

    public enum Language {
        ENGLISH, SPANISH, PORTUGUESE, FRENCH, GERMAN, FINNISH, CROATIAN
    }

    private LocaleUtil() {
    }

    /** The device's language; English for a language the app has no texts for. */
    public static Language getLanguage() {
        switch (getLanguageIso()) {
            case "es":
                return Language.SPANISH;
            case "pt":
                return Language.PORTUGUESE;
            case "fr":
                return Language.FRENCH;
            case "de":
                return Language.GERMAN;
            case "fi":
                return Language.FINNISH;
            case "hr":
                return Language.CROATIAN;
            default:
                return Language.ENGLISH;
        }
    }

    /** The ISO 639 code of the device's language, such as "es". */
    public static String getLanguageIso() {
        return Locale.getDefault().getLanguage();
    }
}
