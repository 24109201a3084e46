/*
 * A vertical wheel picker that draws up to nine rows of a string list around a centre band and
 * snaps to one selection. The position is a base item, positon, plus a pixel offset, totalScrollY.
 * Dragging changes the offset through the GestureDetector, while a fling or a tap-to-scroll runs
 * TimerTask subclasses on a Timer every 10ms. onScrollStopped folds the offset into a new base
 * item, resets it, and posts to the handler; onItemSelected reports the index to the LoopListener.
 * In loop mode indices wrap around the list; after setNotLoop they are clamped to its ends.
 */
package com.example.android.dialog.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚轮选择控件：拖动、惯性滚动(LoopTimerTask)、点选平滑滚动(MyTimerTask)，停下后对齐并回调LoopListener
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    /**
     * Built as a MessageHandler, it receives the what-codes sent from onTouchEvent and
     * onScrollStopped.
     */
    final Handler handler;
    List<String> arrayList = new ArrayList<String>();
    boolean isLoop = true;
    /** 滚动起点的条目，当前居中条目 = positon + totalScrollY / 行高 */
    int positon;
    /**
     * The pixel offset from positon; positive values move toward later items. It returns to 0
     * whenever a scroll stops or the list or current item changes.
     */
    int totalScrollY;
    float lineSpacingMultiplier = 2.0f;
    int itemHeight;

    private int selectedItem;
    /**
     * Set by the first drag or timer start and cleared by onScrollStopped or setCurrentItem;
     * checkScoll reports it.
     */
    private boolean scrolling;
    private LoopListener listener;
    private Timer timer;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(15 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(16 * density);
        centerPaint.setColor(Color.rgb(0x31, 0x31, 0x31));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // The row height is this text line height times lineSpacingMultiplier, so a 20px line
        // gives 40px rows.
        itemHeight = (int) Math.ceil(fm.descent - fm.ascent);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or smooth scroll so the finger takes over.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceY is the previous y minus the current y, so dragging upward raises the
                // offset toward later items.
                totalScrollY = clampScroll(totalScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // newTimer runs while the task's arguments are built and cancels any previous
                // timer first; velocityY is passed on unchanged.
                startTimer(new LoopTimerTask(LoopView.this, velocityY, newTimer()));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts the rows between the tap and the centre: a tap 85px below centre with
                // 40px rows gives 2, which scrolls two items further down the list.
                int rows = Math.round((e.getY() - getHeight() / 2f) / rowHeight());
                if (rows != 0) {
                    smoothScrollTo(selectedItem + rows);
                }
                return true;
            }
        });
    }

    private float rowHeight() {
        return lineSpacingMultiplier * itemHeight;
    }

    private int clampScroll(int y) {
        if (isLoop || arrayList.isEmpty()) {
            return y;
        }
        // Without looping the offset stays between the first item and the last, relative to
        // positon: positon 2, 40px rows and 5 items give -80..80.
        int min = (int) (-positon * rowHeight());
        int max = (int) ((arrayList.size() - 1 - positon) * rowHeight());
        return Math.max(min, Math.min(max, y));
    }

    private Timer newTimer() {
        cancelTimer();
        timer = new Timer();
        return timer;
    }

    private void startTimer(TimerTask task) {
        scrolling = true;
        // startTimer expects the timer field to be set already. The task runs at once and then
        // every 10ms on the Timer's own thread.
        timer.schedule(task, 0, 10);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void smoothScrollTo(int targetItem) {
        if (!isLoop) {
            // Non-looping wheels clamp the target to a valid index.
            targetItem = Math.max(0, Math.min(arrayList.size() - 1, targetItem));
        }
        startTimer(new MyTimerTask(this, targetItem, newTimer()));
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setArrayList(List<String> list) {
        cancelTimer();
        // A null list becomes an empty one, so other methods can rely on arrayList, and the
        // selection resets to the first item.
        arrayList = list == null ? new ArrayList<String>() : list;
        setCurrentItem(0);
    }

    public void setCurrentItem(int position) {
        cancelTimer();
        scrolling = false;
        // Out-of-range positions, including any position on an empty list, fall back to 0.
        if (position < 0 || position >= arrayList.size()) {
            position = 0;
        }
        positon = position;
        selectedItem = position;
        totalScrollY = 0;
        invalidate();
    }

    public String getCurrentItemValue() {
        // An empty list is guarded here so selectedItem is never used to index it.
        return arrayList.isEmpty() ? "" : arrayList.get(selectedItem);
    }

    /** 是否还在滚动中 */
    public boolean checkScoll() {
        return scrolling;
    }

    static int getSelectItem(LoopView loopView) {
        return loopView.selectedItem;
    }

    /** 滚动停止：对齐到最近的条目并通知选中 */
    static void onScrollStopped(LoopView loopView) {
        loopView.cancelTimer();
        int size = loopView.arrayList.size();
        if (size > 0) {
            // The offset is rounded to whole rows: positon 3 with offset 70 and 40px rows gives
            // item 5, since 1.75 rounds to 2.
            int item = loopView.positon + Math.round(loopView.totalScrollY / loopView.rowHeight());
            // Loop mode wraps with a double modulo that also handles negatives, so -1 in a 5-item
            // list becomes 4; otherwise the index is clamped.
            item = loopView.isLoop ? ((item % size) + size) % size : Math.max(0, Math.min(size - 1, item));
            loopView.selectedItem = item;
            loopView.positon = item;
            loopView.totalScrollY = 0;
        }
        loopView.scrolling = false;
        loopView.invalidate();
        // Sent only after the new selection and the cleared scrolling flag have been stored.
        loopView.handler.sendEmptyMessage(3000);
    }

    void onItemSelected() {
        // No notification is sent for an empty list.
        if (listener != null && !arrayList.isEmpty()) {
            listener.onItemSelect(selectedItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The gestureDetector runs first, so a fling detected on this same UP has already set
        // timer and this branch is skipped.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && timer == null && scrolling) {
            handler.sendEmptyMessage(2000);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits seven rows plus padding, so 7×40px gives 280px unless the parent spec
        // limits it.
        int height = (int) (VISIBLE_ITEMS * rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // The divider lines bound the centre band, and they are drawn even when the list is empty.
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        if (size == 0) {
            return;
        }
        // floor keeps the remainder within [0, row) for negative offsets too: offset -50 with 40px
        // rows gives -2 rows and a remainder of 30.
        int offsetItems = (int) Math.floor(totalScrollY / row);
        float remainder = totalScrollY - offsetItems * row;
        // One extra row is drawn past each side of the seven visible ones, so partial rows appear
        // while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = positon + offsetItems + k;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * row - remainder;
            // The row within half a row of the centre uses the larger, darker paint.
            Paint paint = Math.abs(y - centerY) < row / 2 ? centerPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent centres the text vertically on y.
            canvas.drawText(arrayList.get(index), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
