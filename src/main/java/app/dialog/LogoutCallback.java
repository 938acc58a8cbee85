/*
 * Typed JsonCallback for the SuccessCommon reply to the logout request, with no handling of its
 * own.
 */
package app.dialog;

import android.content.Context;

import app.net.JsonCallback;

import com.bralevio.v2.model.SuccessCommon;

public class LogoutCallback extends JsonCallback<SuccessCommon> {
    public LogoutCallback(UserInfoDialog userInfoDialog, Context context, Class cls) {
        super(context, cls);
    }
}
