/*
 * Builds a fullscreen dialog that shows the logged-in user's account details. createContentView
 * inflates the layout, checks that each required child view exists and stores them in binding. The
 * constructor relies on binding already being set when it sizes the badge image and attaches a
 * UserActionListener to each of four text views. When UserSession reports a login, it then fills
 * the text block, loads the avatar with Glide and shows the badge for permanent VIP accounts.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.databinding.DialogUserinfoBinding;
import com.bralevio.v2.model.UserEntity;
import com.bralevio.v2.utils.DateFormatter;
import com.bralevio.v2.utils.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import ok2.ai.R;
import app.config.AppConfig;

public class UserInfoDialog extends FullscreenDialog {

    public DialogUserinfoBinding binding;

    public UserInfoDialog(Context context) {
        super(context, R.style.dialog_login);
        setCanceledOnTouchOutside(false);
        // binding is assigned only in createContentView, so that method must have run before this
        // line; otherwise binding is null here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.ivVto.getLayoutParams();
        // UI mode 1 (phone) gets the smaller 12F size for the badge view. Every other mode uses 15F.
        if (AppConfig.getUiMode() == 1) {
            layoutParams.width = com.blankj.utilcode.util.SizeUtils.dp2px(12F);
            layoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(12F);
        } else {
            layoutParams.width = com.blankj.utilcode.util.SizeUtils.dp2px(15F);
            layoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px(15F);
        }
        // Each listener gets the same dialog plus a distinct index from 0 to 3, one for each view.
        binding.tvLogout.setOnClickListener(new UserActionListener(this, 0));
        binding.tvBind.setOnClickListener(new UserActionListener(this, 1));
        binding.tvClose.setOnClickListener(new UserActionListener(this, 2));
        binding.tvContent.setOnClickListener(new UserActionListener(this, 3));
        if (UserSession.isLoggedIn()) {
            UserEntity entity = UserSession.getUser();
            // The text is built line by line: the nickname line is always present, and the phone,
            // validity and user ID lines follow as the conditions below allow.
            String message = "昵　称：" + entity.getNickname();

            // The phone line is skipped when the phone is null or empty.
            if (!TextUtils.isEmpty(entity.getPhone())) {
                message = message + "\n手机号：" + entity.getPhone();
            }
            // 是否VIP
            if (entity.vip == 1 && entity.vip_duration > 0) {
                // A duration of 999 or more counts as a permanent account and shows no date range.
                if (entity.vip_duration >= 999) {
                    message = message + "\n有效期：" + "永久账号";
                } else {
                    // 到期时间，vip_duration 每单位按31天计算
                    long ps = System.currentTimeMillis();
                    long millis = entity.expire_time;
                    // The account counts as expired once now is later than expire_time plus
                    // vip_duration times 31 days; for example, vip_duration 2 puts the end 62 days
                    // after expire_time.
                    if (ps > millis + entity.vip_duration * 31 * 24 * 60 * 60 * 1000L) {
                        message = message + "\n有效期：" + "已过期";
                    } else {
                        // The start date shown is the earlier of expire_time and now, so an
                        // expire_time still in the future is displayed as today.
                        long pe = millis;
                        if (millis > System.currentTimeMillis()) {
                            pe = System.currentTimeMillis();
                        }
                        message = message + "\n" + "有效期：" + DateFormatter.formatTime(pe, "yyyy.MM.dd") + " - " +
                                DateFormatter.formatTime(millis + entity.vip_duration * 31 * 24 * 60 * 60 * 1000L, "yyyy.MM.dd");
                    }

                }
            }

            // For a logged-in user this last line is always added, and it shows the value returned
            // by getToken().
            message = message + "\n" + "用户ID：" + entity.getToken();

            binding.tvContent.setText(message);
            // 显示头像
            com.bumptech.glide.Glide.with(this.context)
                    .load(entity.getAvatar())
                    .into(binding.ivAvstar);

            // This only ever makes the badge visible; in every other case the badge keeps the
            // visibility the layout gives it.
            if (entity.vip == 1 && entity.vip_duration >= 999) {
                binding.ivVto.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_userinfo, null, false);
        // 逐个查找子视图，缺失时记录其 ID 并抛出异常
        int id = R.id.iv_avstar;
        // Because id is reassigned just before each lookup, the exception names only the first
        // view that is missing, and the views after it are never checked.
        CircleImageView ivAvstar = (CircleImageView) ViewBindings.findChildViewById(view, R.id.iv_avstar);
        if (ivAvstar != null) {
            id = R.id.iv_vto;
            ImageView ivVto = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_vto);
            if (ivVto != null) {
                id = R.id.tvBind;
                TextView tvBind = (TextView) ViewBindings.findChildViewById(view, R.id.tvBind);
                if (tvBind != null) {
                    id = R.id.tvClose;
                    TextView tvClose = (TextView) ViewBindings.findChildViewById(view, R.id.tvClose);
                    if (tvClose != null) {
                        id = R.id.tv_content;
                        TextView tvContent = (TextView) ViewBindings.findChildViewById(view, R.id.tv_content);
                        if (tvContent != null) {
                            id = R.id.tvLogout;
                            TextView tvLogout = (TextView) ViewBindings.findChildViewById(view, R.id.tvLogout);
                            if (tvLogout != null) {
                                id = R.id.tv_title;
                                TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                if (tvTitle != null) {
                                    // The layout root must be a LinearLayout, or this cast throws.
                                    LinearLayout root = (LinearLayout) view;
                                    binding = new DialogUserinfoBinding(root, ivAvstar, ivVto, tvBind, tvClose,
                                            tvContent, tvLogout, tvTitle);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
