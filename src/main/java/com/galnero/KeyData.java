package com.galnero;

/**
 * One entry of the config package's "keywords" array, as IdentifierAutoComplete2.getKeyData
 * makes it. The keyword text is kept as written, e.g. "true", "LAND" or "ROOT:".
 */
public class KeyData {
    private final String keyword;

    public KeyData(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
