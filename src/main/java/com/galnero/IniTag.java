package com.galnero;

import io.github.rosemoe.sora.util.ArrayList;

import java.util.HashMap;
import java.util.Map;

/**
 * One section of the config package: names, the entry of its keys in the zip, the header
 * patterns (PR), its TR pair, and the header line last matched in the editor.
 */
public class IniTag {
	private String nameCh = "";
	private String nameEn = "";
	private String filePath = "";
	private String originalText = "";
	private final ArrayList<String> PR = new ArrayList<>();
	private final Map<String,String> TR = new HashMap<>();

	public void setNameCh(String nameCh) {
		this.nameCh = nameCh;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public ArrayList<String> getPR() {
		return PR;
	}

	public Map<String,String> getTR() {
		return TR;
	}

	public void setOriginalText(String originalText) {
		this.originalText = originalText;
	}

	public String getOriginalText() {
		return originalText;
	}
}
