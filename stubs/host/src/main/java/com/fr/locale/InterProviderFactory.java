// Stand-in for the host platform: localised texts; without language packs a key stands for its text.
package com.fr.locale;

public class InterProviderFactory {

    private static final LocaleProvider PROVIDER = new LocaleProvider();

    public static LocaleProvider getProvider() {
        return PROVIDER;
    }

    public static LocaleProvider getFrontProvider() {
        return PROVIDER;
    }

    public static class LocaleProvider {

        public String getLocText(String key) {
            return key;
        }
    }
}
