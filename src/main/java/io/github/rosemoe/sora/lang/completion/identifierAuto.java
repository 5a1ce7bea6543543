package io.github.rosemoe.sora.lang.completion;

/**
 * Told by IdentifierAutoComplete2 how many items it has just published. It is called on the
 * completion thread.
 */
public interface identifierAuto {
    void open(int i);
}
