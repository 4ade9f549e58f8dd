/*
 * Static helpers for the click-read code: copying part of a list, counting directory entries, and
 * formatting file sizes, percentages and query strings. Formatting with a pattern and percentages
 * uses Locale.CHINA, so the output does not depend on the device locale.
 */
package com.valrevio.clickread;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MediaUtils {
    /**
     * Copies the elements from fromIndex up to, but not including, toIndex into a new list, so
     * later changes to org do not affect it; an index outside org throws IndexOutOfBoundsException
     * from get.
     */
    public static <O> List<O> subList(List<O> org, int fromIndex, int toIndex) {
        List<O> list = new ArrayList<>();
        for (int i = fromIndex; i < toIndex; i++) {
            list.add(org.get(i));
        }
        return list;
    }

	private static String cleanText(String input) {
		Map<String, String> map = new HashMap<>();
		map.put("", "");
		map.put("", "");
		map.put("", "");
		for (Map.Entry<String, String> entry : map.entrySet()) {
			input = input.replace(entry.getKey(), entry.getValue());
		}
		return input;
	}

    /**
     * 获取文件夹下文件个数
     *
     */
    public static long countFiles(String path) {
        // A path that is missing, or that names a regular file, counts as 0; entries are counted
        // without recursing into subdirectories.
        File f = new File(path);
        if (f.exists() && f.isDirectory()) {
            return f.list().length;
        }
        return 0;
    }

    public static String formatFileSize(Long size, Fragment fragment) {
        if (size == null) {
            return null;
        }
        // The Fragment overload delegates using the fragment's current context.
        return formatFileSize(size, fragment.getContext());

    }

	public static String formatFileSize(Long size, Context context) {
		if (size == null) {
			return null;
		}
		// Formatter.formatFileSize scales the size to the largest fitting unit and follows the
		// context's locale.
		String sizeText = Formatter.formatFileSize(context, size);
		if (!TextUtils.isEmpty(sizeText)) {
			sizeText = cleanText(sizeText);
		}
		return sizeText;
    }

    /**
     * 格式化百分数字符串，为空、"null" 或无法解析时返回空串
     */
    public static String formatPercentText(String percent) throws NumberFormatException {

        // The literal text "null" is treated the same as empty, which covers values that were
        // turned into strings from null.
        if (TextUtils.isEmpty(percent) || "null".equals(percent)) {
            return "";
        }
        String ret = "";
        try {
            // A parse failure is caught, so the empty string is returned and the declared
            // NumberFormatException never escapes.
            ret = formatPercent(Float.valueOf(percent).floatValue());
        } catch (Exception e) {
        }
        return ret;
    }

    public static String format(String pattern, Object... args) {
        return String.format(Locale.CHINA, pattern, args);
    }

    private static String formatPercent(float percent) {
        // The input is a whole-number percentage turned into a fraction with two decimals: "50"
        // becomes 0.5, formatted as "0.50".
        return String.format(Locale.CHINA, "%.2f", percent / 100f);
    }

    static String buildQuery(Map<String, Object> map) {
        List<String> paramArr = new ArrayList<>();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            // Each pair is written as key=value with no URL encoding; the parameter order follows
            // the map's key iteration order, and a null value appears as the text "null".
            paramArr.add(key + "=" + map.get(key));
        }
        return StringUtils.join(paramArr, "&");
    }

}
