/*
 * Builds a non-cancelable notice from a SystemInfoEntity: a title, content text, an optional image
 * and two buttons. Each button keeps its label from the layout when the entity leaves that label
 * empty. btnFlag decides which buttons stay, and a delayed FocusRunnable moves focus to the
 * remaining one. The image and left button are wired to TipsAndShareClickListener with kinds 0 and
 * 1, and the right button to DialogClickListener.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.listener.DialogClickListener;

import com.bumptech.glide.Glide;
import com.bralevio.v2.databinding.DialogSystemTipsBinding;
import com.bralevio.v2.model.SystemCheck;
import com.bralevio.v2.utils.HandlerUtils;

import ok2.ai.R;

public class SystemTipsDialog extends FullscreenDialog {
    public DialogSystemTipsBinding binding;

    public SystemTipsDialog(Context context, SystemCheck.SystemInfoEntity systemInfoEntity) {
        super(context, R.style.dialog_app_update);
        // The back key does not close the dialog either.
        setCancelable(false);

        binding.tvTitle.setText(systemInfoEntity.title);
        // Turns literal backslash-n pairs in the content into line breaks, e.g. "a\\nb" shows on
        // two lines.
        String content = systemInfoEntity.content.replace("\\n", "\n");
        binding.tvContent.setText(content);
        // The image view keeps its layout visibility unless an image URL is given; only then is it
        // made visible and loaded with Glide.
        if (!TextUtils.isEmpty(systemInfoEntity.image)) {
            binding.ivImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(systemInfoEntity.image).into(binding.ivImage);
        }
        if (!TextUtils.isEmpty(systemInfoEntity.textLeft)) {
            binding.tvLeft.setText(systemInfoEntity.textLeft);
        }
        if (!TextUtils.isEmpty(systemInfoEntity.textRight)) {
            binding.tvRight.setText(systemInfoEntity.textRight);
        }
        int btnFlag = systemInfoEntity.btnFlag;

        // A flag of 1 keeps only the left button and 2 keeps only the right; any other value keeps
        // both and posts no focus change.
        if (btnFlag == 1) {
            binding.tvRight.setVisibility(View.GONE);
            HandlerUtils.postDelayed(new FocusRunnable(this, 0), 100L);
        } else if (btnFlag == 2) {
            binding.tvLeft.setVisibility(View.GONE);
            HandlerUtils.postDelayed(new FocusRunnable(this, 1), 100L);
        }
        binding.ivImage.setOnClickListener(new TipsAndShareClickListener(this, systemInfoEntity, context, 0));
        binding.tvLeft.setOnClickListener(new TipsAndShareClickListener(this, systemInfoEntity, context, 1));
        binding.tvRight.setOnClickListener(new DialogClickListener(this));
        // Focuses the left button at once. For btnFlag 1 or 2 the FocusRunnable runs 100 ms later
        // and sets focus again, so with flag 2 focus ends on tvRight.
        binding.tvLeft.requestFocus();
    }

    @Override
    public View createContentView() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.dialog_system_tips, null, false);
        int id = R.id.iv_image;
        ImageView ivImage = (ImageView) ViewBindings.findChildViewById(root, id);
        if (ivImage != null) {
            id = R.id.tv_content;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvContent != null) {
                id = R.id.tvLeft;
                TextView tvLeft = (TextView) ViewBindings.findChildViewById(root, id);
                if (tvLeft != null) {
                    id = R.id.tvRight;
                    TextView tvRight = (TextView) ViewBindings.findChildViewById(root, id);
                    if (tvRight != null) {
                        id = R.id.tv_title;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, id);
                        if (tvTitle != null) {
                            binding = new DialogSystemTipsBinding((LinearLayout) root, ivImage, tvContent, tvLeft, tvRight, tvTitle);
                            LinearLayout layout = (LinearLayout) root;
                            return layout;
                        }
                    }
                }
            }
        }
        // Views are looked up in order and id keeps the last one tried, so the message names the
        // first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
