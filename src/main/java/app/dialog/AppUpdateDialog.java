/*
 * Builds the update offer's views in createContentView and wraps them in a DialogAppUpdateBinding.
 * The constructor then fills that binding from the AppUpdateEntity and wires both buttons. A
 * subclass supplies call to start the download and feeds updateProgress while it runs.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.config.PlayLog;

import com.bralevio.v2.databinding.DialogAppUpdateBinding;
import com.bralevio.v2.model.AppUpdateEntity;

import ok2.ai.R;

/**
 * New version offer. The update button hands the APK address, name and version to call; the
 * left button skips this version (PlayLog "lastVersion", which AppUpdateUtils compares on checks
 * without a toast). A forced update can't be skipped or cancelled. updateProgress shows the
 * download in percent.
 */
public abstract class AppUpdateDialog extends FullscreenDialog {
    public DialogAppUpdateBinding binding;

    public AppUpdateDialog(Context context, AppUpdateEntity entity, String leftText, String rightText) {
        super(context, R.style.dialog_app_update);
        setCanceledOnTouchOutside(false);
        binding.tvContent.setText(entity.content);
        // An empty or null label keeps the layout's own button text.
        if (!TextUtils.isEmpty(leftText)) {
            binding.updateLeft.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            binding.updateButton.setText(rightText);
        }
        // Any forceUpdate above 0 counts as forced. Back and outside touches can't close the
        // dialog, and the skip button is hidden.
        if (entity.forceUpdate > 0) {
            setCancelable(false);
            binding.updateLeft.setVisibility(View.GONE);
        }
        binding.updateLeft.setOnClickListener(v -> {
            // Stores the entity's versionCode as the skipped version before closing.
            PlayLog.put("lastVersion", entity.versionCode);
            dismiss();
        });
        binding.updateButton.setOnClickListener(v -> call(v, entity.downloadUrl, entity.appName, entity.versionCode));
        // Focus starts on the update button, so a remote's OK key triggers the update directly.
        binding.updateButton.requestFocus();
    }

    protected abstract void call(View v, String apkUrl, String newAppName, int version);

    public void updateProgress(int progress) {
        // A value of 0 or less hides the bar; 45, for example, shows it filled to 45.
        binding.updateProgress.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
        binding.updateProgress.setProgress(progress);
    }

    @Override
    public View createContentView() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.dialog_app_update, null, false);
        // id always holds the view looked up last, so the exception below names the first required
        // view that is missing.
        int id = R.id.tv_content;
        TextView tvContent = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvContent != null) {
            id = R.id.update_progress;
            ProgressBar updateProgress = (ProgressBar) ViewBindings.findChildViewById(root, id);
            if (updateProgress != null) {
                id = R.id.update_left;
                TextView updateLeft = (TextView) ViewBindings.findChildViewById(root, id);
                if (updateLeft != null) {
                    id = R.id.update_button;
                    TextView updateButton = (TextView) ViewBindings.findChildViewById(root, id);
                    if (updateButton != null) {
                        // The root of dialog_app_update must be a LinearLayout; the binding is
                        // created only when all four views are found.
                        LinearLayout layout = (LinearLayout) root;
                        binding = new DialogAppUpdateBinding(layout, tvContent, updateProgress, updateLeft, updateButton);
                        return layout;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
