package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.dialog.AdStatusDialog;
import app.dialog.FullscreenDialog;

/**
 * Click on a dialog's close area or button: dismisses the dialog. On AdStatusDialog (its phone
 * button) it opens the ad scheme instead, while the dialog keeps polling the ad state.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final FullscreenDialog dialog;

    public DialogClickListener(FullscreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog instanceof AdStatusDialog) {
            AdStatusDialog adDialog = (AdStatusDialog) dialog;
            if (adDialog.adState != null && !TextUtils.isEmpty(adDialog.adState.scheme)) {
                adDialog.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adDialog.adState.scheme)));
            }
            return;
        }
        dialog.dismiss();
    }
}
