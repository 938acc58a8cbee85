package app.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.config.PlayLog;
import app.event.PayStateEvent;

import com.bralevio.v2.model.UserEntity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * The "iKu" object of the in-app browser's pages. The web login page calls login with the signed-in
 * user as JSON; it is stored like the TV login's user and the My page refreshes.
 */
public class JsBridge {

    @JavascriptInterface
    public void login(String userJson) {
        UserEntity user = new Gson().fromJson(userJson, UserEntity.class);
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            return;
        }
        PlayLog.put("user", user);
        EventBus.getDefault().post(new PayStateEvent("USER_LOGIN_OK"));
    }
}
