/*
 * Builds the user page on top of NativeFragment. createPageView inflates fragment_my and wraps its
 * views in FragmentMyBinding, and the base class then places that view into its container.
 * initView needs that binding to exist; it picks the layout variant from AppConfig.getUiMode,
 * shows or hides the config-driven tiles, wires click and focus listeners and sets up the
 * horizontal history list. onResume reloads up to eight history entries plus a trailing
 * placeholder and refreshes the user header, which the login and logout EventBus events also
 * refresh. The EventBus registration made in initView is undone in onDestroy.
 */
package com.bralevio.v2.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.R;
import com.bralevio.v2.activity.WebViewActivity;
import com.bralevio.v2.adapter.MediaHistoryRvAdapter;
import com.bralevio.v2.databinding.FragmentMyBinding;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.SystemConfig;
import com.bralevio.v2.model.UserEntity;
import com.bralevio.v2.utils.UserSession;
import com.bralevio.v2.view.FrameZoomView;
import com.bralevio.v2.view.TvRecyclerView;
import com.ruffian.library.widget.RTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.MyFragmentClickListener;
import app.ui.SettingsLinkClickListener;
import app.ui.MyFragmentFocusListener;
import app.ui.MyFragmentBottomDecoration;

import app.dialog.TipsAndShareClickListener;
import app.dialog.GetAppDialog;
import app.dialog.LoginDialog;
import app.dialog.UserInfoDialog;

import app.config.AppConfig;
import app.event.PayStateEvent;
import app.config.SpacingConfig;

public class MyFragment extends NativeFragment {

    public static final int FIRST_INDEX = 0;

    /**
     * Last tile that gained focus, recorded by onFocusChanged.
     */
    public View focusedView;

    /**
     * Created in initView; onResume hands it the trimmed history list, so it relies on initView
     * having run.
     */
    public MediaHistoryRvAdapter historyAdapter;

    /**
     * Starts at 0; the delayed focus request in onResume sets it to -1, so the history list takes
     * focus automatically only once.
     */
    public int focusIndex = 0;

    /**
     * The arguments bundle is empty; setting it means getArguments returns a bundle rather than
     * null.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in createPageView and read by every later method; it stays null until the base
     * initView has called createPageView.
     */
    public FragmentMyBinding binding;

    @Override
    public View createPageView() {
        // Inflated without a parent; NativeFragment.initView later adds it to fContainer with
        // MATCH_PARENT layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_my, null, false);
        LinearLayout funcPhoneBox = requireView(view, R.id.funcPhoneBox);
        LinearLayout funcTvBox = requireView(view, R.id.funcTvBox);
        FrameZoomView fzAbout = requireView(view, R.id.fz_about);
        FrameZoomView fzApplink = requireView(view, R.id.fz_applink);
        FrameZoomView fzAppmarket = requireView(view, R.id.fz_appmarket);
        FrameZoomView fzBind = requireView(view, R.id.fz_bind);
        FrameZoomView fzDevice = requireView(view, R.id.fz_device);
        FrameZoomView fzLogin = requireView(view, R.id.fz_login);
        FrameZoomView fzPublic = requireView(view, R.id.fz_public);
        FrameZoomView fzSet = requireView(view, R.id.fz_set);
        FrameZoomView fzUpdate = requireView(view, R.id.fz_update);
        LinearLayout historyLayout = requireView(view, R.id.history_layout);
        TvRecyclerView historyRv = requireView(view, R.id.history_rv);
        CircleImageView ivAvstar = requireView(view, R.id.iv_avstar);
        CircleImageView ivAvstar2 = requireView(view, R.id.iv_avstar2);
        ImageView ivVto = requireView(view, R.id.iv_vto);
        ImageView ivVto2 = requireView(view, R.id.iv_vto2);
        FrameLayout layoutFunc = requireView(view, R.id.layoutFunc);
        LinearLayout llLogin = requireView(view, R.id.ll_login);
        TextView title = requireView(view, R.id.title);
        RTextView tvAbout = requireView(view, R.id.tv_about);
        RTextView tvApplink = requireView(view, R.id.tv_applink);
        RTextView tvAppmarket = requireView(view, R.id.tv_appmarket);
        RTextView tvBind = requireView(view, R.id.tv_bind);
        RTextView tvDevice = requireView(view, R.id.tv_device);
        RTextView tvPublic = requireView(view, R.id.tv_public);
        RTextView tvSet = requireView(view, R.id.tv_set);
        RTextView tvShare = requireView(view, R.id.tv_share);
        RTextView tvUpdate = requireView(view, R.id.tv_update);
        TextView userId = requireView(view, R.id.userId);
        TextView userId2 = requireView(view, R.id.userId2);
        TextView userStateText = requireView(view, R.id.userStateText);
        TextView userStateText2 = requireView(view, R.id.userStateText2);
        // The layout root must be a LinearLayout for this cast and for the binding constructor.
        LinearLayout root = (LinearLayout) view;
        binding = new FragmentMyBinding(root, funcPhoneBox, funcTvBox, fzAbout, fzApplink, fzAppmarket, fzBind,
                fzDevice, fzLogin, fzPublic, fzSet, fzUpdate, historyLayout, historyRv, ivAvstar, ivAvstar2, ivVto,
                ivVto2, layoutFunc, llLogin, title, tvAbout, tvApplink, tvAppmarket, tvBind, tvDevice, tvPublic,
                tvSet, tvShare, tvUpdate, userId, userId2, userStateText, userStateText2);
        return root;
    }

