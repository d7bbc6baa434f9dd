/*
 * Works as a touch listener on a RecyclerView: every event reaches handle through
 * itemTouchListener. Before the first touch, the caller must set recyclerView, slop, the
 * velocities and mode, and add the listeners. A down picks the row under the finger and closes any
 * other open row. A mostly sideways move starts a drag and takes the gesture from the list, and
 * the release opens or closes the row. dragged follows the current gesture and open the row left
 * open.
 */
package slide;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides a list row sideways to show the buttons under it: a drag past the touch slop moves the row's slide view
 * up to its slide limit; on release the row opens when past half the limit or flung fast enough, else closes.
 * One row is open at a time.
 */
public class ItemSlideHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    public interface SlideHolder {
        View getSlideView();

        View getContentView();

        float getSlideLimit();
    }

    /**
     * Marks a row whose slide back is still animating. close adds it, and the animation's end
     * action removes it.
     */
    public static final class RecoverAnimation {
        public final RecyclerView.ViewHolder viewHolder;

        RecoverAnimation(RecyclerView.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }
    }

    public final SlideCallback callback;
    public RecyclerView recyclerView;
    public final List<RecoverAnimation> recoverAnimations = new ArrayList<>();
    public VelocityTracker velocityTracker;
    /**
     * In pixels per second: a release faster than this toward the open side opens the row, and one
     * as fast the other way closes it.
     */
    public float swipeEscapeVelocity;
    public float maxSwipeVelocity;
    public int slop;
    /** 2: rows slide to the left (start), 1: to the right. */
    public int mode;
    /**
     * Row of the current gesture. It is null when the down was not on a SlideHolder row, and then
     * moves do nothing.
     */
    private RecyclerView.ViewHolder dragged;
    private RecyclerView.ViewHolder open;
    private float downX;
    private float downY;
    /**
     * Set when the drag starts, so that startTranslation plus dx equals the row's current place.
     * Example: an open row at -200 whose drag starts at dx 20 stores -220, and dx 50 then gives
     * -170, with no jump.
     */
    private float startTranslation;
    private boolean dragging;

    public final RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return handle(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            handle(e);
        }
    };

    public ItemSlideHelper(SlideCallback callback) {
        this.callback = callback;
    }

    private boolean handle(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                dragged = child == null ? null : recyclerView.getChildViewHolder(child);
                if (!(dragged instanceof SlideHolder)) {
                    dragged = null;
                }
                // A down anywhere but on the open row, empty space included, closes that row.
                if (open != null && open != dragged) {
                    close(open);
                }
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(e);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    return false;
                }
                velocityTracker.addMovement(e);
                float dx = e.getX() - downX;
                // A drag starts only when horizontal movement exceeds both the slop and the
                // vertical movement, which leaves vertical scrolls to the list. Example: with slop
                // 8, dx 12 and dy 5 start one, but dx 12 and dy 15 do not.
                if (!dragging && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    dragging = true;
                    startTranslation = ((SlideHolder) dragged).getSlideView().getTranslationX() - dx;
                }
                if (dragging) {
                    ((SlideHolder) dragged).getSlideView().setTranslationX(clamp(startTranslation + dx));
                }
                // Returning true makes RecyclerView take the gesture and send the rest of it to
                // onTouchEvent.
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxSwipeVelocity);
                    // Flipping the sign for mode 2 makes a positive velocity always point toward
                    // the open side.
                    float velocity = velocityTracker.getXVelocity() * (mode == 2 ? -1 : 1);
                    float limit = ((SlideHolder) dragged).getSlideLimit();
                    float moved = Math.abs(((SlideHolder) dragged).getSlideView().getTranslationX());
                    // Example with limit 200 and no fling: moved 120 opens and moved 80 closes. A
                    // fast fling toward the open side opens at any distance, and a fast one back
                    // closes at any distance.
                    if (velocity > swipeEscapeVelocity || (velocity > -swipeEscapeVelocity && moved > limit / 2)) {
                        ((SlideHolder) dragged).getSlideView().animate().translationX(clamp(mode == 2 ? -limit : limit));
                        open = dragged;
                    } else {
                        close(dragged);
                    }
                }
                boolean consumed = dragging;
                dragging = false;
                // Cleared only after the choice above, because clamp and close still read dragged.
                dragged = null;
                return consumed;
            default:
                return false;
        }
    }

    /**
     * Keeps translation within [-limit, 0] in mode 2 and [0, limit] in mode 1. Example: with limit
     * 200, mode 2 turns -250 into -200 and 30 into 0. Both callers run while dragged is set.
     */
    private float clamp(float translation) {
        float limit = ((SlideHolder) (dragged != null ? dragged : open)).getSlideLimit();
        return mode == 2 ? Math.max(-limit, Math.min(0, translation)) : Math.min(limit, Math.max(0, translation));
    }

    /** Slides an open row back. */
    public void close(RecyclerView.ViewHolder holder) {
        RecoverAnimation animation = new RecoverAnimation(holder);
        recoverAnimations.add(animation);
        ((SlideHolder) holder).getSlideView().animate().translationX(0).withEndAction(() -> recoverAnimations.remove(animation));
        if (open == holder) {
            open = null;
        }
    }

    public void closeOpen() {
        if (open != null) {
            close(open);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // A detaching row may be reused for another position, so its slide is reset at once,
        // without animation, and it no longer counts as open.
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof SlideHolder) {
            callback.clearView(holder);
            if (open == holder) {
                open = null;
            }
        }
    }
}
