/*
 * Shows the QR of the bind page, then polls the user info. show requests the bind URL; its reply
 * draws the QR and starts pollTimer. Each timer tick sends one info request whose reply goes to
 * UserLoginCallback. Dismissing the dialog stops the timer through onDismiss.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import app.config.SpacingConfig;
import app.net.JsonCallback;
import app.qrcode.QrCodeUtils;

import com.bralevio.v2.databinding.DialogLoginBinding;
import com.bralevio.v2.model.UserEntity;
import com.bralevio.v2.utils.DelayTimer;
import com.bralevio.v2.utils.UserSession;
import com.lib.net.HttpApi;

import java.util.HashMap;

import ok2.ai.R;

/**
 * Bind a phone number to the signed-in account: shows the QR of the bind page
 * (/api/user/bindUrl) and polls /api/user/info with the token until the user has a phone
 * (UserLoginCallback).
 */
public class BindAccountDialog extends FullscreenDialog implements DialogInterface.OnDismissListener {
    public DialogLoginBinding binding;

    public DelayTimer pollTimer = new DelayTimer(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after dismiss restarts the timer; the tick then sends nothing.
            if (isShowing()) {
                // A new callback is made for every request, tied to this dialog and the user class
                // for parsing.
                UserLoginCallback callback = new UserLoginCallback(BindAccountDialog.this, context, UserEntity.class);
                HashMap<String, String> params = new HashMap<>();
                params.put("token", UserSession.getToken());
                HttpApi.get("/api/user/info", params, callback);
            }
        }
    });

    public BindAccountDialog(Context context) {
        super(context, R.style.dialog_login);
        setCanceledOnTouchOutside(false);
        // The dialog listens to its own dismiss, so closing it in any way stops the polling.
        setOnDismissListener(this);
        binding.tvTitle.setText("扫描二维码绑定手机号");
    }

    @Override
    public View createContentView() {
        binding = DialogLoginBinding.bind(LayoutInflater.from(this.context).inflate(R.layout.dialog_login, null, false));
        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        pollTimer.stop();
    }

    @Override
    public void show() {
        super.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserSession.getToken());
        HttpApi.get("/api/user/bindUrl", params, new JsonCallback(this.context, String.class) {
            @Override
            public void onSuccess(Object obj) {
                String url = (String) obj;
                // A relative path is put after the base URL: "/bind?a=1" becomes BASE_URL +
                // "/bind?a=1".
                if (!url.startsWith("http")) {
                    url = SpacingConfig.BASE_URL + url;
                }
                // Encodes the full URL as a 600-pixel QR bitmap.
                Bitmap bitmap = QrCodeUtils.createQrCode(url, 600);
                binding.ivQrcode.setImageBitmap(bitmap);
                binding.loadingProgress.setVisibility(View.GONE);
                // The reply can arrive after the user closed the dialog; polling starts only while
                // it still shows.
                if (isShowing()) pollTimer.start(1000L);
            }
        });
    }
}
