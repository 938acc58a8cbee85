/*
 * Shows short toasts at the bottom centre of the screen and skips empty messages. The static
 * fields lastShowTime and lastMsg hold the last toast shown, and repeats of the same text within
 * one second are dropped.
 */
package app.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bralevio.v2.IApplication;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;

public class ToastHelper {

    public static long lastShowTime;
    public static String lastMsg;

    /**
     * 底部显示，短时间轻提示
     *
     * @param msg 消息内容
     */
    public static void show(String msg) {
        IApplication.instance.getBaseContext();
        showToast(msg);
    }

    public static void showToast(String msg) {
        long currentTimeMillis = System.currentTimeMillis();
        // 一秒内的重复提示不显示
        if (currentTimeMillis - lastShowTime < 1000 && TextUtils.equals(msg, lastMsg)) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        lastShowTime = currentTimeMillis;
        lastMsg = msg;
        ToastUtils toast = new ToastUtils();
        int paddingButtom = SizeUtils.dp2px(20f);
        // Places the toast bottom-centre with no horizontal offset and a vertical offset of
        // SizeUtils.dp2px(20f).
        toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, paddingButtom);
        toast.show(msg);

    }


}
