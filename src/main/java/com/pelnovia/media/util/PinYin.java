package com.pelnovia.media.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin through pinyin4j: lower case, no tones, first reading of each character; other characters
 * are kept as they are.
 */
public class PinYin {

	public static String getPinYin(String text) {
		return convert(text, false);
	}

	/** The first letter of each character's pinyin, e.g. "南宁" gives "nn". */
	public static String getPinYinHeadChar(String text) {
		return convert(text, true);
	}

	private static String convert(String text, boolean headOnly) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			if (pinyins == null || pinyins.length == 0) {
				sb.append(c);
			} else {
				sb.append(headOnly ? pinyins[0].substring(0, 1) : pinyins[0]);
			}
		}
		return sb.toString();
	}
}
