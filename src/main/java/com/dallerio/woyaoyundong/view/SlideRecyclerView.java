/*
 * A RecyclerView whose rows can be dragged sideways to reveal their second child.
 * onInterceptTouchEvent records the touched row on down and claims the gesture once horizontal
 * motion dominates. onTouchEvent then scrolls that row's content, and on release starts a Scroller
 * that computeScroll plays back frame by frame to snap the row fully open or shut. The drag state
 * fields and the velocity tracker are shared by these methods and reset at the end of each drag.
 * The layout manager must be a LinearLayoutManager, since it is cast to one.
 */
package com.dallerio.woyaoyundong.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideRecyclerView extends RecyclerView {

    /**
     * The row being slid, kept after the drag so that a touch on another row, or closeOpenedItem,
     * can snap it shut.
     */
    private ViewGroup slidingItem;

    private boolean dragging;

    /**
     * Pixels per second, since velocities are computed over 1000 ms.
     */
    private static final float VELOCITY_SCROLL = 600;

    private int slidingPosition;

    private float downX, downY;

    private float lastX;

    private Scroller scroller;
    private Rect hitRect;
    private int maxScroll;
    private int touchSlop;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    private VelocityTracker velocityTracker;

    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Runs on each draw while the snap animation is active; invalidate requests the next
            // frame until the Scroller reports it is done.
            slidingItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Child i is taken as adapter position findFirstVisibleItemPosition() + i, which holds only while children stay in layout
     * order. The search runs from the last drawn child down, so overlapping views resolve to the
     * topmost one.
     */
    public int getPositionAt(int x, int y) {
        int firstPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (hitRect == null ) hitRect = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return firstPosition + i;
                }
            }
        }

        return NO_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    // abort scroll animation
                    scroller.abortAnimation();
                }
                lastX = x;
                downX = x;
                downY = y;
                slidingPosition = getPositionAt(x, y);
                if (slidingPosition != NO_POSITION) {
                    ViewGroup lastItem = slidingItem;
                    // Turns the adapter position back into a child index, the inverse of
                    // getPositionAt's mapping.
                    slidingItem = (ViewGroup) getChildAt(slidingPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());

                    // Touching a different row snaps the previously opened one shut at once,
                    // without animation.
                    if (lastItem != null && slidingItem != lastItem
                            && lastItem.getScrollX() != 0) {
                        lastItem.scrollTo(0, 0);
                    }

                    // Only rows with exactly two children can slide. The second child's width is
                    // how far the row may open, and -1 turns sliding off for this gesture.
                    if (slidingItem.getChildCount() == 2) {
                        maxScroll = slidingItem.getChildAt(1).getWidth();
                    } else {
                        maxScroll = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000);
                float vX = velocityTracker.getXVelocity();
                float vY = velocityTracker.getYVelocity();

                // The gesture is claimed either by a fast horizontal fling (over 600 px/s and
                // faster than the vertical speed) or by horizontal travel past the touch slop that
                // exceeds vertical travel. Returning true sends the rest of the gesture to
                // onTouchEvent.
                if (Math.abs(vX) > VELOCITY_SCROLL
                        && Math.abs(vX) > Math.abs(vY)) {
                    dragging = true;
                    return true;
                }

                if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    dragging = true;
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that are not part of a claimed horizontal drag close any open row and fall back
        // to normal list handling.
        if (!dragging || slidingPosition == NO_POSITION) {
            closeOpenedItem();
            releaseVelocityTracker();
            return super.onTouchEvent(event);
        }

        float curX = event.getX();
        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (maxScroll != -1) {
                    // A move to the left gives a positive dx and opens the row further. A step
                    // that would pass maxScroll or reach 0 is skipped whole rather than clamped:
                    // with scrollX 150, maxScroll 200 and dx 60 the row stays at 150, while lastX
                    // still advances.
                    float dx = lastX - curX;
                    if (slidingItem.getScrollX() + dx <= maxScroll && slidingItem.getScrollX() + dx > 0) {
                        slidingItem.scrollBy((int) dx, 0);
                    }
                    lastX = curX;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (maxScroll != -1) {
                    int scrollX = slidingItem.getScrollX();

                    velocityTracker.computeCurrentVelocity(1000);
                    // The row opens fully on a left fling, or when it is at least half open and
                    // there is no fast right fling; otherwise it closes. The duration in ms equals
                    // the distance: at scrollX 120, maxScroll 200 and velocity -100, 120 ≥ 100, so
                    // it animates 80 px over 80 ms.
                    if (velocityTracker.getXVelocity() < -VELOCITY_SCROLL
                            || (velocityTracker.getXVelocity() < VELOCITY_SCROLL && scrollX >= maxScroll / 2)) {
                        scroller.startScroll(scrollX, 0,
                                maxScroll - scrollX, 0, Math.abs(maxScroll - scrollX));
                    } else {
                        scroller.startScroll(scrollX, 0, -scrollX,
                                0, Math.abs(scrollX));
                    }
                    // must invalidate to start scroll
                    invalidate();
                }

                // Resets the drag state so the next gesture starts again from
                // onInterceptTouchEvent.
                maxScroll = -1;
                dragging = false;
                slidingPosition = NO_POSITION;
                releaseVelocityTracker();
                break;
        }

        // Consuming every event of the drag keeps the list from scrolling as well.
        return true;
    }

    public void closeOpenedItem() {
        if (slidingItem != null && slidingItem.getScrollX() != 0) {
            slidingItem.scrollTo(0, 0);
        }
    }
}
