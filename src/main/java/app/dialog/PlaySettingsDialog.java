/*
 * Builds a side menu of playback settings and saves each change in PlayLog. setupItems reads
 * playset.json from assets into functions with options and adds an expandable row per function
 * with the current choice marked. It then adds steppers for speed, skip-start and skip-end, toggle
 * rows for auto source and auto player, and a retry row when enabled. The steppers change the
 * fields speed, skipStart and skipEnd through the increase and decrease methods, which onKeyDown
 * calls for D-pad arrows; within this file, only speed changes are reported to
 * PlaySettingsListener. setupItems needs binding to be set and retryEnabled assigned before it
 * runs.
 */
package app.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralevio.v2.databinding.DialogPlaysettingBinding;
import com.bralevio.v2.model.DialogFunEntity;
import com.bralevio.v2.utils.DateFormatter;
import com.bralevio.v2.utils.HandlerUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ok2.ai.R;
import app.config.AppConfig;
import app.config.PlayLog;

public class PlaySettingsDialog extends FullscreenDialog {
    public DialogPlaysettingBinding binding;
    public PlaySettingsListener listener;
    /**
     * Playback rate; setupItems replaces this default with the stored speedPlay value, and the
     * stepper keeps it between 0.5 and 3.0 in steps of 0.25.
     */
    public float speed = 1.0f;
    public View speedView;
    public TextView speedText;
    /**
     * Initialized from AppConfig after the super constructor returns and before setupItems formats
     * them; the steppers move them by 5 and save them under skipStart and skipEnd.
     */
    public int skipStart = AppConfig.getSkipStart();
    public int skipEnd = AppConfig.getSkipEnd();
    public TextView skipStartText,skipEndText;
    public View skipStartView,skipEndView;
    public static final int DEFAULT_INT = 0;
    public boolean retryEnabled;
    
