package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.stable.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类提供获取java8中StringJoiner相同功能的方法
 * <p>
 *
 * 该类提供java6和java7兼容相同字符串操作方法
 */
public class StringHelper {

    /**
     * Matches tab, carriage return and line feed.
     */
    private static final Pattern PATTERN = Pattern.compile("[\t\r\n]");
    private static final int ZERO = 0;

    /**
     * Gets equivalent method to {@code StringJoiner.add(CharSequence)}.
     *
     * @param array     the array of values to join together, may be null
     * @param separator the separator character to use
     * @return {@code String} of joined elements, and {@code null} if {@code array} is {@code null}
     */
    public static String join(Object[] array, String separator) {
        // A null array gives null. Otherwise the whole array is joined.
        return array == null ? null : join(array, separator, ZERO, array.length);
    }

    /**
     * Joins the elements of the provided array into a single String
     * containing the provided list of elements.
     *
     * @param array      the array of values to join together, may be null
     * @param separator  the separator character to use
     * @param startIndex the first index to start joining from.  It is
     *                   an error to pass in an end index past the end of the array
     * @param endIndex   the index to stop joining from (exclusive). It is
     *                   an error to pass in an end index past the end of the array
     * @return {@code String} of joined elements, and {@code null} if {@code array} is {@code null}
     */
    public static String join(Object[] array, String separator, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        // A null separator joins the elements with nothing between them.
        if (separator == null) {
            separator = StringUtils.EMPTY;
        }

        int bufSize = endIndex - startIndex;
        // An empty or reversed range gives an empty string, not null. Indices are not
        // bounds-checked.
        if (bufSize <= 0) {
            return StringUtils.EMPTY;
        }

        StringBuilder buf = new StringBuilder();

        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buf.append(separator);
            }
            // A null element adds nothing, but its separators stay, so ["a", null, "b"] with ","
            // gives "a,,b".
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    /**
     * 去除掉所有空行和空格
     *
     * @param str
     * @return
     */
    public static String removeBlankLinesAndSpaces(String str) {
        if (str == null) {
            return null;
        }
        int index = 0;
        StringBuilder stringBuilder = new StringBuilder();
        // Each line loses its tabs and CRs and is trimmed. Lines left empty are dropped, and
        // spaces inside a line stay. For example, " a b \r\n\n\tc" gives "a b\nc".
        for (String line : str.split("\n")) {
            String formatLine = PATTERN.matcher(line).replaceAll(StringUtils.EMPTY).trim();
            if (StringUtils.isNotEmpty(formatLine)) {
                if (index > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(formatLine);
                index++;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 按lineNumber选择文本中的行
     *
     * @param str
     * @param startIndex
     * @param endIndex
     * @return
     */
    public static String selectLines(String str, int startIndex, int endIndex) {
        if (str == null) {
            return null;
        }
        // Checked before clamping, so start > end gives an empty string even when both are out of
        // range.
        if (startIndex > endIndex) {
            return StringUtils.EMPTY;
        }
        // String.split drops trailing empty strings, so trailing blank lines do not count toward
        // lines.length.
        String[] lines = str.split("\n");
        // The range is half-open and clamped to the lines, so "a\nb\nc" with 1 and 5 gives "b\nc".
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (endIndex > lines.length) {
            endIndex = lines.length;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = startIndex; i < endIndex; i++) {
            if (StringUtils.isNotEmpty(lines[i])) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(lines[i]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取指定字符串的出现次数
     *
     * @param str
     * @param target
     * @return
     */
    public static int getWordCount(String str, String target) {
        if (str == null || target == null) {
            return 0;
        }
        int count = 0;
        // target is compiled as a regular expression, so "." matches any character. Matches do not
        // overlap: "aa" occurs once in "aaa".
        Pattern pattern = Pattern.compile(target);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            count++;
        }
        return count;
    }
}
