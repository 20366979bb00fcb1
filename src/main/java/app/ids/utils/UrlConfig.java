package app.ids.utils;

/**
 * Service URLs shared by all tasks.
 */
public class UrlConfig {

    /**
     * Empty until the first TranslateTask fills it from ConfigLoader.getTranslationUrl.
     */
    public static String TRANSLATION_URL = "";
}
