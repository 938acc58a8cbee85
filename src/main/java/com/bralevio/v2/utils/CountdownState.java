/*
 * Shared state for a countdown: the Timer that drives it, the steps left, and the Handler that
 * receives the tick and finish messages sent by CountdownTask.
 */
package com.bralevio.v2.utils;

import android.os.Handler;

import java.util.Timer;

public class CountdownState {

    public Timer timer = null;

    public int remaining = 0;

    public Handler handler;

    public CountdownState(Handler hd) {
        this.handler = hd;
    }

    /**
     * Cancels and clears the timer. Calling it again once the timer is null does nothing.
     */
    public void cancel() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }
}
