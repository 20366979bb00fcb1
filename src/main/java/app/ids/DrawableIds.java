/*
 * Holds one drawable resource id, loaded into the mic image when listening ends.
 */
package app.ids;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

public final class DrawableIds {
    public static final int placeholderImage=R.drawable.ic_mic;
}
