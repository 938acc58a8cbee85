/*
 * Lazily creates one shared holder whose static stack of activities is built with it;
 * getTopActivity returns the most recently pushed activity, or null when the stack is empty.
 */
package app.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    public static ActivityStack instance;
    public static Stack<Activity> activities;

    private ActivityStack() {
        activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public Activity getTopActivity() {
        return activities.empty()?null:activities.lastElement();
    }
}
