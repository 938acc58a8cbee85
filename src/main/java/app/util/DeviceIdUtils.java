/*
 * Returns an identifier for the device: the system ANDROID_ID, unless it is null or equals one
 * excluded value. Otherwise it returns a hex MD5 of the current time in milliseconds, which is
 * saved in preferences under randomDeviceId and returned again on later calls.
 */
package app.util;

import android.provider.Settings;
import android.text.TextUtils;

import app.prefs.PrefsHelper;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ConvertUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdUtils {

    public static String getDeviceId() {
        String deviceId="";
        String androidId = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A matching ANDROID_ID leaves deviceId empty, so the stored or generated fallback below
        // is used instead.
        if (!"9774d56d682e549c".equals(androidId)) {
            deviceId = androidId == null ? "" : androidId;
        }
        //如果取不到android_id则用当前时间的MD5生成一个并存起来
        if (TextUtils.isEmpty(deviceId)) {
            // A previously saved fallback is reused, so a new one is generated only while nothing
            // is stored yet.
            deviceId = PrefsHelper.prefs.getString("randomDeviceId", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
                String time = "" + System.currentTimeMillis();
                if (time != null && time.length() != 0) {
                    byte[] data = time.getBytes();
                    byte[] digest = null;
                    if (data != null && data.length > 0) {
                        try {
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            md.update(data);
                            digest = md.digest();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                    deviceId = ConvertUtils.bytes2HexString(digest);
                }
                PrefsHelper.prefs.putString("randomDeviceId", deviceId);
            }
        }


        return deviceId;

    }

}
