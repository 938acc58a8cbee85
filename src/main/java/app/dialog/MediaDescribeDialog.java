/*
 * Shows a media item's description. The plain desc is tidied and set first, and the rendered html
 * replaces it when that field is non-empty. The root layout doubles as the clickable container and
 * is wired to DialogClickListener.
 */
package app.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.listener.DialogClickListener;

import com.bralevio.v2.databinding.DialogMediaDescribeBinding;
import com.bralevio.v2.model.MediaDetailEntity;

import ok2.ai.R;

public class MediaDescribeDialog extends FullscreenDialog {
    public DialogMediaDescribeBinding binding;

    public MediaDescribeDialog(Context context, MediaDetailEntity mediaDetailEntity) {
        super(context, R.style.dialog_details);
        String desc = mediaDetailEntity.desc;
        if (!TextUtils.isEmpty(desc)) {
            // Drops tabs, line breaks and carriage returns, turns ASCII colons into full-width
            // ones and trims, e.g. "Cast:\tA\nB " becomes "Cast：AB". A null or empty desc is set
            // unchanged.
            desc = desc.replaceAll("[\\t\\n\\r]", "").replace(":", "：").trim();
        }
        binding.tvDescribe.setText(desc);

        if (!TextUtils.isEmpty(mediaDetailEntity.html)) {
            binding.tvDescribe.setText(Html.fromHtml(mediaDetailEntity.html));
        }

        binding.container.setOnClickListener(new DialogClickListener(this));
    }

    @Override
    public View createContentView() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.dialog_media_describe, null, false);
        LinearLayout layout = (LinearLayout) root;
        int id = R.id.tv_describe;
        TextView tvDescribe = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvDescribe != null) {
            // The root LinearLayout is passed as both the root and the container.
            binding = new DialogMediaDescribeBinding(layout, layout, tvDescribe);
            return layout;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
