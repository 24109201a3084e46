/*
 * Smooth-scrolls a LoopView to targetItem. The first run computes the pixel distance from the
 * selected item and a fixed speed of ±1000. Each run then moves totalScrollY by 10 pixels, or by
 * the smaller remainder, posting 1000 to redraw. It cancels its Timer and posts 2000 once less
 * than one pixel remains.
 */
package com.example.android.dialog.picker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    final int targetItem;
    final Timer timer;
    float distance;
    float speed;

    MyTimerTask(LoopView loopview, int targetItem, Timer timer) {
        super();
        this.loopView = loopview;
        this.targetItem = targetItem;
        this.timer = timer;
        // sentinel: distance not yet initialised
        this.distance = 2.147483647E9f;
        this.speed = 0.0f;
    }

    public final void run() {
        if (this.distance == 2.147483647E9f) {
            // Example: target 5, selected 3, multiplier 2, itemHeight 20 gives distance 80 and
            // speed -1000. Each run then raises totalScrollY by 10 and lowers distance to 70, 60
            // and so on.
            this.distance = (this.targetItem - LoopView.getSelectItem(this.loopView)) * this.loopView.lineSpacingMultiplier * this.loopView.itemHeight;
            if (this.targetItem > LoopView.getSelectItem(this.loopView)) {
                this.speed = -1000.0f;
            }
            else {
                this.speed = 1000.0f;
            }
        }
        if (Math.abs(this.distance) < 1.0f) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        final int i = (int)(this.speed * 10.0f / 1000.0f);
        int i2;
        // The last step uses the exact remainder: a distance of 5 gives i2 = -5, and distance
        // becomes 0.
        if (Math.abs(this.distance) < Math.abs(i)) {
            i2 = (int)(-this.distance);
        }
        else {
            i2 = i;
        }
        final LoopView loopView = this.loopView;
        loopView.totalScrollY -= i2;
        this.distance += i2;
        this.loopView.handler.sendEmptyMessage(1000);
    }

}
