/*
 * Shows a dialog with a title and a QR code image, both taken from AppConfig's system config:
 * publicName becomes the title text, and Glide loads publicQrcode into the image view.
 * createContentView builds binding, which the constructor reads right after the super call.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bralevio.v2.databinding.DialogPublicBinding;
import com.bralevio.v2.model.SystemConfig;

import ok2.ai.R;
import app.config.AppConfig;

public class PublicDialog extends FullscreenDialog {
    public DialogPublicBinding binding;

    public PublicDialog(@NonNull Context context) {
        super(context, R.style.dialog_login);
        SystemConfig config = AppConfig.getSystemConfig();
        binding.title.setText(config.publicName);
        // Glide loads asynchronously and ties the request to the context's lifecycle, so the image
        // may appear after the dialog does.
        Glide.with(context).load(config.publicQrcode).into(binding.ivQrcode);

    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_public, null, false);
        // id is advanced before each lookup, so the exception names the first missing view.
        int id = R.id.iv_qrcode;
        ImageView ivQrcode = ViewBindings.findChildViewById(view, R.id.iv_qrcode);
        if (ivQrcode != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, R.id.title);
            if (title != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new DialogPublicBinding(root, ivQrcode, title);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
