/*
 * Handles each reply to the state request sent from AdStatusDialog's poll handler. A true status
 * shows a success toast and dismisses the dialog, whose dismiss listener stops polling, and may
 * then start an APK download. A false status restarts pollHandler with 2200, so another state
 * request follows.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.net.JsonCallback;
import app.util.ToastHelper;
import com.bralevio.v2.model.AdStateEntity;
import com.bralevio.v2.utils.AppUpdateUtils;

public class AdStateCallback extends JsonCallback {

    public final AdStatusDialog dialog;

    public AdStateCallback(AdStatusDialog dialog, Context context, Class target) {
        super(context, target);
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object object) {
        AdStateEntity state = (AdStateEntity) object;
        if (state.status) {
            ToastHelper.show("广告观看成功！！");
            dialog.dismiss();
            // The download runs only when a URL came back and AppUpdateUtils already holds a
            // progress dialog; it uses the dialog's context and the returned URL.
            if (!TextUtils.isEmpty(state.downloadUrl) && AppUpdateUtils.progressDialog != null) {
                AppUpdateUtils.downloadApk(dialog.context, "", "0.0.0", state.downloadUrl);
            }
        } else {
            dialog.pollHandler.start(2200L);
        }
    }
}
