/*
 * Implements sora's Language for the app's editor. IniAnalyzeManager rebuilds per-line spans from
 * the full text, and requireAutoComplete hands the typed prefix to an IdentifierAutoComplete2.
 * Both paths use isKeyChar as the word rule; highlighting also uses the keyword array copied from
 * the KeyData list in the constructor. Indentation, formatting and symbol pairs are left off or
 * empty.
 */
package io.github.rosemoe.sora.langs.java;

import android.content.Context;
import android.os.Bundle;

import com.galnero.KeyData;

import io.github.rosemoe.sora.lang.EmptyLanguage;
import io.github.rosemoe.sora.lang.Language;
import io.github.rosemoe.sora.lang.analysis.AnalyzeManager;
import io.github.rosemoe.sora.lang.analysis.SimpleAnalyzeManager;
import io.github.rosemoe.sora.lang.completion.CompletionHelper;
import io.github.rosemoe.sora.lang.completion.CompletionPublisher;
import io.github.rosemoe.sora.lang.completion.IdentifierAutoComplete2;
import io.github.rosemoe.sora.lang.format.Formatter;
import io.github.rosemoe.sora.lang.smartEnter.NewlineHandler;
import io.github.rosemoe.sora.lang.styling.MappedSpans;
import io.github.rosemoe.sora.lang.styling.Styles;
import io.github.rosemoe.sora.lang.styling.TextStyle;
import io.github.rosemoe.sora.text.CharPosition;
import io.github.rosemoe.sora.text.ContentReference;
import io.github.rosemoe.sora.util.ArrayList;
import io.github.rosemoe.sora.widget.SymbolPairMatch;
import io.github.rosemoe.sora.widget.schemes.EditorColorScheme;

import java.util.regex.Pattern;

/**
 * Language for the game's .ini files, despite its name. Colouring is done line by line:
 * "[section]" headers, "#" comment lines, "key: value" lines, and in values numbers, true/false
 * and the config's keywords. Completion offers the keywords last given to getAutoComplete().
 */
public class JavaLanguage implements Language {

    /**
     * Each constant packs one colour slot of the active EditorColorScheme into a span style;
     * HEADER also sets bold.
     */
    private static final long NORMAL = TextStyle.makeStyle(EditorColorScheme.TEXT_NORMAL);
    private static final long HEADER = TextStyle.makeStyle(EditorColorScheme.FUNCTION_NAME, 0, true, false, false);
    private static final long COMMENT = TextStyle.makeStyle(EditorColorScheme.COMMENT);
    private static final long KEY = TextStyle.makeStyle(EditorColorScheme.IDENTIFIER_VAR);
    // Keys such as "@copyFrom_skipThisSection" are the game's directives.
    private static final long DIRECTIVE = TextStyle.makeStyle(EditorColorScheme.ANNOTATION);
    private static final long COLON = TextStyle.makeStyle(EditorColorScheme.OPERATOR);
    private static final long VALUE = TextStyle.makeStyle(EditorColorScheme.IDENTIFIER_NAME);
    private static final long LITERAL = TextStyle.makeStyle(EditorColorScheme.LITERAL);
    private static final long KEYWORD = TextStyle.makeStyle(EditorColorScheme.KEYWORD);
    /**
     * A whole word counts as a number when it is an optional sign then digits with an optional
     * fraction, or a leading-dot fraction: "12", "-3." and "+.5" match, "1e5" does not.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");

    private final ArrayList<KeyData> keydataList;
    /**
     * Copied once from keydataList, so entries added to that list later do not reach highlighting.
     */
    private final String[] keywords;
    private final IdentifierAutoComplete2 autoComplete;
    private final IniAnalyzeManager analyzeManager = new IniAnalyzeManager();

    public JavaLanguage(Context context) {
        this(context, new ArrayList<>());
    }

    public JavaLanguage(Context context, ArrayList<KeyData> keydataList) {
        this.keydataList = keydataList;
        keywords = new String[keydataList.size()];
        for (int i = 0; i < keywords.length; i++) {
            keywords[i] = keydataList.get(i).getKeyword();
        }
        autoComplete = new IdentifierAutoComplete2(context);
    }

    public ArrayList<KeyData> getKeydataList() {
        return keydataList;
    }

    public IdentifierAutoComplete2 getAutoComplete() {
        return autoComplete;
    }

    /**
     * Letters (Chinese characters included, as keys can be shown in Chinese), digits and '_'.
     */
    static boolean isKeyChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    @Override
    public AnalyzeManager getAnalyzeManager() {
        return analyzeManager;
    }

    @Override
    public int getInterruptionLevel() {
        return INTERRUPTION_LEVEL_STRONG;
    }

    @Override
    public void requireAutoComplete(ContentReference content, CharPosition position, CompletionPublisher publisher, Bundle extraArguments) {
        // The prefix runs back from the cursor over key characters only, so after "hp: LA" it is
        // "LA"; the space and colon end it.
        String prefix = CompletionHelper.computePrefix(content, position, JavaLanguage::isKeyChar);
        autoComplete.requireAutoComplete(content, position, prefix, publisher, null);
    }

    @Override
    public int getIndentAdvance(ContentReference content, int line, int column) {
        return 0;
    }

    @Override
    public boolean useTab() {
        return false;
    }

    @Override
    public Formatter getFormatter() {
        return EmptyLanguage.EmptyFormatter.INSTANCE;
    }

    @Override
    public SymbolPairMatch getSymbolPairs() {
        return EmptyLanguage.EMPTY_SYMBOL_PAIRS;
    }

