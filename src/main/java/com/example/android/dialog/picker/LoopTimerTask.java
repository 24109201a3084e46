/*
 * Runs a fling on a LoopView as repeated timer steps. The first run caps the start velocity at
 * ±2000. Each later run moves totalScrollY by velocity·10/1000, clamps it to the first or last
 * item when the view is not looping, reduces the velocity by 20 toward zero and posts 1000 so the
 * handler redraws. Once the velocity is at most 20 in size, it cancels its Timer and posts 2000.
 */
package com.example.android.dialog.picker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    final LoopView loopView;
    final float startVelocity;
    final Timer timer;
    float velocity;

    LoopTimerTask(LoopView loopview, float startVelocity, Timer timer) {
        super();
        this.loopView = loopview;
        this.startVelocity = startVelocity;
        this.timer = timer;
        // sentinel: velocity not yet initialised
        this.velocity = 2.147483647E9f;
    }

    public final void run() {
        // Example: a start of 3500 becomes 2000, -3500 becomes -2000, and -150 is kept.
        if (this.velocity == 2.147483647E9f) {
            if (Math.abs(this.startVelocity) > 2000.0f) {
                if (this.startVelocity > 0.0f) {
                    this.velocity = 2000.0f;
                }
                else {
                    this.velocity = -2000.0f;
                }
            }
            else {
                this.velocity = this.startVelocity;
            }
        }
        // The >= 0 test is always true, so this stops whenever |velocity| <= 20.
        if (Math.abs(this.velocity) >= 0.0f && Math.abs(this.velocity) <= 20.0f) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Example: 2000 gives 20; -150 gives -1.5, which truncates to -1. A positive velocity
        // lowers totalScrollY.
        final int i = (int)(this.velocity * 10.0f / 1000.0f);
        final LoopView loopView = this.loopView;
        loopView.totalScrollY -= i;
        if (!this.loopView.isLoop) {
            // Offset that puts the first item at the selection line. Setting 40 here leaves 20
            // after the decay below, so the next run stops.
            if (this.loopView.totalScrollY <= (int)(-this.loopView.positon * (this.loopView.lineSpacingMultiplier * this.loopView.itemHeight))) {
                this.velocity = 40.0f;
                this.loopView.totalScrollY = (int)(-this.loopView.positon * (this.loopView.lineSpacingMultiplier * this.loopView.itemHeight));
            }
            else if (this.loopView.totalScrollY >= (int)((this.loopView.arrayList.size() - 1 - this.loopView.positon) * (this.loopView.lineSpacingMultiplier * this.loopView.itemHeight))) {
                // Offset of the last item; -40 likewise decays to -20 and ends the fling on the
                // next run.
                this.loopView.totalScrollY = (int)((this.loopView.arrayList.size() - 1 - this.loopView.positon) * (this.loopView.lineSpacingMultiplier * this.loopView.itemHeight));
                this.velocity = -40.0f;
            }
        }
        // Moves the velocity toward zero by 20 per run, so 2000 reaches 20 after 99 runs.
        if (this.velocity < 0.0f) {
            this.velocity += 20.0f;
        }
        else {
            this.velocity -= 20.0f;
        }
        this.loopView.handler.sendEmptyMessage(1000);
    }
}
