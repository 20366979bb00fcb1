package app.ids;

public final class DrawableIds {
    /**
     * Android resource id shown on the mic image when listening ends or fails.
     */
    public static final int placeholderImage=2131165484;
}