    // Looks up a view the layout must contain and fails with its resource name when it is missing.
    private static <T extends View> T requireView(View root, int id) {
        T child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            // getResourceName gives the full package:type/entry name, so the message identifies
            // which layout id is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public void initView() {
        // Must run first: the parent's initView calls createPageView, which assigns binding,
        // and everything below reads binding.
        super.initView();

        // Paired with unregister in onDestroy; onEventMessage receives events only between the two
        // calls.
        EventBus.getDefault().register(this);

        SystemConfig config = AppConfig.getSystemConfig();

        // Mode 1 shows the title and funcPhoneBox, and mode 2 shows funcTvBox instead; any other
        // mode keeps the inflated visibility and padding.
        if (AppConfig.getUiMode() == 1) {
            binding.funcTvBox.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(15), SizeUtils.dp2px(10), SizeUtils.dp2px(20));
            binding.historyLayout.setPadding(SizeUtils.dp2px(10), 0, 5, 0);
            binding.title.setVisibility(View.VISIBLE);
            binding.funcPhoneBox.setVisibility(View.VISIBLE);
            binding.funcTvBox.setVisibility(View.GONE);
        } else if (AppConfig.getUiMode() == 2) {
            binding.funcTvBox.setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), SizeUtils.dp2px(20));
            binding.historyLayout.setPadding(SizeUtils.dp2px(15), 0, 0, 0);
            binding.title.setVisibility(View.GONE);
            binding.funcPhoneBox.setVisibility(View.GONE);
            binding.funcTvBox.setVisibility(View.VISIBLE);

            binding.fzDevice.setFocus2Left(false);
            binding.fzAbout.setFocus2Right(false);
        }

        // These run in every mode, so fzDevice's left-focus flag ends up true even after mode 2
        // set it false above.
        binding.llLogin.setVisibility(View.VISIBLE);

        binding.fzLogin.setVisibility(View.VISIBLE);
        binding.fzLogin.setFocus2Left(false);
        binding.fzDevice.setFocus2Left(true);

        // Each config-driven pair is shown only when its config string is non-empty, and a null
        // config hides all three pairs; for example, an empty appLink hides tvApplink and
        // fzApplink while a non-empty appMarket still shows its pair.
        if (config == null || TextUtils.isEmpty(config.appLink)) {
            binding.tvApplink.setVisibility(View.GONE);
            binding.fzApplink.setVisibility(View.GONE);
        } else {
            binding.tvApplink.setVisibility(View.VISIBLE);
            binding.fzApplink.setVisibility(View.VISIBLE);
        }

        if (config == null || TextUtils.isEmpty(config.appMarket)) {
            binding.tvAppmarket.setVisibility(View.GONE);
            binding.fzAppmarket.setVisibility(View.GONE);
        } else {
            binding.tvAppmarket.setVisibility(View.VISIBLE);
            binding.fzAppmarket.setVisibility(View.VISIBLE);
        }

        if (config == null || TextUtils.isEmpty(config.publicQrcode)) {
            binding.tvPublic.setVisibility(View.GONE);
            binding.fzPublic.setVisibility(View.GONE);
        } else {
            binding.tvPublic.setVisibility(View.VISIBLE);
            binding.fzPublic.setVisibility(View.VISIBLE);
        }

        // Hidden by default and shown only in mode 1 when the shared file already exists at the
        // storage dir plus /apk/share/ plus app_name and "_v256.apk".
        binding.tvShare.setVisibility(View.GONE);
        String fName = IApplication.instance.getString(R.string.app_name) + "_v256.apk";
        String savePath = StorageUtils.getStorageDir() + "/apk/share/" + fName;
        File apkFile = new File(savePath);
        if (AppConfig.getUiMode() == 1 && apkFile.exists()) {
            binding.tvShare.setVisibility(View.VISIBLE);
        }

        // Each tv or fz view gets its own code together with this fragment; the sixteen codes
        // cover 0 through 15 with no repeats.
        binding.tvDevice.setOnClickListener(new MyFragmentClickListener(this, 0));
        binding.fzDevice.setOnClickListener(new MyFragmentClickListener(this, 7));
        binding.tvSet.setOnClickListener(new MyFragmentClickListener(this, 8));
        binding.fzSet.setOnClickListener(new MyFragmentClickListener(this, 9));
        binding.tvUpdate.setOnClickListener(new MyFragmentClickListener(this, 10));
        binding.fzUpdate.setOnClickListener(new MyFragmentClickListener(this, 11));
        binding.tvPublic.setOnClickListener(new MyFragmentClickListener(this, 12));
        binding.fzPublic.setOnClickListener(new MyFragmentClickListener(this, 13));
        binding.tvApplink.setOnClickListener(new MyFragmentClickListener(this, 14));
        binding.fzApplink.setOnClickListener(new MyFragmentClickListener(this, 15));
        binding.tvBind.setOnClickListener(new MyFragmentClickListener(this, 1));
        binding.fzBind.setOnClickListener(new MyFragmentClickListener(this, 2));
        binding.llLogin.setOnClickListener(new MyFragmentClickListener(this, 3));
        binding.fzLogin.setOnClickListener(new MyFragmentClickListener(this, 4));
        binding.tvAbout.setOnClickListener(new MyFragmentClickListener(this, 5));
        binding.fzAbout.setOnClickListener(new MyFragmentClickListener(this, 6));

        // Both listeners receive the config read at the start of initView instead of reading it
        // again on click.
        binding.tvAppmarket.setOnClickListener(new SettingsLinkClickListener(this, config, 0));
        binding.fzAppmarket.setOnClickListener(new SettingsLinkClickListener(this, config, 1));
        // Receives savePath and fName, the same values used above to test whether the file exists.
        binding.tvShare.setOnClickListener(new TipsAndShareClickListener(this, savePath, fName));

        // Seven fz tiles get focus listeners with codes 0 through 6; fzAbout and fzAppmarket get
        // none.
        binding.fzSet.setOnFocusChangeListener(new MyFragmentFocusListener(this, 0));
        binding.fzApplink.setOnFocusChangeListener(new MyFragmentFocusListener(this, 1));
        binding.fzLogin.setOnFocusChangeListener(new MyFragmentFocusListener(this, 2));
        binding.fzBind.setOnFocusChangeListener(new MyFragmentFocusListener(this, 3));
        binding.fzPublic.setOnFocusChangeListener(new MyFragmentFocusListener(this, 4));
        binding.fzDevice.setOnFocusChangeListener(new MyFragmentFocusListener(this, 5));
        binding.fzUpdate.setOnFocusChangeListener(new MyFragmentFocusListener(this, 6));

        binding.historyRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        TvRecyclerView recyclerView = binding.historyRv;
        // Both offsets are 50dp, converted to pixels for the current display density.
        int offsetStart = SizeUtils.dp2px(50);
        int offsetEnd = SizeUtils.dp2px(50);
        recyclerView.selectedItemOffsetStart = offsetStart;
        recyclerView.selectedItemOffsetEnd = offsetEnd;
        // Kept in historyAdapter so that onResume can replace its list.
        binding.historyRv.setAdapter(historyAdapter = new MediaHistoryRvAdapter(-1, 1));
        binding.historyRv.addItemDecoration(new MyFragmentBottomDecoration(this));

        historyAdapter.setOnItemClickListener(new app.ui.ListItemClickListener(this));
    }

    /**
     * Reads config again and uses config.appLink directly; initView shows the applink views only
     * when appLink is non-empty. Mode 1 opens the link through an ACTION_VIEW intent, and any
     * other mode shows GetAppDialog with it.
     */
    public final void openAppLink() {
        SystemConfig config = AppConfig.getSystemConfig();
        if (AppConfig.getUiMode() == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(config.appLink);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            new GetAppDialog(activity, config.appLink).show();
        }
    }

    /**
     * A logged-out user gets the web page at BASE_URL + "/view/user/login" in mode 1 and
     * LoginDialog otherwise; a logged-in user gets UserInfoDialog in every mode.
     */
    public void openLogin() {
        if (!UserSession.isLoggedIn()) {
            if (AppConfig.getUiMode() == 1) {
                activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", SpacingConfig.BASE_URL + "/view/user/login"));
            } else {
                new LoginDialog(activity).show();
            }
        } else {
            new UserInfoDialog(activity).show();
        }
    }

    /**
     * On focus gain, points the tile's down navigation at the item historyRv reports through
     * getFocusView, so moving down lands on that history item; losing focus changes nothing.
     */
    public final void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            focusedView = view;
            View itemView = binding.historyRv.getFocusView();
            if (itemView != null) {
                view.setNextFocusDownId(itemView.getId());
            }
        }
    }

    /**
     * Sets the plain and the "2" header views identically from the UserSession state.
     */
    public final void refreshUserInfo() {
        if (UserSession.isLoggedIn()) {
            UserEntity entity = UserSession.getUser();

            // 标题
            if (!TextUtils.isEmpty(entity.getNickname())) {
                binding.userStateText.setText((entity.getNickname()));
                binding.userStateText2.setText((entity.getNickname()));
            } else {
                // Without a nickname the header shows the last four characters of the phone, so
                // "5551234" becomes "~1234"; a phone of four characters or fewer is shown whole.
                String phone = UserSession.getUser().getPhone();

                if (phone.length() > 4) {
                    phone = phone.substring(phone.length() - 4);
                }

                binding.userStateText.setText("用户: ~" + phone);
                binding.userStateText2.setText("用户: ~" + phone);
            }

            // 详情
            binding.userId2.setVisibility(View.VISIBLE);
            binding.userId.setVisibility(View.VISIBLE);

            // The user's token is what both ID labels display.
            binding.userId2.setText("ID:" + entity.getToken());
            binding.userId.setText("ID:" + entity.getToken());

            // 头像
            if (!TextUtils.isEmpty(entity.getAvatar())) {
                // Throws a NullPointerException with this message when activity is null, before
                // Glide is asked to load.
                Objects.requireNonNull(activity,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                Glide.with(activity)
                        .load(entity.getAvatar())
                        .into(binding.ivAvstar);
                Objects.requireNonNull(activity,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                Glide.with(activity)
                        .load(entity.getAvatar())
                        .into(binding.ivAvstar2);
            }

            // VIP
            if (entity.vip == 1) {
                // Only vip 1 with vip_duration of at least 999 reaches the VISIBLE calls; for
                // example, a vip_duration of 365 does not show the badges.
                if (entity.vip_duration >= 999) {
                    binding.ivVto.setVisibility(View.VISIBLE);
                    binding.ivVto2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Logged out: the badges and IDs are hidden and both header texts are set to the login
            // prompt.
            binding.ivVto.setVisibility(View.GONE);
            binding.ivVto2.setVisibility(View.GONE);

            binding.userId2.setVisibility(View.GONE);
            binding.userId.setVisibility(View.GONE);

            binding.userStateText.setText("点击登录");
            binding.userStateText2.setText("点击登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and removes this fragment from the default EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PayStateEvent event) {
        // Only the two login-state messages refresh the header; every other message is ignored.
        switch (event.message) {
            case "USER_LOGIN_OUT":
            case "USER_LOGIN_OK":
                refreshUserInfo();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the history row reflects entries added while the page was away.
        List<HistoryEntity> list = AppConfig.getHistoryList();

        if (list != null && list.size() > 0) {
            binding.historyLayout.setVisibility(View.VISIBLE);

            // For example, 12 entries are cut to the first 8 and the placeholder makes 9 items,
            // while 3 entries become 4.
            if (list.size() > 8) {
                list = list.subList(0, 8);
            }

            // Trailing placeholder that carries only the name 查看更多 and is always last in the list.
            HistoryEntity noneEntity = new HistoryEntity();
            noneEntity.name = "查看更多";
            list.add(noneEntity);

            historyAdapter.setList(list);

            // The focus request runs 260 ms later, after the new list has been set, and targets
            // historyRv's focus view; it fires only while focusIndex is not -1, and the runnable
            // then sets it to -1.
            if (focusIndex != -1) {
                handler.postDelayed(() -> {
                    focusIndex = -1;
                    View view = binding.historyRv.getFocusView();
                    if (view != null) {
                        view.requestFocus();
                    }
                }, 260);
            }
        } else {
            // A null or empty history hides the whole row, including the placeholder.
            binding.historyLayout.setVisibility(View.GONE);
        }

        // The header is refreshed on every resume, whether or not any history exists.
        refreshUserInfo();
    }
}
