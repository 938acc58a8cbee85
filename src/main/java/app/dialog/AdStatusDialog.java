/*
 * Shows a full-screen dialog with a QR code for watching an ad, then polls the server until the ad
 * counts as watched. The constructor requests the QR code, and AdStatusCallback fills the views
 * and starts pollHandler. Each handler message sends a state request, and its AdStateCallback
 * either dismisses the dialog or restarts the timer. Dismissing clears polling and cancels the
 * timer, which ends the loop.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.databinding.DialogAdStatusBinding;
import com.bralevio.v2.model.AdStateEntity;
import com.bralevio.v2.utils.DelayTimer;
import com.lib.net.HttpApi;
import com.ruffian.library.widget.RTextView;

import java.util.HashMap;

import app.config.AppConfig;
import app.listener.DialogClickListener;
import ok2.ai.R;

public class AdStatusDialog extends FullscreenDialog implements DialogInterface.OnDismissListener {

    /**
     * Assigned by createContentView while the superclass constructor runs; it must keep no
     * initializer, because an initializer would reset it after super() returns.
     */
    public DialogAdStatusBinding binding;
    public boolean polling;
    // 轮询广告观看状态
    public DelayTimer pollHandler = new DelayTimer(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (polling) {
                final String scene = adState.scene;
                final AdStateCallback callback = new AdStateCallback(AdStatusDialog.this, context, AdStateEntity.class);
                HashMap<String, String> params = new HashMap<>();
                params.put("scene", scene);
                HttpApi.get("/api/ad/state", params, callback);
            }
        }
    });
    public int type;
    public AdStateEntity adState;

    /**
     * binding is already set when this body runs, because FullscreenDialog's constructor called
     * createContentView.
     */
    public AdStatusDialog(Context context, int type) {
        super(context, R.style.dialog_login);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        this.type = type;
        // The spinner stays visible until AdStatusCallback hides it, on success or after a
        // decoding error.
        binding.loadingProgress.setVisibility(View.VISIBLE);
        final int currentType = this.type;
        AdStatusCallback callback = new AdStatusCallback(AdStatusDialog.this, context, AdStateEntity.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + currentType);
        params.put("deviceType", "" + AppConfig.getDeviceType());
        HttpApi.get("/api/ad/qrcode", params, callback);
    }

    /**
     * Shows the phone button, wires its click, then requests the scheme text that AdSchemeCallback
     * puts in the title; AdStatusCallback calls this only for device type 1 with showBtn set.
     */
    public static void loadScheme(AdStatusDialog dialog) {
        final int currentType = dialog.type;
        dialog.binding.tvPhoneBtn.setVisibility(View.VISIBLE);
        dialog.binding.tvPhoneBtn.setOnClickListener(new DialogClickListener(dialog));

        AdSchemeCallback callback = new AdSchemeCallback(dialog, dialog.context, AdStateEntity.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + currentType);
        params.put("deviceType", "" + AppConfig.getDeviceType());
        HttpApi.get("/api/ad/scheme", params, callback);
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_ad_status, null, false);
        // missingId always holds the ID being looked up, so the exception names the first absent
        // view; for example, a missing tv_title leaves it at R.id.tv_title.
        int missingId = R.id.iv_qrcode;
        ImageView ivQrcode = ViewBindings.findChildViewById(view, R.id.iv_qrcode);
        if (ivQrcode != null) {
            missingId = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(view, R.id.loading_progress);
            if (loadingProgress != null) {
                missingId = R.id.tv_phone_btn;
                RTextView tvPhoneBtn = ViewBindings.findChildViewById(view, R.id.tv_phone_btn);
                if (tvPhoneBtn != null) {
                    missingId = R.id.tv_title;
                    TextView tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        binding = new DialogAdStatusBinding((LinearLayout) view, ivQrcode, loadingProgress, tvPhoneBtn, tvTitle);
                        return view;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing polling makes any message still delivered send no request, and cancel stops the
        // timer itself.
        polling = false;
        pollHandler.cancel();
    }

    @Override
    public void show() {
        super.show();
        // show() must run before the first poll message, since a message that arrives while
        // polling is false is skipped and nothing restarts the timer.
        polling = true;
    }

}