    public PlaySettingsDialog(@NonNull Context context, PlaySettingsListener listener) {
        super(context, R.style.dialog_right_menu);
        this.listener = listener;
        // setupItems uses binding's views, so binding must already exist when the super
        // constructor returns; createContentView is the only code here that sets it.
        setupItems();
    }
    public PlaySettingsDialog(@NonNull Context context, boolean retryEnabled, PlaySettingsListener listener) {
        super(context, R.style.dialog_right_menu);
        this.listener = listener;
        // Assigned before setupItems, which reads it to decide whether to add the retry row; the
        // two-argument constructor leaves it false.
        this.retryEnabled = retryEnabled;
        setupItems();
    }
    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_playsetting, null, false);
        // id is advanced before each lookup, so the exception names the first missing view.
        int id = R.id.dialogContent;
        LinearLayout dialogContent = ViewBindings.findChildViewById(view, R.id.dialogContent);
        if (dialogContent != null) {
            id = R.id.dialogHoldView;
            View dialogHoldView = ViewBindings.findChildViewById(view, R.id.dialogHoldView);
            if (dialogHoldView != null) {
                id = R.id.dialogShadow;
                View dialogShadow = ViewBindings.findChildViewById(view, R.id.dialogShadow);
                if (dialogShadow != null) {
                    id = R.id.scrollContaner;
                    LinearLayout scrollContaner = ViewBindings.findChildViewById(view, R.id.scrollContaner);
                    if (scrollContaner != null) {
                        id = R.id.tvTiltle;
                        TextView tvTiltle = ViewBindings.findChildViewById(view, R.id.tvTiltle);
                        if (tvTiltle != null) {
                            LinearLayout root = (LinearLayout) view;
                            binding = new DialogPlaysettingBinding(root, dialogContent, dialogHoldView, dialogShadow, scrollContaner, tvTiltle);
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public final void setupItems() {
        binding.dialogHoldView.setOnClickListener(new PlaySettingsClickListener(this, 0));
        binding.dialogShadow.setOnClickListener(new PlaySettingsClickListener(this, 3));
        binding.dialogContent.setOnClickListener(new PlaySettingsClickListener(this, 4));
        // The anonymous TypeToken subclass keeps the generic ArrayList<DialogFunEntity> type, so
        // Gson builds DialogFunEntity elements rather than plain maps.
        Type listType = new TypeToken<ArrayList<DialogFunEntity>>() {}.getType();
        List<DialogFunEntity> funEntities = new Gson().fromJson(com.blankj.utilcode.util.ResourceUtils.readAssets2String("playset.json"), listType);

        for (DialogFunEntity dailyEntity : funEntities) {
            View funcView = LayoutInflater.from(context).inflate(R.layout.layout_func_item, null);
            LinearLayout subList = funcView.findViewById(R.id.subFuncWap);
            View funcItem = funcView.findViewById(R.id.funcItem);
            // Expands or collapses the option list of this item
            funcItem.setOnClickListener(v -> subList.setVisibility(subList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            TextView tvFKey = funcView.findViewById(R.id.tvFKey);
            tvFKey.setText(dailyEntity.getFun() + " — ");
            TextView tvFSelect = funcView.findViewById(R.id.tvFSelect);

            // Label of the current value; it stays empty for functions not matched below or for
            // stored values with no label, and then no option gets a check mark.
            String selectText = "";
            if ("播放器".equals(dailyEntity.getFun())) {
                List<DialogFunEntity.ListEntity> list = dailyEntity.getList();
                int playerType = AppConfig.getPlayerType();
                // There is no break, so the last entry whose value equals the stored player type
                // sets the label.
                for (DialogFunEntity.ListEntity entity : list) {
                    if (entity.getValue() == playerType) {
                        selectText = entity.getText();
                    }
                }
            } else if ("解码方式".equals(dailyEntity.getFun())) {
                // A stored true for mediaCodec shows 硬解码; false, or no stored value, shows 软解码.
                selectText = PlayLog.get("mediaCodec", Boolean.FALSE) ? "硬解码" : "软解码";
            } else if ("渲染方式".equals(dailyEntity.getFun())) {
                int type =  PlayLog.get("renderType", 0);
                if (type == 0) {
                    selectText = "Texture";
                } else if (type == 1) {
                    selectText = "Surface";
                } else if (type == 2) {
                    selectText = "GSurface";
                }
            } else if ("屏幕比例".equals(dailyEntity.getFun())) {
                // Any other videoSize, such as 3, leaves selectText empty, so the header shows
                // nothing.
                int type = PlayLog.get("videoSize",0);
                if (type == 0){
                    selectText = "默认比例";
                }else if (1 == type){
                    selectText = "比例16:9";
                }else if (2 == type){
                    selectText = "比例4:3";
                }else if (4 == type){
                    selectText = "全屏裁减";
                }else if (-4 == type){
                    selectText = "全屏拉伸";
                }
            }
            tvFSelect.setText(selectText);

            for (DialogFunEntity.ListEntity listEntity : dailyEntity.getList()) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_func_sitem, null);
                TextView tv_sitem = view.findViewById(R.id.tv_sitem);
                int value = listEntity.getValue();
                String text = listEntity.getText();
                tv_sitem.setText(" — " + text);
                // The check mark needs the option text from playset.json to equal the label chosen
                // above exactly, e.g. an option "Surface" is marked when renderType is 1.
                if (text.equals(selectText)) {
                    tv_sitem.setText(" — " + text + " √");
                }
                tv_sitem.setOnClickListener(new PlaySettingsOptionClickListener(this, subList, dailyEntity, value, tvFSelect));
                subList.addView(view);
            }

            binding.scrollContaner.addView(funcView);
        }
        // Falls back to 1.0 when no speed is stored; the label then reads "x1.0倍".
        speed = PlayLog.get("speedPlay", 1.0f);
        speedView = LayoutInflater.from(context).inflate(R.layout.layout_func_speed, null);
        speedText = speedView.findViewById(R.id.tvSpeed);
        speedText.setText("x" + speed + "倍");
        // Tags 5 and 6 go to the left and right speed buttons; the D-pad path in onKeyDown calls
        // decreaseSpeed and increaseSpeed directly instead.
        speedView.findViewById(R.id.speedLeft).setOnClickListener(new PlaySettingsClickListener(this, 5));
        speedView.findViewById(R.id.speedRight).setOnClickListener(new PlaySettingsClickListener(this, 6));
        binding.scrollContaner.addView(speedView);
        skipStartView = LayoutInflater.from(context).inflate(R.layout.layout_func_skipstart, null);
        skipStartText = skipStartView.findViewById(R.id.tvSkipStart);
        skipStartView.findViewById(R.id.startLeft).setOnClickListener(new PlaySettingsClickListener(this, 7));
        skipStartView.findViewById(R.id.startRight).setOnClickListener(new PlaySettingsClickListener(this, 8));
        skipStartText.setText(DateFormatter.formatDuration(skipStart));
        binding.scrollContaner.addView(skipStartView);
        skipEndView = LayoutInflater.from(context).inflate(R.layout.layout_func_skipend, null);
        skipEndText = skipEndView.findViewById(R.id.tvSkipEnd);
        skipEndView.findViewById(R.id.endLeft).setOnClickListener(new PlaySettingsClickListener(this, 9));
        skipEndView.findViewById(R.id.endRight).setOnClickListener(new PlaySettingsClickListener(this, 1));
        skipEndText.setText(DateFormatter.formatDuration(skipEnd));
        binding.scrollContaner.addView(skipEndView);

        View autoSourceRow = LayoutInflater.from(context).inflate(R.layout.layout_func_autosorce, null);
        TextView autoSourceTitle = autoSourceRow.findViewById(R.id.tvFKey);
        TextView autoSourceCheck= autoSourceRow.findViewById(R.id.tvFSelect);
        // When the option is on, the title gets an ideographic space appended and the check shows
        // √; otherwise the layout's own texts stay.
        if (AppConfig.isAutoSource()) {
            autoSourceTitle.setText("自动换源\u3000");
            autoSourceCheck.setText("√");
        }
        // The last argument, 0 here and 1 for the player row, is the only value that tells the two
        // ToggleClickListener instances apart.
        autoSourceRow.setOnClickListener(new ToggleClickListener( autoSourceTitle, autoSourceCheck,0));
        binding.scrollContaner.addView(autoSourceRow);

        View autoNeiheText = LayoutInflater.from(context).inflate(R.layout.layout_func_autoneihe, null);
        TextView tvNeihe = autoNeiheText.findViewById(R.id.tvFKey);
        TextView tvNeiheifSelect = autoNeiheText.findViewById(R.id.tvFSelect);
        if (AppConfig.isAutoPlayer()) {
            tvNeihe.setText("自动内核\u3000");
            tvNeiheifSelect.setText("√");
        }
        autoNeiheText.setOnClickListener(new ToggleClickListener(tvNeihe, tvNeiheifSelect,1));
        binding.scrollContaner.addView(autoNeiheText);
        // The retry row exists only when retryEnabled was set before setupItems ran.
        if (retryEnabled){
            View itemRetry = LayoutInflater.from(context).inflate(R.layout.layout_func_retryplay, null);
            itemRetry.setOnClickListener(new PlaySettingsClickListener(this, 2));
            binding.scrollContaner.addView(itemRetry);
        }
    }

    /**
     * The cap is checked before adding, so 2.75 steps to 3.0 and further calls change nothing;
     * 0.25 is exact in binary, so repeated steps do not drift. It returns true in every case.
     */
    public final boolean increaseSpeed() {
        if (speed >= 3.0f) return true;
        speed += 0.25f;
        speedText.setText("x" + speed + "倍");
        if (listener != null) {
            listener.onSpeedChanged(speed);
        }
        PlayLog.put("speedPlay",speed);
        return true;
    }

    /**
     * The floor is checked before subtracting, so 0.75 steps to 0.5 and then stops; the listener
     * is told and the new rate is saved, as when increasing.
     */
    public final boolean decreaseSpeed() {
        if (speed <= 0.5f) return true;
        speed -= 0.25f;
        speedText.setText("x" + speed + "倍");
        if (listener != null) {
            listener.onSpeedChanged(speed);
        }
        PlayLog.put("speedPlay",speed);
        return true;
    }

    /**
     * The limit 30 * 60 = 1800 is compared before adding 5, so 1795 becomes 1800 and the next call
     * stops. Unlike speed, no listener is told; the value is only shown and saved.
     */
    public final boolean increaseSkipStart() {
        if (skipStart >= 30 * 60L) return true;
        skipStart += 5;
        skipStartText.setText(DateFormatter.formatDuration(skipStart));
        PlayLog.put("skipStart",skipStart);
        return true;
    }

    /**
     * 10 steps to 5, then 0, after which further calls change nothing.
     */
    public final boolean decreaseSkipStart() {
        if (skipStart <= 0L) return true;
        skipStart -= 5;
        skipStartText.setText(DateFormatter.formatDuration(skipStart));
        PlayLog.put("skipStart",skipStart);
        return true;
    }

    /**
     * Same rule as skip-start: 1795 becomes 1800, then the value stays; the result is saved under
     * skipEnd.
     */
    public final boolean increaseSkipEnd() {
        if (skipEnd >= 30 * 60L) return true;
        skipEnd += 5;
        skipEndText.setText(DateFormatter.formatDuration(skipEnd));
        PlayLog.put("skipEnd",skipEnd);
        return true;
    }

    /**
     * Same floor as skip-start: the check at 0 comes before subtracting 5.
     */
    public final boolean decreaseSkipEnd() {
        if (skipEnd <= 0L) return true;
        skipEnd -= 5;
        skipEndText.setText(DateFormatter.formatDuration(skipEnd));
        PlayLog.put("skipEnd",skipEnd);
        return true;
    }

    /**
     * hasFocus() is also true when a child holds focus, so a focused button inside a stepper row
     * counts. Other keys, or arrows on other rows, fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Rows are checked in order, and the first row that holds focus and matches the arrow
        // handles the key and consumes it.
        if (speedView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            increaseSpeed();
            return true;
        }
        if (speedView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            decreaseSpeed();
            return true;
        }
        if (skipStartView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            increaseSkipStart();
            return true;
        }
        if (skipStartView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            decreaseSkipStart();
            return true;
        }
        if (skipEndView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            increaseSkipEnd();
            return true;
        }
        if (skipEndView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            decreaseSkipEnd();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Move the focus into the option list once the dialog is visible
        HandlerUtils.postDelayed(() -> binding.scrollContaner.requestFocus(), 220L);
    }



    /**
     * Callbacks for the host; within this file, only onSpeedChanged is called.
     */
    public interface PlaySettingsListener {
        void onOptionClicked();
        void onSpeedChanged(float speed);
        void onPlayerChanged(int type);
        void onDecoderChanged(boolean enable);
        void onVideoSizeChanged(int size);
    }
}
