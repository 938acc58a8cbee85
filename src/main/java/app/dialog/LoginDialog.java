/*
 * Runs a QR-code login: show() requests a login URL, appends a newly made code, draws the result
 * as a QR image and starts pollTimer. Each timer tick asks /api/user/info about loginCode and
 * hands the reply to LoginCallback, which either restarts the timer or finishes the login and
 * dismisses. Dismissing stops the timer through onDismiss, so polling lasts only while the dialog
 * is open. loginCode is shared between show() and the timer handler, which reads the code that was
 * set last.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.config.SpacingConfig;
import app.net.JsonCallback;
import app.qrcode.QrCodeUtils;

import com.bralevio.v2.databinding.DialogLoginBinding;
import com.bralevio.v2.model.UserEntity;
import com.bralevio.v2.utils.DelayTimer;
import com.lib.net.HttpApi;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import ok2.ai.R;

public class LoginDialog extends FullscreenDialog implements DialogInterface.OnDismissListener {
    public DialogLoginBinding binding;
    /**
     * Null until the login URL reply is handled; the timer is only started after this is set.
     */
    public String loginCode;

    // Polls the login state of the current code
    public DelayTimer pollTimer = new DelayTimer(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String code = loginCode;
            LoginCallback dialogLoginCallback = new LoginCallback(LoginDialog.this, LoginDialog.this.context, UserEntity.class);
            HashMap<String, String> params = new HashMap<>();
            params.put("code", code);
            HttpApi.get("/api/user/info", params, dialogLoginCallback);
        }
    });

    public LoginDialog(Context context) {
        super(context, R.style.dialog_login);
        // Outside touches do not close the dialog while it waits for a scan.
        setCanceledOnTouchOutside(false);
        // The dialog is its own dismiss listener, so closing it in any way stops polling.
        setOnDismissListener(this);
        binding.tvTitle.setText("微信扫描二维码登陆");
    }

    @Override
    public View createContentView() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.dialog_login, null, false);
        int id = R.id.iv_qrcode;
        ImageView ivQrcode = (ImageView) ViewBindings.findChildViewById(root, id);
        if (ivQrcode != null) {
            id = R.id.loading_progress;
            ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(root, id);
            if (loadingProgress != null) {
                id = R.id.tv_title;
                TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, id);
                if (tvTitle != null) {
                    LinearLayout layout = (LinearLayout) root;
                    binding = new DialogLoginBinding(layout, ivQrcode, loadingProgress, tvTitle);
                    return layout;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        pollTimer.stop();
    }

    @Override
    public void show() {
        // Shown before the URL request is made; the progress bar stays visible until the reply is
        // handled.
        super.show();
        JsonCallback dialogCallback = new JsonCallback(this.context, String.class) {
            @Override
            public void onSuccess(Object obj) {
                String url = (String) obj;
                LoginDialog.this.binding.loadingProgress.setVisibility(View.GONE);
                try {
                    // A relative URL is made absolute, e.g. "/login" becomes
                    // SpacingConfig.BASE_URL + "/login"; a value already starting with "http" is
                    // kept.
                    if (!url.startsWith("http")) {
                        url = SpacingConfig.BASE_URL + url;
                    }
                    Random random = new SecureRandom();
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(url);
                    urlBuilder.append("?code=");
                    LoginDialog dialogLogin = LoginDialog.this;
                    // Login code: timestamp-based number followed by five random characters
                    StringBuilder codeBuilder = new StringBuilder();
                    // Adds the current time in milliseconds to a random int, which may be
                    // negative, e.g. 1000 + (-200) gives "800". Five characters from the
                    // 62-character alphabet follow, giving a code such as "800aB3xZ".
                    codeBuilder.append(System.currentTimeMillis() + ((long) random.nextInt()));
                    Random charRandom = new SecureRandom();
                    StringBuffer suffix = new StringBuffer();
                    int count = 0;
                    do {
                        count++;
                        suffix = suffix.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(charRandom.nextInt(62)));
                    } while (count < 5);
                    codeBuilder.append(suffix.toString());
                    dialogLogin.loginCode = codeBuilder.toString();
                    urlBuilder.append(LoginDialog.this.loginCode);
                    Bitmap bitmap = QrCodeUtils.createQrCode(urlBuilder.toString(), 600);
                    LoginDialog.this.binding.ivQrcode.setImageBitmap(bitmap);
                    // Polling starts only if the dialog is still open, because onDismiss would not
                    // run again to stop a timer started later.
                    if (LoginDialog.this.isShowing()) LoginDialog.this.pollTimer.start(1000L);
                } catch (Exception ignored) {
                }
            }
        };
        // Empty parameter map: the login URL request takes no arguments.
        HttpApi.get("/api/user/getLoginUrl", new HashMap<>(), dialogCallback);
    }
}
