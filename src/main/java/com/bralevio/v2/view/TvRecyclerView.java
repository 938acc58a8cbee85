/*
 * A RecyclerView for key-driven focus navigation that keeps the focused item a set distance from
 * the edges and remembers the selected position and view. When a child gains focus, the Tv* layout
 * managers send RecyclerView's on-screen requests to requestChildRectangleOnScreen, which scrolls
 * just enough to leave the start and end offsets free; with centring on, requestChildFocus
 * recomputes those offsets. Jumps to positions not laid out use CenterSmoothScroller, which after
 * stopping posts a delayed lookup of the target, stores it in focusedView and may focus it.
 * selectedPosition and focusedView are public state that these paths and outside callers all
 * update.
 */
package com.bralevio.v2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.bralevio.v2.R;

import app.ui.events.TvFocusChangeListener;

public class TvRecyclerView extends RecyclerView {

    /**
     * 默认的选择的项的索引
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * 定位到屏幕中间
     */
    public boolean selectedItemCentered;
    /**
     * Item选中时左、上方的偏移
     */
    public int selectedItemOffsetStart;
    /**
     * Item选中时右、下方的偏移
     */
    public int selectedItemOffsetEnd;
    /**
     * Spacing between items, set by the detail screen's rows
     */
    public int verticalSpacing;
    public int horizontalSpacing;
    /**
     * 选中项
     */
    public View focusedView;
    /**
     * 选中的item的索引
     */
    public int selectedPosition = -1;

