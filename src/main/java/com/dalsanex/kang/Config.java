package com.dalsanex.kang;

import java.util.Locale;

public final class Config {

    static {
        // Reads BuildConfig.LANGUAGE directly because LANGUAGES stays null until its own
        // initializer runs later.
        String[] languages = BuildConfig.LANGUAGE;
        int i = 0;
        int length = languages.length;
        String matchedLanguage = null;
        // Pick the first supported language that matches the device language
        while (true) {
            if (i >= length) {
                break;
            }
            String candidate = languages[i];
            // The device language is read during class loading only, so later locale changes are
            // not picked up.
            String deviceLanguage = Locale.getDefault().getLanguage();
            if (deviceLanguage.contains(candidate)) {
                matchedLanguage = candidate;
                break;
            }

            i++;
        }

        // Falls back to DEFAULT_LANGUAGE when LANGUAGE is empty or no entry matches.
        Config.language = matchedLanguage != null ? matchedLanguage : BuildConfig.DEFAULT_LANGUAGE;
        Config.homeConnect = BuildConfig.URL_HOME_CONNECT.replace("{lang}", Config.language);
        Config.homeNotConnect = BuildConfig.URL_HOME_NOT_CONNECT.replace("{lang}", Config.language);

    }

    /**
     * The language of the app.
     * */
    private static String language;

    /**
     * The URL to reach the connected home.
     * */
    private static String homeConnect;

    /**
     * The URL to reach the not connected home.
     * */
    private static String homeNotConnect;

    /**
     * The languages supported by the app.
     * */
    private static final String[] LANGUAGES = BuildConfig.LANGUAGE;

    /**
     * The URL to login, with a placeholder for the language.
     * */
    public static final String URI_LOGIN = BuildConfig.URI_LOGIN;

    /**
     * The URL to login with fb, with a placeholder for the language.
     * */
    public static final String URI_LOGIN_FB = BuildConfig.URI_LOGIN_FB;

    /**
     * The URL to update the push notification token, with a placeholder for the language.
     * */
    public static final String URI_PUSH_NOTIFICATION = BuildConfig.URI_PUSH_NOTIFICATION;

    public static final String DEFAULT_LANGUAGE = BuildConfig.DEFAULT_LANGUAGE;
    public static final String KANG_APP_MEDIA = BuildConfig.KANG_APP_MEDIA;
    public static final String KANG_APP_VERSION = BuildConfig.VERSION_NAME;
    public static final String HOME_CONNECT_SUFFIX = BuildConfig.HOME_CONNECT_SUFFIX;
    public static final String KANG_REGISTER = BuildConfig.KANG_REGISTER;
    public static final String KANG_LOST_PASSWORD = BuildConfig.KANG_LOST_PASSWORD;

    public static final Config INSTANCE;

    public final String getHomeConnect() {
        return Config.homeConnect;
    }

    public final void setHomeConnect(String homeConnect) {
        Config.homeConnect = homeConnect;
    }

    public final String getHomeNotConnect() {
        return Config.homeNotConnect;
    }

    public final void setHomeNotConnect(String homeNotConnect) {
        Config.homeNotConnect = homeNotConnect;
    }

    public final String[] getLANGUAGES() {
        return LANGUAGES;
    }


    /**
     * Private, so INSTANCE is the only object; all accessors read and write shared static state.
     */
    private Config() {
    }

    static {
        INSTANCE = new Config();
    }

    public final String getLanguage() {
        return Config.language;
    }

    /**
     * Does not recompute homeConnect or homeNotConnect; set those separately.
     */
    public final void setLanguage(String language) {
        Config.language = language;
    }
}
