/*
 * Timer task that counts CountdownState.remaining down by one per run and reports each step to the
 * state's Handler.
 */
package com.bralevio.v2.utils;

import android.os.Message;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {

    public final CountdownState owner;

    public CountdownTask(CountdownState state) {
        super();
        this.owner = state;
    }

    @Override
    public void run() {
        CountdownState state = owner;
        // At zero or below, sends what 1100 and cancels the owner's timer, which ends the
        // countdown.
        if (state.remaining <= 0) {
            state.handler.sendEmptyMessage(1100);
            this.owner.cancel();
            return;
        }
        // Decrements first, then sends what 1101 with the new count in arg1. For example,
        // remaining 3 gives ticks 2, 1 and 0, then 1100 on the fourth run.
        state.remaining--;
        Message message = state.handler.obtainMessage();
        message.arg1 = state.remaining;
        message.what = 1101;
        state.handler.sendMessage(message);
    }
}
