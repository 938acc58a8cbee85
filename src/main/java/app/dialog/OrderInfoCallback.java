/*
 * Handles one order-info poll response for ContributeDialog. State 1 records the payment globally,
 * broadcasts a PayStateEvent, checks for updates, refreshes the user info when a token exists, and
 * closes the dialog. Any other state re-arms the dialog's timer for another poll one second later.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig;
import app.event.PayStateEvent;
import app.net.JsonCallback;
import app.util.ToastHelper;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.OrderInfoEntity;
import com.bralevio.v2.model.UserEntity;
import com.bralevio.v2.utils.AppUpdateUtils;
import com.bralevio.v2.utils.UserInfoCallback;
import com.bralevio.v2.utils.UserSession;
import com.lib.net.HttpApi;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class OrderInfoCallback extends JsonCallback {
    public final ContributeDialog dialog;

    public OrderInfoCallback(ContributeDialog dialog, Context context, Class clazz) {
        super(context, clazz);
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object t) {
        OrderInfoEntity orderInfo = (OrderInfoEntity) t;

        if (orderInfo.state == 1) {
            ToastHelper.show("感谢支持！！");
            AppConfig.setPaid(true);
            EventBus.getDefault().post(new PayStateEvent("PAY_STATE_OK"));
            AppUpdateUtils.checkUpdateIfEnabled(dialog.context, false);

            String token = UserSession.getToken();

            // Refresh the user info after a successful payment
            if (!TextUtils.isEmpty(token)) {
                UserInfoCallback callback = new UserInfoCallback(IApplication.instance, UserEntity.class);
                HashMap<String, String> map = new HashMap<>();
                map.put("token", token);
                HttpApi.get("/api/user/info", map, callback);
            }

            // paid must be set before dismiss(), because onDismiss reads it to skip the ad dialog.
            dialog.paid = true;
            dialog.dismiss();
        } else {
            // A response arriving after dismissal still re-arms the timer, but the tick sends
            // nothing because polling is then false.
            dialog.pollTimer.start(1000L);
        }
    }
}
