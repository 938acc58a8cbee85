/*
 * Handles clicks for two screens, chosen by kind. On the system tips dialog, kind 0 opens the
 * tip's target link and kind 1 acts on the tip's flag, and both then close the dialog. From the
 * fragment, any other kind shares an APK file through the system chooser. The three Object fields
 * are cast back to the types each constructor stored, so a kind must match the constructor that
 * was used.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.model.SystemCheck;
import com.bralevio.v2.utils.AppUpdateUtils;

import java.io.File;

public final class TipsAndShareClickListener implements View.OnClickListener {
    /**
     * The fragment constructor always sets 2; the dialog constructor takes the caller's value, and
     * any value other than 0 or 1 reaches the share branch.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    /**
     * Holds a Context for the dialog kinds but the share text for the fragment kind.
     */
    public final Object context;

    public TipsAndShareClickListener(MyFragment owner, String apkPath, String shareText) {
        this.kind = 2;
        this.owner = owner;
        this.payload = apkPath;
        this.context = shareText;
    }

    public TipsAndShareClickListener(SystemTipsDialog owner, SystemCheck.SystemInfoEntity payload, Context extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.context = extra;
    }

    // kind 0: image click, 1: left button, otherwise: share the APK file
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SystemTipsDialog owner = (SystemTipsDialog) this.owner;
                SystemCheck.SystemInfoEntity systemInfo = (SystemCheck.SystemInfoEntity) this.payload;
                Context context = (Context) this.context;
                // A null or empty target opens nothing, but the dialog still closes.
                if (!TextUtils.isEmpty(systemInfo.target)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(systemInfo.target)));
                }
                owner.dismiss();
                return;
            }
            case 1: {
                SystemTipsDialog owner = (SystemTipsDialog) this.owner;
                SystemCheck.SystemInfoEntity systemInfo = (SystemCheck.SystemInfoEntity) this.payload;
                Context context = (Context) this.context;
                // Flag 0 with a target opens the target. Flag 0 without one falls through to the
                // flag checks, matches none of them, and only the dismiss runs.
                if (systemInfo.flag == 0 && !TextUtils.isEmpty(systemInfo.target)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(systemInfo.target)));
                } else {
                    int flag = systemInfo.flag;
                    if (flag == 1) {
                        new ContributeDialog(context).show();
                    } else if (flag == 2) {
                        AppUpdateUtils.downloadShareApk(context);
                    } else if (flag == 3 && !TextUtils.isEmpty(systemInfo.target)) {
                        // Any flag outside 0 to 3, or flag 3 with no target, does nothing before
                        // the dismiss.
                        AppUpdateUtils.downloadApk(context, "", "0.0.0", systemInfo.target);
                    }
                }
                owner.dismiss();
                return;
            }
            default:
                MyFragment myFragment = (MyFragment) this.owner;
                String apkPath = (String) this.payload;
                String shareText = (String) this.context;
                File file = new File(apkPath);
                // The URI authority must match a FileProvider declared by the app; getUriForFile
                // throws if the file lies outside that provider's configured paths.
                Uri uriForFile = FileProvider.getUriForFile(myFragment.activity, "ok2.ai.provider", file);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                intent.setType("application/vnd.android.package-archive");
                // Without this grant the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The share text also serves as the chooser's title.
                myFragment.startActivity(Intent.createChooser(intent, shareText));
                return;
        }
    }
}
