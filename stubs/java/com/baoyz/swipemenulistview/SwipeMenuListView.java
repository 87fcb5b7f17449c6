// Stands in for the SwipeMenuListView library: a swipe across a row (or smoothOpenMenu) opens that
// row's menu, built by the creator, as a row of buttons over the row's end; a button click calls
// the OnMenuItemClickListener with (position, menu, index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private int direction = DIRECTION_LEFT;
    private float downX;
    private int downPosition;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener itemClickListener;
    private OnMenuStateChangeListener stateListener;
    private OnSwipeListener swipeListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    // The stand-in does not animate.
    public void setCloseInterpolator(Interpolator interpolator) {
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike the library, which slides the row's menu open while the finger moves, this stub
        // acts only when the finger lifts. The finger must have travelled, in the set direction,
        // more than a quarter of the list's width.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
                && (downX - ev.getX()) * direction > getWidth() / 4) {
            // A swipe, not a tap: the list forgets the touch and the row's menu opens.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(ev);
            if (swipeListener != null) {
                swipeListener.onSwipeStart(downPosition);
            }
            smoothOpenMenu(downPosition);
            if (swipeListener != null) {
                swipeListener.onSwipeEnd(downPosition);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void smoothOpenMenu(final int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || creator == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        creator.create(menu);
        if (menu.items.isEmpty()) {
            return;
        }
        LinearLayout bar = new LinearLayout(getContext());
        // The stub shows the menu as a focusable popup laid over the row's end, rather than
        // revealing it inside the row as the library does.
        final PopupWindow popup = new PopupWindow(bar, LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView button = new ImageView(getContext());
            button.setImageResource(item.icon);
            button.setBackgroundResource(item.background);
            bar.addView(button, new LinearLayout.LayoutParams(item.width, row.getHeight()));
            width += item.width;
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (stateListener != null) {
                    stateListener.onMenuClose(position);
                }
            }
        });
        popup.showAsDropDown(row, direction == DIRECTION_LEFT ? row.getWidth() - width : 0, -row.getHeight());
        if (stateListener != null) {
            stateListener.onMenuOpen(position);
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
