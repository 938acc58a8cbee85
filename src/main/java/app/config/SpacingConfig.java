package app.config;

import com.blankj.utilcode.util.SizeUtils;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.R;

/**
 * The backend's base URL and the shared layout spacings, set when the app starts.
 */
public class SpacingConfig {
    public static String BASE_URL;
    public static int spacing;
    public static int itemSpacing;
    public static int padding;
    public static int leftPadding;

    /** The base URL is PlayLog "projectHost" when a host was chosen, else the string resource base_url. */
    public static void load() {
        BASE_URL = PlayLog.get("projectHost", IApplication.instance.getString(R.string.base_url));
        boolean tv = AppConfig.getUiMode() == 2;
        spacing = SizeUtils.dp2px(tv ? 20.0f : 12.0f);
        itemSpacing = SizeUtils.dp2px(tv ? 16.0f : 10.0f);
        padding = SizeUtils.dp2px(tv ? 40.0f : 12.0f);
        leftPadding = padding - spacing / 2;
    }
}
