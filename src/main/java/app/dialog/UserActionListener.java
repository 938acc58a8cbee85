/*
 * Handles the UserInfoDialog button clicks, choosing the action from kind. Logging out clears the
 * stored user and posts USER_LOGIN_OUT right after sending the request, without waiting for its
 * reply. Binding an account closes this dialog and opens BindAccountDialog with the same context.
 */
package app.dialog;

import android.view.View;

import app.event.PayStateEvent;
import app.config.PlayLog;
import app.util.ToastHelper;

import com.bralevio.v2.model.SuccessCommon;
import com.lib.net.HttpApi;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public final class UserActionListener implements View.OnClickListener {
    public final int kind;
    public final UserInfoDialog owner;

    public UserActionListener(UserInfoDialog userInfoDialog, int kind) {
        this.kind = kind;
        this.owner = userInfoDialog;
    }

    // kind 0: log out, 1: bind account, 2: close, otherwise: copy text
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                UserInfoDialog userInfoDialog = this.owner;
                LogoutCallback dialogLogoutCallback = new LogoutCallback(userInfoDialog, userInfoDialog.context, SuccessCommon.class);
                HashMap<String, String> params = new HashMap<>();
                HttpApi.post("/api/user/logout", params, dialogLogoutCallback);
                PlayLog.remove("user");
                EventBus.getDefault().post(new PayStateEvent("USER_LOGIN_OUT"));
                userInfoDialog.dismiss();
                return;
            case 1:
                FullscreenDialog dialog = this.owner;
                // Dismissed before BindAccountDialog is shown, so only the new dialog stays open.
                dialog.dismiss();
                new BindAccountDialog(dialog.context).show();
                return;
            case 2:
                this.owner.dismiss();
                return;
            default:
                // Copies whatever tvCopyText currently shows and confirms with a toast.
                com.blankj.utilcode.util.ClipboardUtils.copyText(this.owner.binding.tvCopyText.getText().toString());
                ToastHelper.show("复制成功");
                return;
        }
    }
}
