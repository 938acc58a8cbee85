/*
 * JSON callback that stores a fetched UserEntity in PlayLog under "user" only when its token is
 * non-empty. Any other result is dropped, and a previously stored user stays in place.
 */
package com.bralevio.v2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bralevio.v2.model.UserEntity;

import app.net.JsonCallback;
import app.config.PlayLog;

public class UserInfoCallback extends JsonCallback {

    public UserInfoCallback(Context context, Class cls) {
        super(context, cls);
    }

    @Override
    public void onSuccess(Object model) {
        UserEntity entity = (UserEntity) model;
        if (entity != null && !TextUtils.isEmpty(entity.getToken())) {
            PlayLog.put("user", entity);
        }
    }
}
