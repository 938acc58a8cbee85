/*
 * Shows a QR code made from the localUrl string passed in. createContentView inflates the layout,
 * must find iv_qrcode, and sets binding, which the constructor then uses to show the bitmap from
 * QrCodeUtils.createQrCode.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.databinding.DialogServerCodeBinding;

import app.qrcode.QrCodeUtils;
import ok2.ai.R;

public class ServerCodeDialog extends FullscreenDialog {
    public DialogServerCodeBinding binding;

    public ServerCodeDialog(@NonNull Context context,String localUrl) {
        super(context, R.style.dialog_login);
        // The bitmap is built in the constructor, on the caller's thread, before the dialog is
        // shown.
        Bitmap qrCodeBitmap =  QrCodeUtils.createQrCode(localUrl,600);
        binding.ivQrcode.setImageBitmap(qrCodeBitmap);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_code, null, false);
        ImageView ivQrcode = ViewBindings.findChildViewById(view, R.id.iv_qrcode);
        if (ivQrcode == null) {
            String resourceName = view.getResources().getResourceName(R.id.iv_qrcode);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The layout root must be a LinearLayout for this cast.
        LinearLayout root = (LinearLayout) view;
        binding = new DialogServerCodeBinding(root, ivQrcode);
        return root;
    }
}