    @Override
    public NewlineHandler[] getNewlineHandlers() {
        return null;
    }

    @Override
    public void destroy() {
    }

    /**
     * Colours the whole text again after each change.
     */
    class IniAnalyzeManager extends SimpleAnalyzeManager<Void> {

        @Override
        protected Styles analyze(StringBuilder text, Delegate<Void> delegate) {
            MappedSpans.Builder builder = new MappedSpans.Builder();
            int line = 0;
            int start = 0;
            // The <= bound makes text ending in a newline yield its final empty line: "a\nb\n"
            // colours lines "a", "b" and "", then determine(2). A cancelled run stops early with
            // spans only for the lines seen.
            while (start <= text.length() && !delegate.isCancelled()) {
                int end = text.indexOf("\n", start);
                if (end < 0) {
                    end = text.length();
                }
                String s = text.substring(start, end);
                // Cutting a trailing carriage return lets CRLF lines be judged like LF ones and
                // gives the return no span of its own.
                if (s.endsWith("\r")) {
                    s = s.substring(0, s.length() - 1);
                }
                highlightLine(builder, line, s);
                line++;
                start = end + 1;
            }
            builder.determine(line - 1);
            return new Styles(builder.build());
        }

        private void highlightLine(MappedSpans.Builder builder, int line, String s) {
            String trimmed = s.trim();
            // The comment test comes first, so "#[x]" is a comment; both tests use the trimmed
            // line, so indented lines count, with the style starting at column 0.
            if (trimmed.startsWith("#")) {
                builder.addIfNeeded(line, 0, COMMENT);
            } else if (trimmed.startsWith("[")) {
                builder.addIfNeeded(line, 0, HEADER);
                int close = s.indexOf(']');
                if (close >= 0 && close + 1 < s.length()) {
                    builder.addIfNeeded(line, close + 1, NORMAL);
                }
            } else {
                int colon = s.indexOf(':');
                // colon > 0 rules out a line starting with ':' and the trimmed test one indented
                // before it; the key style starts at column 0, so leading spaces share it.
                if (colon > 0 && !trimmed.startsWith(":")) {
                    builder.addIfNeeded(line, 0, trimmed.startsWith("@") ? DIRECTIVE : KEY);
                    builder.addIfNeeded(line, colon, COLON);
                    // The value is scanned from just after the colon, e.g. column 3 for "hp: 10".
                    highlightValue(builder, line, s, colon + 1, VALUE);
                } else {
                    highlightValue(builder, line, s, 0, NORMAL);
                }
            }
        }

        /**
         * Marks, from column from on, each keyword that starts a word (the longest one wins), and
         * each word that is a number or true/false. Everything else gets the base style, which
         * also covers an empty value so that text typed there starts in it.
         */
        private void highlightValue(MappedSpans.Builder builder, int line, String s, int from, long base) {
            int n = s.length();
            int plain = from;
            int i = from;
            // Trace for "hp: -2 LAND" with keyword LAND, from 3: the space is skipped; "-2" at 4
            // is a number, so base at 3, LITERAL at 4, plain 6; "LAND" at 7 is a keyword, so base
            // at 6, KEYWORD at 7, plain 11, equal to n, so nothing follows.
            while (i < n) {
                char c = s.charAt(i);
                boolean wordStart = i == from || !isKeyChar(s.charAt(i - 1));
                // A sign or dot starts a word only before a digit, so "-2" and ".5" are words
                // while "-x" is not.
                boolean signed = (c == '-' || c == '+' || c == '.') && i + 1 < n && Character.isDigit(s.charAt(i + 1));
                if (!wordStart || !(isKeyChar(c) || signed)) {
                    i++;
                    continue;
                }
                int end = i + 1;
                // Dots stay inside the word so "1.5" is tested as one number; "a.b" is also one
                // word.
                while (end < n && (isKeyChar(s.charAt(end)) || s.charAt(end) == '.')) {
                    end++;
                }
                String word = s.substring(i, end);
                long style = base;
                if (NUMBER.matcher(word).matches() || word.equalsIgnoreCase("true") || word.equalsIgnoreCase("false")) {
                    style = LITERAL;
                } else {
                    int kwEnd = matchKeyword(s, i);
                    if (kwEnd > 0) {
                        style = KEYWORD;
                        // The keyword's end replaces the word's end, so a keyword may reach past
                        // the word, as "ROOT:" covers its colon, or stop inside it at a dot.
                        end = kwEnd;
                    }
                }
                // Spans are added only where the style leaves base, flushing the pending base run
                // from plain first so the text before the word keeps the base style.
                if (style != base) {
                    if (i > plain) {
                        builder.addIfNeeded(line, plain, base);
                    }
                    builder.addIfNeeded(line, i, style);
                    plain = end;
                }
                i = end;
            }
            if (plain < n || plain == from) {
                builder.addIfNeeded(line, plain, base);
            }
        }

        /**
         * End column of the longest keyword found at column i, or -1. A keyword ending in a word
         * character must not run on into the next word, so "LAND" does not match "LANDING".
         */
        private int matchKeyword(String s, int i) {
            int best = -1;
            for (String kw : keywords) {
                int end = i + kw.length();
                // end > best keeps the longest match, and among equal lengths the first listed
                // keyword; the last test lets a keyword ending in punctuation, such as "ROOT:", be
                // followed by anything.
                if (end > best && s.startsWith(kw, i)
                        && (end == s.length() || !isKeyChar(kw.charAt(kw.length() - 1)) || !isKeyChar(s.charAt(end)))) {
                    best = end;
                }
            }
            return best;
        }
    }
}
