/*
 * Shows a dialog whose QR image encodes the download string passed in, above a title view from the
 * layout. createContentView inflates the layout and fills binding, and the constructor then reads
 * binding to set the image. Touching outside the dialog closes it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.databinding.DialogGetAppBinding;

import app.qrcode.QrCodeUtils;

import ok2.ai.R;

public class GetAppDialog extends FullscreenDialog {
    public DialogGetAppBinding binding;

    public GetAppDialog(Context activity, String download) {
        super(activity, R.style.dialog_login);
        setCanceledOnTouchOutside(true);
        // Relies on createContentView having set binding before this line; if binding is still
        // null, this throws.
        Bitmap bitmap = QrCodeUtils.createQrCode(download, 600);
        binding.ivQrcode.setImageBitmap(bitmap);
    }

    @Override
    public View createContentView() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.dialog_get_app, null, false);
        int id = R.id.iv_qrcode;
        ImageView ivQrcode = (ImageView) ViewBindings.findChildViewById(root, id);
        if (ivQrcode != null) {
            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvTitle != null) {
                LinearLayout layout = (LinearLayout) root;
                binding = new DialogGetAppBinding(layout, ivQrcode, tvTitle);
                return layout;
            }
        }
        // id holds the last view looked up, so the message names the first missing one, e.g.
        // tv_title when iv_qrcode exists.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
