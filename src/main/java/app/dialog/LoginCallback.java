/*
 * Handles each login-state poll reply for LoginDialog: a reply without a token schedules the next
 * poll, and a token means the user has logged in. On login it shows a toast, stores the user under
 * "user" in PlayLog, posts USER_LOGIN_OK on EventBus and dismisses the dialog, whose dismiss
 * listener stops polling.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.event.PayStateEvent;
import app.net.JsonCallback;
import app.config.PlayLog;
import app.util.ToastHelper;

import com.bralevio.v2.model.UserEntity;

import org.greenrobot.eventbus.EventBus;

public class LoginCallback extends JsonCallback {
    public final LoginDialog dialog;

    public LoginCallback(LoginDialog dialog, Context context, Class cls) {
        super(context, cls);
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
        UserEntity userEntity = (UserEntity) obj;
        if (userEntity == null || TextUtils.isEmpty(userEntity.getToken())) {
            // a reply that arrives after the dialog closed polls no more
            if (dialog.isShowing()) dialog.pollTimer.start(1000L);
            return;
        }
        ToastHelper.show("登陆成功");
        PlayLog.put("user", userEntity);
        EventBus.getDefault().post(new PayStateEvent("USER_LOGIN_OK"));

        dialog.dismiss();
    }
}
