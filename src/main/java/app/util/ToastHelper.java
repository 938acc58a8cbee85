package app.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import app.AppHolder;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.g_2;

public class ToastHelper {

    public static long lastShowTime;

    /**
     * 底部显示，短时间轻提示
     *
     * @param msg 消息内容
     */
    public static void show(String msg) {
        AppHolder.application.getBaseContext();
        showToast(msg);
    }

    public static void showToast(String msg) {
        long currentTimeMillis = System.currentTimeMillis();
        // 一秒内的重复提示不显示
        if (currentTimeMillis - lastShowTime < 1000) {
            lastShowTime = currentTimeMillis;
            return;
        }
        // An empty message leaves lastShowTime unchanged here and shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        lastShowTime = currentTimeMillis;
        ToastUtils toast = new ToastUtils();
        int paddingButtom = g_2.a(20f);
        // Places the toast bottom-centre with no horizontal offset and a vertical offset of
        // g_2.a(20f).
        toast.a = Gravity.CENTER | Gravity.BOTTOM;
        toast.b = 0;
        toast.c = paddingButtom;
        ToastUtils.a(msg, Toast.LENGTH_SHORT, toast);

    }


}
