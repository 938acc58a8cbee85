/*
 * Receives the reply to the scheme request made by AdStatusDialog.loadScheme, stores the returned
 * state as the dialog's adState, and puts the state's text in the dialog title when that text is
 * not empty.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.net.JsonCallback;
import com.bralevio.v2.model.AdStateEntity;

public class AdSchemeCallback extends JsonCallback {

    public final AdStatusDialog dialog;

    public AdSchemeCallback(AdStatusDialog dialog, Context context, Class target) {
        super(context, target);
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object object) {
        AdStateEntity state = (AdStateEntity) object;
        dialog.adState = state;
        if (!TextUtils.isEmpty(state.showTxt)) {
            dialog.binding.tvTitle.setText(state.showTxt);
        }
    }
}
