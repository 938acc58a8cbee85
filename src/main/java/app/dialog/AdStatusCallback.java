/*
 * Handles the reply to the QR code request that AdStatusDialog's constructor sends. It stores the
 * state, sets the title, decodes the QR image, hides the spinner and starts pollHandler with 1000.
 * On device type 1 with showBtn set, it also calls loadScheme. A failed request cancels
 * pollHandler instead.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import app.net.JsonCallback;
import com.bralevio.v2.model.AdStateEntity;
import app.config.AppConfig;

public class AdStatusCallback extends JsonCallback {

    public final AdStatusDialog dialog;

    public AdStatusCallback(AdStatusDialog dialog, Context context, Class target) {
        super(context, target);
        this.dialog = dialog;
    }

    @Override
    public void handleFailure(int code, String msg) {
        super.handleFailure(code, msg);
        // Cancelling here means no state request goes out without a received state, since each
        // poll reads adState.scene.
        dialog.pollHandler.cancel();
    }

    @Override
    public void onSuccess(Object object) {
        AdStateEntity state = (AdStateEntity) object;
        try {
            // Stored first, because the poll handler reads adState.scene each time it runs.
            dialog.adState = state;
            if (!TextUtils.isEmpty(state.showTxt)) {
                dialog.binding.tvTitle.setText(state.showTxt);
            }
            // 二维码图片为 data URI，逗号后为 Base64 数据
            String image = state.image;
            if (!TextUtils.isEmpty(image) && image.contains(",")) {
                // The Base64 part is the text after the first comma; for
                // "data:image/png;base64,XYZ" that is "XYZ".
                byte[] bytes = Base64.decode(image.split(",")[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                dialog.binding.ivQrcode.setImageBitmap(bitmap);
            }
            dialog.pollHandler.start(1000);
            dialog.binding.loadingProgress.setVisibility(View.GONE);
            if (AppConfig.getDeviceType() == 1 && state.showBtn) {
                AdStatusDialog.loadScheme(dialog);
            }
        } catch (Exception e) {
            // a QR that does not decode still hides the spinner and polls the state
            dialog.binding.loadingProgress.setVisibility(View.GONE);
            dialog.pollHandler.start(1000);
        }
    }
}
