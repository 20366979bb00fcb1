/*
 * Translates a text on a background thread by requesting a URL built from a configured template
 * and reading the first element of the returned JSON array. The constructor loads the template
 * into UrlConfig if it is still empty. setParams must be called before execute; doInBackground
 * fetches and parses, and onPostExecute passes the result to the callback on the main thread. Any
 * failure yields an empty string.
 */
package app.ids;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

import app.ids.utils.ConfigLoader;
import app.ids.utils.UrlConfig;

public class TranslateTask extends AsyncTask<String, Void, String>{
    private ResultCallback callback;

    /**
     * Empty until setParams is called.
     */
    private String text = "";
    private String sourceLang = "";
    private String targetLang = "";

    public interface ResultCallback {
        void onResult(String result);
    }

    public TranslateTask(Context context, final ResultCallback callback) {
        this.callback = callback;

        // UrlConfig.TRANSLATION_URL is static, so only the first task after it is cleared loads
        // it.
        if (TextUtils.isEmpty(UrlConfig.TRANSLATION_URL)) {
            UrlConfig.TRANSLATION_URL = ConfigLoader.getTranslationUrl(context);
        }

    }

    @Override
    protected String doInBackground(String... params) {
        String response = "";

        try {
            // Exceptions are swallowed, so the callback gets "" on any network or parse failure.
            response = fetchTranslation();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        // The callback must be non-null; it is called with no check.
        callback.onResult(result);
    }

    /**
     * Must be called before execute, because doInBackground reads these fields.
     */
    public void setParams(String text, String sourceLanguageCode, String targetLanguageCode){
        this.text = text; this.sourceLang = sourceLanguageCode; this.targetLang = targetLanguageCode;
    }

    // Fetches the translation of the text from the configured translation URL
    private String fetchTranslation() throws IOException, JSONException {
        // ## takes the source code and ** the target, and the encoded text is appended at the end;
        // e.g. a template ending sl=##&tl=**&q= with en, fr and "hi there" ends
        // sl=en&tl=fr&q=hi+there.
        String url = UrlConfig.TRANSLATION_URL.replace("##", sourceLang).replace("**", targetLang) + URLEncoder.encode(text, "UTF-8");
        URL obj = new URL(url);

        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        con.setRequestProperty("User-Agent", "Mozilla/5.0");

        StringBuilder response = new StringBuilder();
        // The reader and the connection are closed on the error path too.
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()))) {
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                // readLine strips line breaks, so a multi-line body is joined into one string for
                // the JSON parser.
                response.append(inputLine);
            }
        } finally {
            con.disconnect();
        }

        return parseTranslation(response.toString());
    }

    /**
     * Each segment is an array whose first item is translated text; the texts are joined with
     * single spaces, skipping empty and "null" entries. For example, segments "Bonjour" and "le
     * monde" give "Bonjour le monde".
     */
    private String parseTranslation(String text) throws JSONException {
        StringBuilder sb = new StringBuilder();

        // Convert response to JSON array.
        JSONArray array = new JSONArray(text);
        // The 0 index element contains the translation information.
        JSONArray array2 = array.getJSONArray(0);

        // Loop through array to retrieve all translated text and append it to the result.
        for (int i = 0; i < array2.length(); i++) {
            // Convert translated text to array.
            JSONArray array3 = array2.getJSONArray(i);

            String text1 = array3.getString(0);
            if (!TextUtils.isEmpty(text1) && !text1.equals("null")) {
                sb.append(" " + text1);
            }

        }

        // Assigns to the parameter only; the text field set by setParams is unchanged.
        text= sb.toString().trim();

        return text;
    }
}
