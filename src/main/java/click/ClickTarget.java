/*
 * Subclasses supply onClick to handle a view's click.
 */
package click;

import android.view.View;

/** The click target of kind 0: a view's click handed to its owner. */
public abstract class ClickTarget {
    public abstract void onClick(View view);
}
