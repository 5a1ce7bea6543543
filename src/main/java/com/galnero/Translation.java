/*
 * Loads a translation table from a JSON entry in a zip archive and rewrites text line by line
 * between two vocabularies. Each line is split at its first colon, and only the part before it is
 * looked up: first in the exact maps, then in wildcard rules whose ".*" gaps carry over the
 * matched text. The constructor fills all four maps, and every lookup method only reads them.
 */
package com.galnero;

import com.welrelio.CodeEditText;
import com.welrelio.TextUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Translation {
	public static int CH = 0;
	public static int EN = 1;
	public static int Unknown = 2;

	Map<String, String> mapCh = new HashMap<>();
	Map<String, String> mapEn = new HashMap<>();
	Map<String, String> mapChs = new HashMap<>();
	Map<String, String> mapEns = new HashMap<>();
	Zip zip;
	String content;

	public Translation(String zippath) {
		if (zip == null) {
			zip = new Zip();
		}
		try {
			// 需注意格式，否则出错
			JSONObject json;
			// Any exception from reading or parsing ends the constructor silently, leaving the
			// maps empty or partly filled; a null entry leaves them empty.
			byte[] fileContent = zip.readZipEntry(zippath, "配置.json");
			// 解析json
			if (null != fileContent) {
				content = new String(fileContent, "UTF-8");

				json = new JSONObject(content);
				JSONObject tr = null;
				if (json != null && (tr = json.optJSONObject("TR")) != null) {
					Iterator<String> iter = tr.keys();
					while (iter.hasNext()) {
						String name = iter.next();
						if (name != null && tr.optString(name, "") != null) {
							// mapEn maps each JSON name to its value and mapCh maps the value back
							// to the name; when two names share a value, whichever the iterator
							// reaches last wins in mapCh.
							mapEn.put(name, tr.optString(name, ""));
							mapCh.put(tr.optString(name, ""), name);
							// 含通配符 .* 的条目另存为规则
							if (name.contains(".*") && tr.optString(name, "").contains(".*")) {
								mapEns.put(name, tr.optString(name, ""));
								mapChs.put(tr.optString(name, ""), name);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * EN routes each line through getEnText, which reads mapCh (value to name); any other type
	 * uses getChText, which reads mapEn. With TR {"a":"b"}, EN turns "b:1" into "a:1".
	 */
	public String getLanguageText(CodeEditText codeeditor, int type) {
		if (codeeditor != null) {
			String text = "";
			for (int i = 0; i < codeeditor.getLineCount(); i++) {
				if (type == EN) {
					text = text + "\n" + (this.getEnText(codeeditor.getLineText(i)));
				} else {
					text = text + "\n" + (this.getChText(codeeditor.getLineText(i)));
				}
			}
			// Lines are joined with a leading newline that is stripped here.
			if (text.startsWith("\n")) {
				text = text.substring(1, text.length());
			}

			return text;
		}
		return "";

	}

	public String getLanguageSelectText(String text) {
		String newtext = "";

		// The limit -1 keeps trailing empty lines.
		String[] texts = text.split("\n", -1);
		if (texts != null) {
			for (int i = 0; i < texts.length; i++) {
				// Each line goes through the direction-free lookup, which tries both maps and both
				// rule sets.
				newtext = newtext + "\n" + (this.getLanguageText(texts[i]));
			}
			if (newtext.startsWith("\n")) {
				newtext = newtext.substring(1, newtext.length());
			}

			return newtext;
		}

		return text;
	}

	public void setLanguageText(CodeEditText codeeditor, int type) {
		String text = getLanguageText(codeeditor, type);
		codeeditor.setText(text);
	}

	public int getLanguage(String key) {
		// mapCh is checked first, so a word that is both a name and a value reports CH.
		if (mapCh.containsKey(key)) {
			return CH;
		} else if (mapEn.containsKey(key)) {
			return EN;
		}

		return Unknown;
	}

	public String getLanguageText(String text) {
		String key = null;
		String value = null;

		String[] keys = getKey(text);

		// A null from getKey means the line starts with a colon, and the line is returned
		// untouched.
		if (keys == null) {
			return text;
		} else {
			key = keys[0];
			value = keys[1];
			String keyL = "";
			// A leading "#" is kept in the output but left out of the lookup; a key of just "#"
			// returns the line as is.
			if (key.startsWith("#")) {
				if (key.length() > 1) {
					keyL = "#";
					key = key.substring(1, key.length());
				} else {
					return text;
				}
			}

			if (mapCh.containsKey(key)) {
				return keyL + mapCh.get(key) + value;
			}

			else if (mapEn.containsKey(key)) {
				return keyL + mapEn.get(key) + value;
			}

			String s = ruleStr(mapEns, key);
			// Only when mapEns leaves the key unchanged is mapChs tried.
			if (s.equals(key)) {
				s = ruleStr(mapChs, key);
			}

			return keyL + s + value;
		}

	}

	public String getChText(String text) {
		String key = null;
		String value = null;

		String[] keys = getKey(text);

		if (keys == null) {
			return text;
		} else {
			key = keys[0];
			value = keys[1];
			String keyL = "";
			if (key.startsWith("#")) {
				if (key.length() > 1) {
					keyL = "#";
					key = key.substring(1, key.length());
				} else {
					return text;
				}
			}

			if (mapEn.containsKey(key)) {
				return keyL + mapEn.get(key) + value;
			}

			return keyL + ruleStr(mapEns, key) + value;
		}

	}

	public String getEnText(String text) {
		String key = null;
		String value = null;

		String[] keys = getKey(text);

		if (keys == null) {
			return text;
		} else {
			key = keys[0];
			value = keys[1];

			String keyL = "";
			if (key.startsWith("#")) {
				if (key.length() > 1) {
					keyL = "#";
					key = key.substring(1, key.length());
				} else {
					return text;
				}
			}
			if (mapCh.containsKey(key)) {
				return keyL + mapCh.get(key) + value;
			}

			return keyL + ruleStr(mapChs, key) + value;
		}

	}

	public String keyCh(String key) {

		if (mapEn.containsKey(key)) {
			return mapEn.get(key);
		}

		return ruleStr(mapEns, key);

	}

	public String keyEn(String key) {
		if (mapCh.containsKey(key)) {
			return mapCh.get(key);
		}

		return ruleStr(mapChs, key);

	}

	// 规则字符串获取替换
	public String ruleStr(Map<String,String> map,String keyStr) {
		// The maps are hash maps, so when several rules match, the first one in iteration order is
		// used.
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
			String key = iterator.next();
			String value = map.get(key);
			if (keyStr.equals("")) {
				return "";
			}
			// 正则原则
			if (TextUtil.isMatchedWithRegex(keyStr, key)) {
				// The rule's name and value are cut at each ".*" into literal pieces that must
				// pair up one to one.
				key = key.replaceAll("\\.\\*","#");
				value = value.replaceAll("\\.\\*","#");
				String[] keys = key.split("#");
				String[] values = value.split("#");
				String keyStr1 = keyStr;
				String keyStr2 = keyStr;
				if (keys != null && values != null && keys.length == values.length) {
					// The pieces are regex and replacement text as the rule gives them; a piece that
					// is not valid alone leaves the key unchanged, as a rule that doesn't match.
					try {
					for (int i = 0; i < keys.length; i++) {
						if (!keys[i].equals(values[i])) {
							// With rule "a.*b" to "x.*y" and key "a1b": keyStr1 goes "x1b" then
							// "x1y", which is returned.
							keyStr1 = keyStr1.replaceFirst(keys[i], values[i]);
							keyStr2 = keyStr2.replaceFirst(keys[i], "");
							// If a piece still occurs after its first occurrence is removed, the
							// place to replace is ambiguous (piece "a" in "aab"), so the key is
							// returned unchanged.
							if (keyStr2.contains(keys[i])) {
								return keyStr;
							}
						}
					}
					} catch (IllegalArgumentException e) {
						return keyStr;
					}
				} else {
					return keyStr;
				}
				return keyStr1;
			}

		}

		return keyStr;

	}

	// 按第一个冒号拆分为 key 和 value
	public String[] getKey(String str) {
		// No colon makes the whole line the key with an empty value.
		int flagIndex = str.indexOf(':');
		if (flagIndex == -1) {
			return new String[] { str, "" };
		}

		if (flagIndex == 0) {
			return null;
		}
		String key = str.substring(0, flagIndex);
		// The value keeps the colon, so key plus value rebuilds the line once spaces are dropped.
		String value = str.substring(flagIndex, str.length());

		if (key.contains(" ")) {
			// Spaces and tabs are stripped from the key only: "  foo : bar" gives key "foo" and
			// value ": bar".
			key = key.replaceAll(" ", "");
		}
		if (key.contains("\t")) {
			key = key.replaceAll("\t", "");
		}

		return new String[] { key, value };
	}

}
