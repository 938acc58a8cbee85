/*
 * A plain Dialog that shows a SpinKitView spinner. The constructor inflates the layout, checks
 * that the spinner exists and sets the content view itself. show makes the spinner visible before
 * the window appears, and dismiss hides it before the window goes, so it is visible only while the
 * dialog is up.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.bralevio.v2.databinding.DialogProgressBinding;

import ok2.ai.R;

public class ProgressDialog extends Dialog {

    public DialogProgressBinding binding;

    public ProgressDialog(Context context){
        super(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null, false);
        int v = R.id.spin_kit;
        SpinKitView spinKit = ViewBindings.findChildViewById(view, v);
        if (spinKit == null) {
            // The exception names the spinner id from resources so the missing view is clear.
            String resourceName = view.getResources().getResourceName(v);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            LinearLayout root = (LinearLayout) view;
            this.binding = new DialogProgressBinding(root, spinKit);
            this.setContentView(root);
        }
    }

    @Override
    public void dismiss() {
        if (binding.spinKit != null){
            binding.spinKit.setVisibility(View.GONE);
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (binding.spinKit != null){
            binding.spinKit.setVisibility(View.VISIBLE);
        }
        super.show();
    }
}
