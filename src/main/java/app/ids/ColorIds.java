package app.ids;

public final class ColorIds {
    /**
     * Android resource id used as the error title colour.
     */
    public static final int errorColor=2131034167;
}
