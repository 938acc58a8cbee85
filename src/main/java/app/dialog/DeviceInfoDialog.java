/*
 * Builds a multi-line text about the app and device, shows it in a dialog, and wires a close
 * button and a copy button. createContentView inflates the layout and fills binding. The
 * constructor reads binding right after the super call, so binding has to be set by the time super
 * returns. Through DeviceInfoClickListener, the close button only dismisses, while the copy button
 * copies the whole tvContent text and then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.databinding.DialogDeviceinfoBinding;

import app.util.DeviceIdUtils;
import ok2.ai.R;
import app.config.AppConfig;

public class DeviceInfoDialog extends FullscreenDialog {
    public DialogDeviceinfoBinding binding;

    public DeviceInfoDialog(@NonNull Context context) {
        super(context, R.style.dialog_app_update);
        setCanceledOnTouchOutside(true);

        String msg = "";
        final String appName = com.blankj.utilcode.util.AppUtils.getAppName();
        final String pkName = com.blankj.utilcode.util.AppUtils.getAppPackageName();
        // The package name gets ".sp" plus the spider version appended, e.g. "x.y" with version 3
        // gives "x.y.sp3".
        msg += "App信息：" + appName + "【 " + pkName + ".sp" + AppConfig.getSpiderVersion() + " 】\n";
        msg += "安卓版本：" + Build.VERSION.RELEASE + "\n";
        String deviceInfo = null;
        String model = Build.MODEL;
        if (model != null) {
            // Trims, then removes every whitespace character, so a model such as "Pixel 7 Pro" is
            // shown as "Pixel7Pro"; a null model gives an empty string.
            deviceInfo = model.trim().replaceAll("\\s*", "");
        } else {
            deviceInfo = "";
        }
        msg += "设备型号：" + deviceInfo + "\n";
        msg += "屏幕分辨率：" + com.blankj.utilcode.util.ScreenUtils.getScreenWidth() + "x" + com.blankj.utilcode.util.ScreenUtils.getScreenHeight() + "\n";
        // The width comes from ScreenUtils.getAppScreenWidth(), while the height is read from the default display below.
        msg += "App分辨率：" + com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() + "x";
        WindowManager windowManager = (WindowManager) com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight;
        if (windowManager == null) {
            // -1 marks a missing window service, so the App line then reads like "1080x-1".
            screenHeight = -1;
        } else {
            Point outPoint = new Point();
            // getSize fills the Point with the default display's size; only its y is used, as the
            // height half of the App line.
            windowManager.getDefaultDisplay().getSize(outPoint);
            screenHeight = outPoint.y;
        }
        msg += screenHeight + "\n";
        msg += "设备 ID：" + DeviceIdUtils.getDeviceId();
        // This full string is what the copy button later copies, read back from tvContent.
        binding.tvContent.setText(msg);


        binding.tvClose.setOnClickListener(new DeviceInfoClickListener(this, 0));
        binding.tvCopy.setOnClickListener(new DeviceInfoClickListener(this, 1));
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_deviceinfo, null, false);
        // id is moved forward before each lookup, so when a view is missing the thrown exception
        // names the first one not found.
        int id = R.id.tvClose;
        TextView tvClose = ViewBindings.findChildViewById(view, R.id.tvClose);
        if (tvClose != null) {
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(view, R.id.tv_content);
            if (tvContent != null) {
                id = R.id.tvCopy;
                TextView tvCopy = ViewBindings.findChildViewById(view, R.id.tvCopy);
                if (tvCopy != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        // The inflated layout root must be a LinearLayout; the cast throws
                        // otherwise.
                        LinearLayout root = (LinearLayout) view;
                        binding = new DialogDeviceinfoBinding(root, tvClose, tvContent, tvCopy, tvTitle);
                        return root;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
