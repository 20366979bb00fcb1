package app.ids.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings file (config.properties) and the language list (languages.json) from the
 * app's assets. A file that cannot be read gives an empty string.
 */
public class ConfigLoader {

    private static String getSetting(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty(key, "");
    }

    /**
     * The translation URL template: ## is the source code, ** the target code, and the encoded
     * text goes at its end.
     */
    public static String getTranslationUrl(Context context) {
        return getSetting(context, "translation_url");
    }

    /**
     * The audio URL template: ** is the language code and ## the encoded text.
     */
    public static String getPlayerUrl(Context context) {
        return getSetting(context, "player_url");
    }

    /**
     * Returns the JSON text of the language list, read as UTF-8.
     */
    public static String loadLanguageJson(Context context) {
        try (InputStream in = context.getAssets().open("languages.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
