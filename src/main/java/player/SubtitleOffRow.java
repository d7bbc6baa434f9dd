/*
 * Holds the Controls it was built with; the player and settings window of Controls are public
 * mutable fields, null until assigned.
 */
package player;

import android.widget.PopupWindow;

import com.google.android.exoplayer2.Player;

/** The "off" row of a player's subtitle settings popup; controls is the popup's owner. */
public final class SubtitleOffRow {
    public static final class Controls {
        public Player player;
        public PopupWindow settingsWindow;
    }

    public final Controls controls;

    public SubtitleOffRow(Controls owner) {
        controls = owner;
    }
}
