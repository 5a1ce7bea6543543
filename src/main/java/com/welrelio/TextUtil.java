/*
 * Static text helpers: clipboard copy, regex and colour checks, file-extension tests and colour
 * formatting.
 */
package com.welrelio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextUtil {

	private static final String[] PIC = {".png", ".jpg", ".jpeg", ".bmp", ".webp", ".gif"};
	private static final String[] MUSIC = {".ogg", ".wav", ".mp3", ".m4a", ".aac", ".flac"};

	//复制文本到剪贴板
	public static void copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	//整段文本是否匹配正则 正则无效时为false
	public static boolean isMatchedWithRegex(String text, String regex) {
		if (text == null || regex == null) {
			return false;
		}
		try {
			return Pattern.matches(regex, text);
		} catch (PatternSyntaxException e) {
			return false;
		}
	}

	//空白行
	public static boolean isNull(String s) {
		return s == null || s.trim().isEmpty();
	}

	//十六进制颜色 RRGGBB 或 AARRGGBB 可带#
	public static boolean isColor(String s) {
		return s != null && s.matches("#?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
	}

	//图片文件 逗号分隔的多个也算
	public static boolean isPic(String s) {
		return isFiles(s, PIC);
	}

	//音频文件 逗号分隔的多个也算
	public static boolean isMusic(String s) {
		return isFiles(s, MUSIC);
	}

	private static boolean isFiles(String s, String[] exts) {
		if (s == null || s.trim().isEmpty()) {
			return false;
		}
		// Every comma-separated part must end in a listed extension, ignoring case: "a.png, B.JPG"
		// is true, "a.png,b.txt" false, and an empty part as in ",a.png" fails, while split drops
		// trailing empty parts so "a.png," passes.
		for (String item : s.split(",")) {
			String name = item.trim().toLowerCase();
			boolean ok = false;
			for (String ext : exts) {
				if (name.endsWith(ext)) {
					ok = true;
					break;
				}
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	//选中文本左边已有#时不再加# 保证只有一个#
	public static boolean isappend(String select, String selectWithLeft) {
		// With select "ab" and selectWithLeft "#ab" this is false, so no second # is added; a
		// selection already starting with # gives true.
		return select.startsWith("#") || !selectWithLeft.startsWith("#");
	}

	//颜色转 AARRGGBB 大写
	public static String colorToHex(int color, String prefix) {
		// %08X prints the int as eight unsigned hex digits, so 0xFF112233 with prefix "#" gives
		// "#FF112233".
		return prefix + String.format("%08X", color);
	}
}
