/*
 * Base for dialogs that lay out edge to edge, under the status bar and the display cutout. Its
 * constructor prepares the window and then calls the subclass's createContentView, which therefore
 * runs before the subclass's own constructor body and field initializers. show and dismiss toggle
 * FLAG_SECURE on the host window, so context must be an AbstractActivity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bralevio.v2.activity.AbstractActivity;

public abstract class FullscreenDialog extends Dialog {

    public Context context;

    public FullscreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Set before createContentView so that subclasses can inflate their layout with it.
        this.context = context;

        final int version = android.os.Build.VERSION.SDK_INT;

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (version >= Build.VERSION_CODES.P) {
            //设置页面全屏显示
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // Lets the content draw behind the transparent status bar that is set below.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(createContentView());
    }

    public abstract View createContentView();

    @Override
    public void dismiss() {
        super.dismiss();
        // 对话框关闭后，宿主页面重新禁止截屏
        ((AbstractActivity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void show() {
        super.show();
        // 对话框显示期间，解除宿主页面的截屏限制
        ((AbstractActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
