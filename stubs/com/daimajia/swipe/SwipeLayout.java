/* Stand-in for AndroidSwipeLayout's SwipeLayout (not served on any reachable registry):
 * a FrameLayout whose first child is the bottom view and whose last child is the surface.
 * A horizontal drag on the surface (ViewDragHelper) moves it aside to show the bottom view,
 * on the side given by the bottom view's layout_gravity (the right side unless it says left/start),
 * and tells the swipe listeners. */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * How the bottom view is shown: LayDown keeps it in place under the surface,
     * PullOut moves it in beside the surface.
     */
    public enum ShowMode {
        LayDown,
        PullOut
    }

    /**
     * The library's listener also has onStartClose and onHandRelease; this stub neither declares
     * nor calls them.
     */
    public interface SwipeListener {

        /** The surface starts to move away from its closed place. */
        void onStartOpen(SwipeLayout layout);

        /** The bottom view is fully shown. */
        void onOpen(SwipeLayout layout);

        /** The surface is back in its closed place. */
        void onClose(SwipeLayout layout);

        /** The surface moved; the offsets are counted from its closed place. */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
    }

    private enum Status {
        Close,
        Middle,
        Open
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;

    /**
     * LayDown by default, and changed only through setShowMode. The library defaults to PullOut
     * and also reads show_mode and drag_edge from XML attributes, which this stub ignores.
     */
    private ShowMode showMode = ShowMode.LayDown;
    private Status status = Status.Close;

    // left of the surface when closed, and how far it is moved from there
    private int surfaceRestLeft;
    private int surfaceOffset;

    // touch handling in onTouchEvent
    private boolean beingDragged;
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    // ---------------------------------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------------------------------

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) {
            swipeListeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void setShowMode(ShowMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("ShowMode must not be null");
        }
        if (mode != showMode) {
            showMode = mode;
            requestLayout();
        }
    }

    /**
     * @return the surface, the last child (null without children)
     */
    public View getSurfaceView() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    /**
     * Closes the layout: with an animation when it is on screen, at once otherwise.
     */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        boolean onScreen = ViewCompat.isAttachedToWindow(this) && ViewCompat.isLaidOut(this)
                && getVisibility() == VISIBLE;
        if (onScreen) {
            if (dragHelper.smoothSlideViewTo(surface, surfaceRestLeft, surface.getTop())) {
                startSettling();
            }
        } else {
            removeCallbacks(settleStep);
            dragHelper.abort();
            if (surfaceOffset != 0) {
                surface.offsetLeftAndRight(-surfaceOffset);
                onSurfaceMoved(0);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------------------------------

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /** How far the surface can move: the width of the bottom view. */
    private int getDragRange() {
        View bottom = getBottomView();
        return bottom == null || bottom.getVisibility() == GONE ? 0 : bottom.getMeasuredWidth();
    }

    /** True when the bottom view is shown on the left (the surface moves right). */
    private boolean isRevealedOnLeft() {
        View bottom = getBottomView();
        if (bottom == null || !(bottom.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int gravity = ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity;
        if (gravity == -1) {
            return false;
        }
        int absolute = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
        return (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    /** The surface offset when open. */
    private int getOpenOffset() {
        return isRevealedOnLeft() ? getDragRange() : -getDragRange();
    }

    private int clampOffset(int offset) {
        int range = getDragRange();
        if (isRevealedOnLeft()) {
            return Math.max(0, Math.min(range, offset));
        }
        return Math.max(-range, Math.min(0, offset));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surfaceRestLeft = surface.getLeft();
        int offset = clampOffset(surfaceOffset);
        boolean offsetChanged = offset != surfaceOffset;
        surfaceOffset = offset;
        surface.offsetLeftAndRight(surfaceOffset);

        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = bottomView.getMeasuredWidth();
            int surfaceRestRight = surfaceRestLeft + surface.getMeasuredWidth();
            boolean onLeft = isRevealedOnLeft();
            int bottomLeft;
            if (showMode == ShowMode.PullOut) {
                bottomLeft = onLeft ? surfaceRestLeft + surfaceOffset - width
                        : surfaceRestRight + surfaceOffset;
            } else {
                bottomLeft = onLeft ? surfaceRestLeft : surfaceRestRight - width;
            }
            bottomView.layout(bottomLeft, bottomView.getTop(), bottomLeft + width, bottomView.getBottom());
        }
        if (offsetChanged) {
            dispatchSwipeEvents();
        }
    }

    /** Called once the surface has been moved to the given offset. */
    private void onSurfaceMoved(int newOffset) {
        int dx = newOffset - surfaceOffset;
        surfaceOffset = newOffset;
        View bottomView = getBottomView();
        if (showMode == ShowMode.PullOut && bottomView != null && dx != 0) {
            bottomView.offsetLeftAndRight(dx);
        }
        dispatchSwipeEvents();
        invalidate();
    }

    private void dispatchSwipeEvents() {
        Status newStatus;
        if (surfaceOffset == 0) {
            newStatus = Status.Close;
        } else if (Math.abs(surfaceOffset) >= getDragRange()) {
            newStatus = Status.Open;
        } else {
            newStatus = Status.Middle;
        }
        Status oldStatus = status;
        status = newStatus;

        // a copy: listeners may add listeners
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (oldStatus == Status.Close && newStatus != Status.Close) {
            for (SwipeListener listener : listeners) {
                listener.onStartOpen(this);
            }
        }
        for (SwipeListener listener : listeners) {
            listener.onUpdate(this, surfaceOffset, 0);
        }
        if (newStatus == Status.Open && oldStatus != Status.Open) {
            for (SwipeListener listener : listeners) {
                listener.onOpen(this);
            }
        }
        if (newStatus == Status.Close && oldStatus != Status.Close) {
            for (SwipeListener listener : listeners) {
                listener.onClose(this);
            }
        }
    }

    /** Moves the surface on, frame by frame, until it has settled. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeLayout.this, this);
            }
        }
    };

    private void startSettling() {
        removeCallbacks(settleStep);
        ViewCompat.postOnAnimation(this, settleStep);
    }

    // ---------------------------------------------------------------------------------------------
    // Touch
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getDragRange() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            beingDragged = false;
        }
        if (dragHelper.shouldInterceptTouchEvent(ev)) {
            startDrag();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch on the surface where nothing in it takes touches is ours: it must not
            // reach the bottom view lying under the surface.
            View surface = getSurfaceView();
            return isInside(surface, ev.getX(), ev.getY())
                    && !isTouchableAt(surface, ev.getX(), ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getDragRange() == 0) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (!beingDragged) {
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                boolean handled = super.onTouchEvent(ev);
                return handled || isInside(getSurfaceView(), downX, downY);
            }
            if (action == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)
                    && isInside(getSurfaceView(), downX, downY)) {
                startDrag();
                // no click for this gesture
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // the drag starts where the finger went down
                MotionEvent down = MotionEvent.obtain(ev);
                down.setAction(MotionEvent.ACTION_DOWN);
                down.setLocation(downX, downY);
                dragHelper.processTouchEvent(down);
                down.recycle();
            }
        }
        if (beingDragged) {
            dragHelper.processTouchEvent(ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                beingDragged = false;
            }
            return true;
        }
        super.onTouchEvent(ev);
        return true;
    }

    private void startDrag() {
        beingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > dragHelper.getTouchSlop() && dx > dy;
    }

    /** x and y are in the coordinates of the view's parent. */
    private static boolean isInside(View view, float x, float y) {
        return view != null && view.getVisibility() == VISIBLE
                && x >= view.getX() && x < view.getX() + view.getWidth()
                && y >= view.getY() && y < view.getY() + view.getHeight();
    }

    /** Whether the view, or a view in it, under the point takes touches. */
    private static boolean isTouchableAt(View view, float x, float y) {
        if (!isInside(view, x, y)) {
            return false;
        }
        if (view.isClickable() || view.isLongClickable()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getX() + view.getScrollX();
            float localY = y - view.getY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (isTouchableAt(group.getChildAt(i), localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Dragging
    // ---------------------------------------------------------------------------------------------

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return isEnabled() && child == getSurfaceView() && getDragRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == getSurfaceView() ? getDragRange() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return surfaceRestLeft + clampOffset(left - surfaceRestLeft);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The surface never moves vertically here, whereas the library also swipes from the
            // top and bottom edges.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == getSurfaceView()) {
                onSurfaceMoved(left - surfaceRestLeft);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int openOffset = getOpenOffset();
            float towardsOpen = openOffset < 0 ? -xvel : xvel;
            boolean open;
            if (towardsOpen > dragHelper.getMinVelocity()) {
                open = true;
            } else if (towardsOpen < -dragHelper.getMinVelocity()) {
                open = false;
            } else {
                open = Math.abs(surfaceOffset) * 2 > Math.abs(openOffset);
            }
            int finalLeft = surfaceRestLeft + (open ? openOffset : 0);
            if (dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop())) {
                startSettling();
            }
        }
    }
}
