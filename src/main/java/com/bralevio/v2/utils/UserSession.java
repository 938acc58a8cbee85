/*
 * Reads the user that UserInfoCallback saved under "user" in PlayLog, and derives the token and
 * login state from it.
 */
package com.bralevio.v2.utils;

import android.text.TextUtils;

import com.bralevio.v2.model.UserEntity;

import app.config.PlayLog;

public class UserSession {
    public static UserEntity getUser() {
        return PlayLog.get("user", null);
    }

    public static String getToken() {
        UserEntity user = getUser();
        // Returns "" when no user is stored. Otherwise it returns the user's token unchanged.
        return user == null ? "" : user.getToken();
    }

    public static boolean isLoggedIn() {
        UserEntity user = getUser();
        // Counts as logged in only when a user exists and its token is non-empty.
        return (user == null || TextUtils.isEmpty(user.getToken())) ? false : true;
    }
}
