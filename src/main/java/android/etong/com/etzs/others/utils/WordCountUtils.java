/*
 * Counts text width in mixed Chinese and Latin input, where ASCII characters count as half and
 * every other character counts as one. The same weighting is used to cut a string.
 */
package android.etong.com.etzs.others.utils;

public class WordCountUtils {

    public static int calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {

            int tmp = (int) c.charAt(i);
            // Code points 1 to 126 count 0.5. NUL, DEL and all non-ASCII characters, including
            // CJK, count 1. For example, "ab中" gives 0.5 + 0.5 + 1 = 2.
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Math.round rounds halves up, so a single "a" (0.5) counts as 1.
        return (int) Math.round(len);
    }
    /**
     * 截取一定长度的字符串
     * @param c
     * @param max
     * @return
     */
    public static CharSequence subSequence(CharSequence c,int max)
    {
        double len = 0;
        // Weighs the first max characters, so max above c.length() makes charAt throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < max; i++) {

            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // The weighted total becomes the cut length in characters. For example, "abcd" with max 4
        // weighs 2 and returns "ab".
        return c.subSequence(0, (int) Math.round(len));
    }
}
