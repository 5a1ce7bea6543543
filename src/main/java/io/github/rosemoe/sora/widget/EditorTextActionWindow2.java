package io.github.rosemoe.sora.widget;

import android.content.Context;
import android.graphics.RectF;

import com.welrelio.CodeEditText;

import io.github.rosemoe.sora.text.Cursor;
import io.github.rosemoe.sora.widget.component.EditorTextActionWindow;

/**
 * Sora's text action window showing CodeEditText's own panel, which CodeEditText sets as the
 * popup's content view. Sora still decides when it is shown, moved and hidden; only
 * displayWindow is replaced, because sora's version sizes the window from sora's own buttons,
 * which are no longer on screen.
 */
public class EditorTextActionWindow2 extends EditorTextActionWindow {
    // Each panel button is 45 dp wide and tall; the window is 5 dp larger each way so the
    // card's edge shows.
    private static final int BUTTON_DP = 45;
    private static final int PADDING_DP = 5;
    private final float density;

    public EditorTextActionWindow2(Context context, CodeEditor editor) {
        super(editor);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * CodeEditText counts the visible buttons 10 ms after the event that shows the window, so
     * the window is sized and placed once now and once more a moment later.
     */
    @Override
    public void displayWindow() {
        place();
        getEditor().postDelayedInLifecycle(() -> {
            if (isShowing()) {
                place();
            }
        }, 50);
    }

    /**
     * Width from getTextActionNum() buttons. Placed as sora places it: above the selection (or
     * below it when there is no room above), kept inside the editor, centred on the selection.
     */
    private void place() {
        CodeEditor editor = getEditor();
        int width = (int) ((((CodeEditText) editor).getTextActionNum() * BUTTON_DP + PADDING_DP) * density);
        setSize(width, (int) ((BUTTON_DP + PADDING_DP) * density));
        Cursor cursor = editor.getCursor();
        int top;
        if (cursor.isSelected()) {
            top = Math.min(selectTop(editor.getLeftHandleDescriptor().position), selectTop(editor.getRightHandleDescriptor().position));
        } else {
            top = selectTop(editor.getInsertHandleDescriptor().position);
        }
        top = Math.max(0, Math.min(top, editor.getHeight() - getHeight() - 5));
        float left = editor.getOffset(cursor.getLeftLine(), cursor.getLeftColumn());
        float right = editor.getOffset(cursor.getRightLine(), cursor.getRightColumn());
        setLocationAbsolutely((int) ((left + right) / 2 - width / 2f), top);
        show();
    }

    private int selectTop(RectF handle) {
        int rowHeight = getEditor().getRowHeight();
        if (handle.top - rowHeight * 3 / 2f > getHeight()) {
            return (int) (handle.top - rowHeight * 3 / 2f - getHeight());
        }
        return (int) (handle.bottom + rowHeight / 2f);
    }
}
