package io.github.rosemoe.sora.lang.completion;

import android.content.Context;

import com.galnero.KeyData;

import io.github.rosemoe.sora.text.CharPosition;
import io.github.rosemoe.sora.text.ContentReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keyword completion for the config's keywords. The keywords come from setKeywords (inherited),
 * and matching ignores case whatever the lowerCase flag says. The "提示方式" setting picks the
 * rule: false (the default) offers keywords that start with the typed prefix, true offers
 * keywords that contain it.
 */
public class IdentifierAutoComplete2 extends IdentifierAutoComplete {
    private final Context context;
    private identifierAuto ia;

    public IdentifierAutoComplete2(Context context) {
        this.context = context;
    }

    /**
     * Returns null for an entry that holds no keyword: null, empty or only spaces.
     */
    public static KeyData getKeyData(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        return new KeyData(s.trim());
    }

    public void setIa(identifierAuto ia) {
        this.ia = ia;
    }

    /**
     * Publishes the matching keywords in their given order. The listener hears the count only
     * when there is at least one item. The identifiers are not used.
     */
    @Override
    public void requireAutoComplete(ContentReference reference, CharPosition position, String prefix, CompletionPublisher publisher, Identifiers identifiers) {
        String[] keywords = getKeywords();
        if (prefix == null || prefix.length() == 0 || keywords == null) {
            return;
        }
        boolean fuzzy = context.getSharedPreferences("set", Context.MODE_PRIVATE).getBoolean("提示方式", false);
        String lowPrefix = prefix.toLowerCase(Locale.ROOT);
        List<CompletionItem> items = new ArrayList<>();
        for (String keyword : keywords) {
            if (keyword == null || keyword.isEmpty()) {
                continue;
            }
            String low = keyword.toLowerCase(Locale.ROOT);
            if (fuzzy ? low.contains(lowPrefix) : low.startsWith(lowPrefix)) {
                items.add(new SimpleCompletionItem(keyword, "Keyword", prefix.length(), keyword).kind(CompletionItemKind.Keyword));
            }
        }
        publisher.addItems(items);
        if (ia != null && !items.isEmpty()) {
            ia.open(items.size());
        }
    }
}
