package app.common.util;

public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