    /**
     * Item选中事件监听
     */
    public OnItemFocusChangeListener onItemFocusChangeListener;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. Children draw unclipped, into the padding too, with no item
     * animator; XML supplies the centring flag and both offsets, defaulting to false and 0.
     */
    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setHasFixedSize(true);
        //滚动模式
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipChildren(false);
        setClipToPadding(false);
        this.setFocusable(true);
        setItemAnimator(null);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerView, defStyle, 0);
        selectedItemCentered = attributes.getBoolean(R.styleable.TvRecyclerView_tv_selectedItemIsCentered, false);
        attributes.getBoolean(R.styleable.TvRecyclerView_tv_isMemoryFocus, true);
        selectedItemOffsetStart = attributes.getDimensionPixelOffset(R.styleable.TvRecyclerView_tv_selectedItemOffsetStart, 0);
        selectedItemOffsetEnd = attributes.getDimensionPixelOffset(R.styleable.TvRecyclerView_tv_selectedItemOffsetEnd, 0);
        attributes.recycle();
    }

    public void setMemoryFocus(boolean memoryFocus) {}

    /**
     * 选择位置和焦点
     *
     * @param adapterPosition position
     * @param focus           focus
     */
    public void selectPositionAndFocus(int adapterPosition, boolean focus) {
        // The position is stored even when its view is not laid out; focusedView changes, and
        // focus moves, only when a view holder exists for it.
        selectedPosition = adapterPosition;
        ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null) {
            focusedView = holder.itemView;
            if (focus) {
                focusedView.requestFocus();
            }
        }
    }

    /**
     * Returns the remembered view, else the laid-out view at position 0 (then remembered), else
     * null, which includes an empty or adapter-less list.
     */
    public View getFocusView() {
        if (focusedView != null) {
            return focusedView;
        }
        //获取第一个焦点
        if (getItemCount() > 0) {
            ViewHolder holder = findViewHolderForAdapterPosition(DEFAULT_INDEX);
            if (holder != null) {
                focusedView = holder.itemView;
                return focusedView;
            }
        }
        return null;
    }

    //返回右、下方距离
    public int getSelectedItemOffsetEnd() {
        return selectedItemOffsetEnd;
    }
    //返回左、上方距离
    public int getSelectedItemOffsetStart() {
        return selectedItemOffsetStart;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Each attached child gets a TvFocusChangeListener built from this view and the child's
     * current listener, which is passed to the wrapper rather than dropped.
     */
    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        View.OnFocusChangeListener listener = child.getOnFocusChangeListener();
        child.setOnFocusChangeListener(new TvFocusChangeListener(this, listener));
    }

    /**
     * With centring on, both offsets become half the free space around the child along the scroll
     * axis: height 1000, padding 50 and 50, child 200 give (900 - 200) / 2 = 350; a child larger
     * than the space gives a negative offset. RecyclerView brings the child on screen inside
     * super, so that scroll still uses the earlier offsets.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null && selectedItemCentered) {
            int freeWidth;
            int childWidth;
            // A vertical layout measures heights; otherwise, including with no layout manager,
            // widths.
            if (getLayoutManager() != null
                    && getLayoutManager().canScrollVertically()) {
                freeWidth= getFreeHeight();
                childWidth = child.getHeight();
            } else {
                freeWidth = getFreeWidth();
                childWidth = child.getWidth();
            }
            selectedItemOffsetEnd = selectedItemOffsetStart = (freeWidth-childWidth)/2;
        }
    }

    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Scrolls so the requested rect sits inside the padded area with selectedItemOffsetStart free
     * on the left/top and selectedItemOffsetEnd on the right/bottom; returns whether it scrolled.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        /**
         * 父控件的左、右、上、下内边距位置
         */
        int parentLeft = getPaddingLeft();
        int parentRight = getWidth() - getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = getHeight() - getPaddingBottom();
        /**
         * 想要获取焦点的子控件对应的rect的left、right、top、bottom
         */
        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();
        /**
         * 超出可见区域（含选中偏移）的距离
         */
        int offScreenLeft = Math.min(0, childLeft - parentLeft - selectedItemOffsetStart);
        // Each offScreen value is 0 when that side already has its margin, negative for left/top
        // overflow and positive for right/bottom.
        int offScreenRight = Math.max(0, childRight - parentRight + selectedItemOffsetEnd);
        int offScreenTop = Math.min(0, childTop - parentTop - selectedItemOffsetStart);
        int offScreenBottom = Math.max(0, childBottom - parentBottom + selectedItemOffsetEnd);

        final boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertical = getLayoutManager().canScrollVertically();

        int dx = 0;
        int dy = 0;
        if (canScrollHorizontal) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                // RTL mirrors the rule: right overflow wins, else the larger of left overflow and
                // childRight - parentRight.
                dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                // Left overflow wins; else the right overflow, capped by childLeft - parentLeft.
                // E.g. parent 0..1000, offsets 100, child 950..1150: right overflow 250, dx =
                // min(950, 250) = 250, so the child ends at 900.
                dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
            }
        }

        if (canScrollVertical) {
            // Vertical uses the LTR rule with top for left and no RTL case.
            dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);
        }

        if (dx != 0 || dy != 0) {
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * Replaces the layout manager's own smooth scroll: remembers the position, places the item
     * selectedItemOffsetStart past the start edge, requests no focus, and resolves focusedView 400
     * ms after stopping.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        int offset = selectedItemOffsetStart;
        selectedPosition = position;
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(getContext(), false, true, offset);
        smoothScroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * 从某个位置开始获取焦点
     *
     * @param adapterPosition 要获取焦点的View的索引
     */
    public static void scrollAndSelect(TvRecyclerView recyclerView, final int adapterPosition, boolean immediate) {
        // Returns unchanged with no adapter or a position outside 0..itemCount-1.
        if (recyclerView.getAdapter() == null) return;
        if (adapterPosition<0 || adapterPosition >= recyclerView.getItemCount()) return;
        recyclerView.selectedPosition = adapterPosition;
        View findView = null;
        if (recyclerView.getLayoutManager() != null) {
            findView = recyclerView.getLayoutManager().findViewByPosition(adapterPosition);
        }
        // An item already laid out needs no scroll; with immediate set, the recycler is first told
        // it gained focus (FOCUS_DOWN) if it lacks focus, then the item takes focus.
        if (findView != null) {
            recyclerView.focusedView = findView;
            if (immediate) {
                //hasFocus为false，就说父view没有获得焦点
                if (!recyclerView.hasFocus()) {
                    recyclerView.onFocusChanged(true, FOCUS_DOWN, null);
                }
                recyclerView.focusedView.requestFocus();
            }
            return;
        }
        // Otherwise scrolls there; immediate decides whether focus is requested once it stops, and
        // either way the view is looked up after 100 ms.
        CenterSmoothScroller smoothScroller;
        if (immediate) {
            smoothScroller = recyclerView.new CenterSmoothScroller(recyclerView.getContext(), true, false, recyclerView.selectedItemOffsetStart);
        } else {
            smoothScroller = recyclerView.new CenterSmoothScroller(recyclerView.getContext(), false, false, recyclerView.selectedItemOffsetStart);
        }
        smoothScroller.setTargetPosition(adapterPosition);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    // 供外部转发焦点变化，previouslyFocusedRect 不传递
    public static void dispatchFocusChanged(TvRecyclerView recyclerView, boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // A static helper inside the class can call the protected onFocusChanged for outside code.
        recyclerView.onFocusChanged(gainFocus, direction, null);
    }

    private int getItemCount(){
        return (getAdapter() != null) ? getAdapter().getItemCount() : 0;
    }

    public void setSelectedItemAtCentered(boolean selectedItemCentered) {
        this.selectedItemCentered = selectedItemCentered;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener onItemFocusChangeListener) {
        this.onItemFocusChangeListener = onItemFocusChangeListener;
    }

    /**
     * Callbacks that do nothing, for callers needing a non-null OnItemFocusChangeListener.
     */
    public static class EmptyOnItemFocusChangeListener implements OnItemFocusChangeListener {
        @Override
        public void onItemFocusGained(TvRecyclerView recyclerView, View itemView, int position) {
        }

        @Override
        public void onItemFocusLost(TvRecyclerView recyclerView, View itemView, int position) {
        }
    }

    public interface OnItemFocusChangeListener {
        /**
         * 当前获得焦点
         *
         * @param parent    rv
         * @param itemView  view
         * @param adapterPosition 索引
         */
        void onItemFocusGained(TvRecyclerView parent, View itemView, int adapterPosition);

        /**
         * 当前处于失去焦点的状态
         *
         * @param parent    rv
         * @param itemView  view
         * @param adapterPosition 索引
         */
        void onItemFocusLost(TvRecyclerView parent, View itemView, int adapterPosition);
    }

    /**
     * 滚动到目标位置并留出offset，停止后延时处理焦点
     */
    public class CenterSmoothScroller extends LinearSmoothScroller {
        /**
         * focusOnArrive requests focus on the target after stopping; longDelay waits 400 ms
         * instead of 100 ms; offset is the gap kept between the item's start and the start edge.
         */
        public boolean focusOnArrive = false;
        public boolean longDelay = false;
        public int offset = 0;

        public CenterSmoothScroller(Context context, boolean focusOnArrive, boolean longDelay, int offset) {
            super(context);
            this.focusOnArrive = focusOnArrive;
            this.longDelay = longDelay;
            this.offset = offset;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                       int snapPreference) {
            // Ignores snapPreference and the view's end, moving the item's start to boxStart plus
            // offset; e.g. boxStart 0, viewStart 600, offset 100 gives -500, leaving the item 100
            // px in.
            return (boxStart - viewStart) + offset;
        }

        @Override
        public void onStop() {
            // Read now, since the scroller clears its target once stopped, before the posted
            // runnable runs.
            final int targetPos = getTargetPosition();
            TvRecyclerView.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //改变获得焦点位置
                    View findView;
                    ViewHolder holder;
                    if (TvRecyclerView.this.getLayoutManager() != null) {
                        findView = TvRecyclerView.this.getLayoutManager().findViewByPosition(targetPos);
                    } else {
                        // Without a layout manager the target is looked up as a child index.
                        findView = getChildAt(targetPos);
                    }
                    if (findView != null) {
                        holder = findViewHolderForAdapterPosition(targetPos);
                        // focusedView is set even when focusOnArrive is false, so getFocusView
                        // later returns the arrived item.
                        focusedView = holder == null ? null : holder.itemView;
                        if (focusedView != null && focusOnArrive) {
                            focusedView.requestFocus();
                        }
                    }
                }
            }, longDelay ? 400L : 100L);
            super.onStop();
        }
    }

    /**
     * Routes on-screen requests to TvRecyclerView's offset-aware logic; any other parent gets
     * LinearLayoutManager's default.
     */
    public static class TvLinearLayoutManager extends LinearLayoutManager {

        public TvLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public TvLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public TvLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            if (parent instanceof TvRecyclerView) {
                return ((TvRecyclerView) parent).requestChildRectangleOnScreen(child, rect, immediate);
            }
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
    }

    /**
     * Same routing for flexbox layouts.
     */
    public static class TvFlexboxLayoutManager extends FlexboxLayoutManager {

        public TvFlexboxLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            if (parent instanceof TvRecyclerView) {
                return ((TvRecyclerView) parent).requestChildRectangleOnScreen(child, rect, immediate);
            }
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
    }

    /**
     * Same routing for grids, so span layouts also keep the selection offsets.
     */
    public static class TvGridLayoutManager extends GridLayoutManager {

        public TvGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public TvGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            if (parent instanceof TvRecyclerView) {
                return ((TvRecyclerView) parent).requestChildRectangleOnScreen(child, rect, immediate);
            }
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
    }
}
