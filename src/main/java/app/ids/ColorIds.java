/*
 * Holds one color resource id, used to tint the speech error dialog title.
 */
package app.ids;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

public final class ColorIds {
    public static final int errorColor=R.color.error_title;
}
