/*
 * Handles a click on a text row's button: any kind other than 1 is ignored, and kind 1 shares the
 * stored text as plain text through the system chooser.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/** A text row's action button: kind 1 shares the text through the system chooser. */
public final class TextActionListener implements View.OnClickListener {
    private final Object owner;
    private final String text;
    private final int kind;

    public TextActionListener(Object owner, String text, int kind) {
        this.owner = owner;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind != 1) {
            return;
        }
        Context context = v.getContext();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The new-task flag lets the chooser start even when the view's context is not an
        // activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
