package com.google.android.exoplayer2.ui;

import android.widget.PopupWindow;

import com.google.android.exoplayer2.Player;

/** The app's row of a player's settings popup (not an ExoPlayer class); this$0$ is the popup's owner. */
public final class i_2 {
    public static final class Controls {
        public Player t0;
        public PopupWindow k;
    }

    public final Controls this$0$;

    public i_2(Controls owner) {
        this$0$ = owner;
    }
}
