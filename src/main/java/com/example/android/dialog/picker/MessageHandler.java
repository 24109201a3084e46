/*
 * Moves timer-task messages for one LoopView onto the thread whose Looper the no-argument Handler
 * constructor binds to: 1000 redraws the view, 2000 reports that scrolling stopped and 3000
 * reports the selected item.
 */
package com.example.android.dialog.picker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        super();
        this.loopView = loopview;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 1000) {
            // Code 1000 is tested on its own, but the codes differ, so one message triggers only
            // one action.
            this.loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopView.onScrollStopped(this.loopView);
        }
        else if (message.what == 3000) {
            this.loopView.onItemSelected();
        }
        super.handleMessage(message);
    }
}
