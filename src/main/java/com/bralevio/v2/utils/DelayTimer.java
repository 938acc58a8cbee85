/*
 * One-shot timeout on a Handler. start posts timeoutTask after a delay, and when the task fires it
 * sends an empty message with what 0.
 */
package com.bralevio.v2.utils;

import android.os.Handler;

public class DelayTimer {

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            DelayTimer.this.cancel();
            DelayTimer.this.handler.sendEmptyMessage(0);
        }
    };

    public Handler handler;

    public DelayTimer(Handler handler) {
        this.handler = handler;
    }

    public DelayTimer start(long delayMillis) {
        // Cancels first, so a restart replaces the pending timeout instead of adding a second one.
        // For example, start(1000) followed by start(5000) fires once, after 5000 ms.
        cancel();
        this.handler.postDelayed(this.timeoutTask, delayMillis);
        return this;
    }

    public DelayTimer cancel() {
        this.handler.removeCallbacks(this.timeoutTask);
        return this;
    }

    /**
     * Same as cancel. Every control method returns this for chaining.
     */
    public DelayTimer stop() {
        return cancel();
    }
}
