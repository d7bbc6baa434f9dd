/*
 * Keeps a RecyclerView and a position and scrolls the list to that position when run; the
 * Intrinsics check throws if the stored view is null.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;

    @Override
    public final void run() {
        final RecyclerView rvTime = this.recyclerView;
        Intrinsics.checkNotNullParameter(rvTime, "$rvTime");
        rvTime.scrollToPosition(this.position);
    }

    public ScrollRunnable(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }
}
