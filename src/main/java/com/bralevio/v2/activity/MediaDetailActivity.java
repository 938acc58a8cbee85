/*
 * Shows the detail page for one media item and plays it. The source key, path and name come from
 * the launching intent. The detail is fetched by a route chosen per source, and the result fills
 * the title and info text, the line row, the paged episode rows and a related-items row. At the
 * same time every source with search enabled is searched for the same name, and the hits, plus the
 * viewed source when its config is found, fill a source row. Clicks and focus go to listener
 * objects built from this activity and an index, and KPlayView does the playing. A play-error
 * event advances lineIndex and replays, or offers a source switch, and onDestroy releases the
 * player, its web view and its timers before running the source's destroy route.
 */
package com.bralevio.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.bralevio.v2.R;
import com.bralevio.v2.adapter.DetailGroupRvAdapter;
import com.bralevio.v2.adapter.DetailLineRvAdapter;
import com.bralevio.v2.adapter.DetailPlayRvAdapter;
import com.bralevio.v2.adapter.DetailSourceRvAdapter;
import com.bralevio.v2.adapter.DetailsLikeRvAdapter;
import com.bralevio.v2.databinding.ActivityMediaDetailBinding;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SearchFieldEntity;
import com.bralevio.v2.model.SourceConfig;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SourceSearchEntity;
import com.bralevio.v2.model.SuccessCommon;
import com.bralevio.v2.model.SystemConfig;
import com.bralevio.v2.utils.PinyinUtils;
import com.bralevio.v2.view.FrameZoomView;
import com.bralevio.v2.view.PSWebView;
import com.bralevio.v2.view.TvRecyclerView;
import com.bralevio.v2.view.player.IVideoPlayer;
import com.bralevio.v2.view.player.KPlayView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.AppConfig;
import app.config.PlayLog;

import app.dialog.AutoSwitchSourceDialog;
import app.dialog.ContributeDialog;

import app.event.PayStateEvent;

import listener.DetailButtonClickListener;
import app.listener.DetailEdgeSpacingDecoration;
import app.listener.DetailEmptyFocusListener;
import app.listener.DetailFocusDownListener;
import app.listener.DetailFocusUpListener;
import app.listener.DetailGroupSpacingDecoration;
import app.listener.DetailItemClickListener;
import app.listener.DetailLineSpacingDecoration;
import app.listener.DetailPageFocusUpListener;
import app.listener.DetailPlayListSpacingDecoration;
import listener.DetailPlayerFocusListener;
import app.listener.DetailSelectListener;
import app.listener.DetailWideSpacingDecoration;

import app.module.DataFormatApi;

import app.net.JsonCallback;

import com.lib.net.HttpApi;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import port.PortUtils;

import app.spider.CatSpider;
import app.spider.KuPlayTask;
import app.spider.KuSpider;
import app.spider.SpiderTask;

import app.media.tasks.ParamsTypeToken;
import app.media.tasks.HeaderMapTypeToken;
import app.media.tasks.ExtrasTypeToken;
import app.media.tasks.PlayDetailsTask;
import app.media.tasks.SearchResponseCallback;
import app.media.tasks.SourceApi;
import app.media.tasks.SourceParser;
import app.media.tasks.SourceSessionTask;
import app.media.tasks.ApiHolder;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import app.util.ToastHelper;

/**
 * handler, activity, isActive, showLoading and hideLoading are not declared here and are used as
 * inherited members; createContentView and initViews override hooks of CommonActivity.
 */
public class MediaDetailActivity extends CommonActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Position of the current source in the source row; the play-error handler compares it with
     * the row's item count to decide whether a source switch can still be offered.
     */
    public int sourceIndex = 0;
    /**
     * These three are read from the intent extras source, path and name in initViews; loadDetail
     * needs the first two and searchSources needs the name.
     */
    public String sourceKey;
    public String mediaPath;
    public String mediaName;
    /**
     * Set by the detail callback before refreshPlayLists reads its play list; saveHistory copies
     * it into a history record, so it must be loaded before that is called.
     */
    public MediaDetailEntity detailEntity;
    public DetailSourceRvAdapter sourceAdapter;
    public DetailLineRvAdapter lineAdapter;
    public DetailPlayRvAdapter playAdapter;
    public DetailGroupRvAdapter groupAdapter;
    public ActivityMediaDetailBinding binding;
    public DetailsLikeRvAdapter likeAdapter;
    /**
     * Kept in fields so code can fire a click without a touch; lineClickRunnable reuses the line
     * listener to replay on another line.
     */
    public OnItemClickListener sourceItemClickListener;
    public OnItemClickListener lineItemClickListener;
    /**
     * Line being played; the play-error handler raises it by one before posting lineClickRunnable.
     */
    public int lineIndex;
    /**
     * lineIndex is read when the runnable runs, not when it is posted, so it clicks whatever line
     * the handler last moved to; the view argument is null because no item view was touched.
     */
    public Runnable lineClickRunnable = new Runnable() {
        @Override
        public void run() {
            MediaDetailActivity.this.lineItemClickListener.onItemClick(MediaDetailActivity.this.lineAdapter, null, MediaDetailActivity.this.lineIndex);
        }
    };
    /**
     * Holds the most recent source switch dialog; each offer from the play-error handler replaces
     * it.
     */
    public AutoSwitchSourceDialog switchDialog;

    @Override
    public View createContentView() {
        // Inflated without a parent and later cast to FrameLayout, so the layout's top element has
        // to be a FrameLayout.
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_media_detail, null, false);
        // i always holds the id being looked up, so when a lookup returns null, the exception at
        // the end names the first missing view in this lookup order.
        int i = R.id.desc_frame;
        FrameZoomView frameZoomView = (FrameZoomView) ViewBindings.findChildViewById(root, R.id.desc_frame);
        if (frameZoomView != null) {
            i = R.id.detail_main;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.detail_main);
            if (linearLayout != null) {
                i = R.id.full_frame;
                FrameZoomView frameZoomView2 = (FrameZoomView) ViewBindings.findChildViewById(root, R.id.full_frame);
                if (frameZoomView2 != null) {
                    i = R.id.k_playView;
                    KPlayView kPlayView = (KPlayView) ViewBindings.findChildViewById(root, R.id.k_playView);
                    if (kPlayView != null) {
                        i = R.id.like_layout;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.like_layout);
                        if (linearLayout2 != null) {
                            i = R.id.like_rv;
                            TvRecyclerView tvRecyclerView = (TvRecyclerView) ViewBindings.findChildViewById(root, R.id.like_rv);
                            if (tvRecyclerView != null) {
                                i = R.id.line_frame;
                                FrameZoomView frameZoomView3 = (FrameZoomView) ViewBindings.findChildViewById(root, R.id.line_frame);
                                if (frameZoomView3 != null) {
                                    i = R.id.line_rv;
                                    TvRecyclerView tvRecyclerView2 = (TvRecyclerView) ViewBindings.findChildViewById(root, R.id.line_rv);
                                    if (tvRecyclerView2 != null) {
                                        i = R.id.play_group_rv;
                                        TvRecyclerView tvRecyclerView3 = (TvRecyclerView) ViewBindings.findChildViewById(root, R.id.play_group_rv);
                                        if (tvRecyclerView3 != null) {
                                            i = R.id.play_layout;
                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.play_layout);
                                            if (linearLayout3 != null) {
                                                i = R.id.play_list_rv;
                                                TvRecyclerView tvRecyclerView4 = (TvRecyclerView) ViewBindings.findChildViewById(root, R.id.play_list_rv);
                                                if (tvRecyclerView4 != null) {
                                                    i = R.id.rl_detail;
                                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.rl_detail);
                                                    if (relativeLayout != null) {
                                                        i = R.id.set_frame;
                                                        FrameZoomView frameZoomView4 = (FrameZoomView) ViewBindings.findChildViewById(root, R.id.set_frame);
                                                        if (frameZoomView4 != null) {
                                                            i = R.id.source_rv;
                                                            TvRecyclerView tvRecyclerView5 = (TvRecyclerView) ViewBindings.findChildViewById(root, R.id.source_rv);
                                                            if (tvRecyclerView5 != null) {
                                                                i = R.id.top_info_layout;
                                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.top_info_layout);
                                                                if (linearLayout4 != null) {
                                                                    i = R.id.top_layout;
                                                                    LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.top_layout);
                                                                    if (linearLayout5 != null) {
                                                                        i = R.id.tv_actor;
                                                                        TextView textView = (TextView) ViewBindings.findChildViewById(root, R.id.tv_actor);
                                                                        if (textView != null) {
                                                                            i = R.id.tv_desc;
                                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_desc);
                                                                            if (textView2 != null) {
                                                                                i = R.id.tv_dicter;
                                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_dicter);
                                                                                if (textView3 != null) {
                                                                                    i = R.id.tv_html;
                                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_html);
                                                                                    if (textView4 != null) {
                                                                                        i = R.id.tv_info;
                                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_info);
                                                                                        if (textView5 != null) {
                                                                                            i = R.id.tv_score;
                                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_score);
                                                                                            if (textView6 != null) {
                                                                                                i = R.id.tv_title;
                                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_title);
                                                                                                if (textView7 != null) {
                                                                                                    // Reached only when all 23 lookups found their view;
                                                                                                    // the binding takes them in this constructor order.
                                                                                                    this.binding = new ActivityMediaDetailBinding((FrameLayout) root, frameZoomView, linearLayout, frameZoomView2, kPlayView, linearLayout2, tvRecyclerView, frameZoomView3, tvRecyclerView2, tvRecyclerView3, linearLayout3, tvRecyclerView4, relativeLayout, frameZoomView4, tvRecyclerView5, linearLayout4, linearLayout5, textView, textView2, textView3, textView4, textView5, textView6, textView7);
                                                                                                    return root;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed check in the nesting above falls through to here; getResourceName turns the
        // saved id into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy, so onEventMessage receives PayStateEvent
        // posts only while the screen exists.
        EventBus.getDefault().register(this);
        // Window flags and display settings are given as raw platform values; the branch sets the
        // cutout attribute on API 28 and later and older system UI visibility flags before that.
        getWindow().setFlags(8192, 8192);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        } else {
            getWindow().getDecorView().setSystemUiVisibility(5380);
        }
        // AppConfig.getUiMode picks one of two layout adjustments; any other value leaves the
        // inflated layout as it is, apart from the wiring that follows.
        if (AppConfig.getUiMode() == 1) {
            this.binding.detailMain.setPadding(0, 0, 0, 0);
            Activity activity = this.activity;
            int color = getResources().getColor(R.color.black);
            BarUtils.transparentStatusBar(activity);
            Window window = activity.getWindow();
            ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
            // A view tagged TAG_STATUS_BAR that is already in the content view is reused and
            // recoloured, so running this again does not stack a second bar.
            View fakeStatusBarView = contentView.findViewWithTag("TAG_STATUS_BAR");
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }
                fakeStatusBarView.setBackgroundColor(color);
            } else {
                Context context = window.getContext();
                fakeStatusBarView = new View(context);
                // The new view is as tall as the status bar and black, filling the strip behind
                // the transparent status bar.
                fakeStatusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight()));
                fakeStatusBarView.setBackgroundColor(color);
                fakeStatusBarView.setTag("TAG_STATUS_BAR");
                contentView.addView(fakeStatusBarView);
            }
            // In this mode the player is stacked above the info block. Weight 0 makes the vertical
            // LinearLayout honour the fixed SizeUtils.dp2px(280.0f) height instead of sharing space by
            // weight.
            this.binding.topLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.binding.kPlayView.getLayoutParams();
            // -1 is MATCH_PARENT, so the player spans the full width above the info block.
            lp.width = -1;
            lp.height = SizeUtils.dp2px(280.0f);
            lp.weight = 0.0f;
            this.binding.kPlayView.setLayoutParams(lp);
            this.binding.kPlayView.setBackgroundColor(getResources().getColor(R.color.black));
            // The info block also loses its weight, so it uses its own height under the player,
            // with 10dp margins on the left, top and right.
            LinearLayout.LayoutParams playLp = (LinearLayout.LayoutParams) this.binding.topInfoLayout.getLayoutParams();
            playLp.weight = 0.0f;
            playLp.leftMargin = SizeUtils.dp2px(10.0f);
            playLp.topMargin = SizeUtils.dp2px(10.0f);
            playLp.rightMargin = SizeUtils.dp2px(10.0f);
            this.binding.topInfoLayout.setLayoutParams(playLp);
            this.binding.playLayout.setPadding(SizeUtils.dp2px(10.0f), 0, SizeUtils.dp2px(10.0f), 0);
            this.binding.likeLayout.setPadding(SizeUtils.dp2px(10.0f), 0, SizeUtils.dp2px(10.0f), 0);
        } else if (AppConfig.getUiMode() == 2) {
            // This mode keeps the inflated orientation and only adds 15dp padding on all sides, a
            // background image behind the player and a 32dp gap before the info block.
            this.binding.detailMain.setPadding(SizeUtils.dp2px(15.0f), SizeUtils.dp2px(15.0f), SizeUtils.dp2px(15.0f), SizeUtils.dp2px(15.0f));
            this.binding.kPlayView.setBackgroundResource(R.drawable.ic_kv_player_backgroud);
            LinearLayout.LayoutParams playLp2 = (LinearLayout.LayoutParams) this.binding.topInfoLayout.getLayoutParams();
            playLp2.leftMargin = SizeUtils.dp2px(32.0f);
            this.binding.topInfoLayout.setLayoutParams(playLp2);
        }
        // One listener class serves three controls, told apart by index: 0 for the full frame, 1
        // for the description frame, 2 for the set frame.
        this.binding.fullFrame.setOnClickListener(new DetailButtonClickListener(this, 0));
        this.binding.descFrame.setOnClickListener(new DetailButtonClickListener(this, 1));
        this.binding.setFrame.setOnClickListener(new DetailButtonClickListener(this, 2));
        this.binding.setFrame.setFocus2Right(false);
        this.binding.kPlayView.setOnFocusChangeListener(new DetailPlayerFocusListener(this));
        this.binding.kPlayView.setDetailListener(new DetailSelectListener(this));
        // All five rows use a horizontal, non-reversed TvLinearLayoutManager with 20dp spacing;
        // each row gets its own spacing decoration class.
        this.binding.sourceRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.activity, 0, false));
        TvRecyclerView sourceRv = this.binding.sourceRv;
        sourceRv.verticalSpacing = SizeUtils.dp2px(20.0f);
        sourceRv.horizontalSpacing = SizeUtils.dp2px(20.0f);
        this.binding.sourceRv.setAdapter(this.sourceAdapter = new DetailSourceRvAdapter());
        this.binding.sourceRv.addItemDecoration(new DetailPlayListSpacingDecoration(this));
        this.binding.sourceRv.setOnItemFocusChangeListener(new DetailEmptyFocusListener(this));
        // Item clicks share one class told apart by index: 0 source, 1 line, 2 episode, 3 episode
        // page, 4 related item.
        this.sourceAdapter.setOnItemClickListener(this.sourceItemClickListener = new DetailItemClickListener(this, 0));
        this.binding.lineRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.activity, 0, false));
        TvRecyclerView lineRv = this.binding.lineRv;
        lineRv.verticalSpacing = SizeUtils.dp2px(20.0f);
        lineRv.horizontalSpacing = SizeUtils.dp2px(20.0f);
        this.binding.lineRv.setAdapter(this.lineAdapter = new DetailLineRvAdapter());
        this.binding.lineRv.addItemDecoration(new DetailGroupSpacingDecoration(this));
        this.binding.lineRv.setOnItemFocusChangeListener(new DetailFocusDownListener(this));
        this.lineAdapter.setOnItemClickListener(this.lineItemClickListener = new DetailItemClickListener(this, 1));
        this.binding.playListRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.activity, 0, false));
        TvRecyclerView playListRv = this.binding.playListRv;
        playListRv.verticalSpacing = SizeUtils.dp2px(20.0f);
        playListRv.horizontalSpacing = SizeUtils.dp2px(20.0f);
        this.binding.playListRv.setAdapter(this.playAdapter = new DetailPlayRvAdapter());
        this.binding.playListRv.addItemDecoration(new DetailWideSpacingDecoration(this));
        this.binding.playListRv.setOnItemFocusChangeListener(new DetailPageFocusUpListener(this));
        this.playAdapter.setOnItemClickListener(new DetailItemClickListener(this, 2));
        this.binding.playGroupRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.activity, 0, false));
        TvRecyclerView playGroupRv = this.binding.playGroupRv;
        playGroupRv.verticalSpacing = SizeUtils.dp2px(20.0f);
        playGroupRv.horizontalSpacing = SizeUtils.dp2px(20.0f);
        this.binding.playGroupRv.setAdapter(this.groupAdapter = new DetailGroupRvAdapter());
        this.binding.playGroupRv.addItemDecoration(new DetailLineSpacingDecoration(this));
        // The page row gets no item focus listener, unlike the other four rows.
        this.groupAdapter.setOnItemClickListener(new DetailItemClickListener(this, 3));
        this.binding.likeRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.activity, 0, false));
        TvRecyclerView likeRv = this.binding.likeRv;
        likeRv.verticalSpacing = SizeUtils.dp2px(20.0f);
        likeRv.horizontalSpacing = SizeUtils.dp2px(20.0f);
        this.binding.likeRv.setAdapter(this.likeAdapter = new DetailsLikeRvAdapter());
        this.binding.likeRv.addItemDecoration(new DetailEdgeSpacingDecoration(this));
        this.binding.likeRv.setOnItemFocusChangeListener(new DetailFocusUpListener(this));
        this.likeAdapter.setOnItemClickListener(new DetailItemClickListener(this, 4));
        // Extras are read only after all adapters exist, because loadDetail and searchSources fill
        // those adapters from their callbacks.
        this.sourceKey = getIntent().getStringExtra("source");
        this.mediaPath = getIntent().getStringExtra("path");
        this.mediaName = getIntent().getStringExtra("name");
        // configurePlayer, loadDetail and searchSources all read sourceKey or mediaName, so they
        // must follow the extras read above.
        configurePlayer();
        loadDetail();
        searchSources();
    }

    /**
     * Plays the given line and episode unless a payment check blocks it, in which case a
     * contribute dialog opens and AppConfig records that it was shown. Playback goes ahead when
     * there is no system config, when checkPay is off, or when the stored payStatus flag is true.
     * payStatus defaults to true only when a system config exists and its defaultShowDialog is
     * false. For example, with checkPay on, defaultShowDialog off and nothing stored, the episode
     * plays.
     */
    public final void playEntity(MediaDetailEntity entity, int lineIndex, int playIndex) {
        SystemConfig systemConfig = AppConfig.getSystemConfig();
        if (systemConfig == null || !systemConfig.checkPay || PlayLog.getBoolean("payStatus", Boolean.valueOf(AppConfig.getSystemConfig() != null && !AppConfig.getSystemConfig().defaultShowDialog)).booleanValue()) {
            this.binding.kPlayView.setDetail(entity, lineIndex, playIndex);
            return;
        }
        new ContributeDialog(this.activity, 1).show();
        AppConfig.setPayDialogShown(true);
    }

    /**
     * Builds the record by writing detailEntity to JSON and reading it back as a HistoryEntity, so
     * each field whose JSON name matches carries over and the rest keep their defaults.
     * detailEntity must already be loaded, since the read-back of a null entity yields no record
     * to fill.
     */
    public final void saveHistory(int playIndex) {
        Gson gson = new Gson();
        HistoryEntity historyEntity = gson.fromJson(gson.toJson(this.detailEntity), HistoryEntity.class);
        historyEntity.playIndex = playIndex;
        // The source and path shown here, which a history click opens again (spider details may
        // not carry them).
        historyEntity.source = this.sourceKey;
        historyEntity.url = this.mediaPath;
        AppConfig.saveHistory(historyEntity);
    }

    public final void loadDetail() {
        // With a missing source or path, only a toast appears and no loading indicator is started.
        if (TextUtils.isEmpty(this.sourceKey)) {
            ToastHelper.show("未知请求源");
        } else if (TextUtils.isEmpty(this.mediaPath)) {
            ToastHelper.show("请求连接错误");
        } else {
            showLoading("");
            // Local copies are passed to the request routes below.
            String sourceKey = this.sourceKey;
            String path = this.mediaPath;
            // One callback serves every route below; each route has to report through it for the
            // loading indicator to close.
            JsonCallback callback = new JsonCallback(this.activity, MediaDetailEntity.class) {
                @Override
                public void handleFailure(int i, String msg) {
                    // hideLoading is called on both failure and success, so whatever
                    // showLoading started is closed on either outcome.
                    super.handleFailure(i, msg);
                    MediaDetailActivity.this.hideLoading();
                }

                @Override
                public void onSuccess(Object result) {
                    MediaDetailEntity detailEntity = (MediaDetailEntity) result;
                    // The indicator is hidden before the null check, so even a null body closes
                    // it.
                    MediaDetailActivity.this.hideLoading();
                    if (detailEntity == null) {
                        ToastHelper.show("请求数据失败，请稍后重试！");
                        return;
                    }
                    // Every text field and row is blanked first, so nothing from an earlier detail
                    // remains when the new one lacks a field.
                    String text = "";
                    MediaDetailActivity.this.binding.tvTitle.setText(text);
                    MediaDetailActivity.this.binding.tvInfo.setText(text);
                    MediaDetailActivity.this.binding.tvActor.setText(text);
                    MediaDetailActivity.this.binding.tvDicter.setText(text);
                    MediaDetailActivity.this.binding.tvDesc.setText(text);
                    MediaDetailActivity.this.binding.tvScore.setText(text);
                    MediaDetailActivity.this.binding.lineRv.setVisibility(View.GONE);
                    MediaDetailActivity.this.binding.playListRv.setVisibility(View.GONE);
                    MediaDetailActivity.this.binding.playGroupRv.setVisibility(View.GONE);
                    MediaDetailActivity.this.binding.likeLayout.setVisibility(View.GONE);
                    // Stored before refreshPlayLists at the end, which reads the episodes from
                    // this field.
                    MediaDetailActivity.this.detailEntity = detailEntity;
                    MediaDetailActivity.this.binding.tvTitle.setText(detailEntity.name);
                    MediaDetailActivity.this.binding.tvScore.setText(detailEntity.score);
                    // Non-empty html replaces the structured block; info, director, actor and
                    // description then stay blank from the reset above.
                    if (!TextUtils.isEmpty(detailEntity.html)) {
                        MediaDetailActivity.this.binding.rlDetail.setVisibility(View.GONE);
                        MediaDetailActivity.this.binding.tvHtml.setVisibility(View.VISIBLE);
                        MediaDetailActivity.this.binding.tvHtml.setText(Html.fromHtml(detailEntity.html));
                    } else {
                        MediaDetailActivity.this.binding.rlDetail.setVisibility(View.VISIBLE);
                        MediaDetailActivity.this.binding.tvHtml.setVisibility(View.GONE);
                        // Each present field is added with a trailing separator: type Drama, no
                        // area, year 2020 and no state give "Drama | 2020 | ", with the last
                        // separator kept.
                        if (!TextUtils.isEmpty(detailEntity.type)) {
                            text = text.concat(detailEntity.type).concat(" | ");
                        }
                        if (!TextUtils.isEmpty(detailEntity.area)) {
                            text = text.concat(detailEntity.area).concat(" | ");
                        }
                        if (!TextUtils.isEmpty(detailEntity.year)) {
                            text = text.concat(detailEntity.year).concat(" | ");
                        }
                        if (!TextUtils.isEmpty(detailEntity.state)) {
                            text = text.concat(detailEntity.state).concat(" | ");
                        }
                        MediaDetailActivity.this.binding.tvInfo.setText(text);
                        MediaDetailActivity.this.binding.tvDicter.setText(detailEntity.direct);
                        MediaDetailActivity.this.binding.tvActor.setText(detailEntity.actor);
                        MediaDetailActivity.this.binding.tvDesc.setText(detailEntity.desc);
                    }
                    List<MediaDetailEntity.PlayListEntity> playList = MediaDetailActivity.this.detailEntity.playList;
                    if (playList != null && playList.size() > 0) {
                        MediaDetailActivity.this.binding.lineRv.setVisibility(View.VISIBLE);
                        // The line row is shown only when there is at least one line; DeferredStep
                        // is posted on the handler to run 50ms later.
                        MediaDetailActivity.this.lineAdapter.setNewInstance((List) MediaDetailActivity.this.detailEntity.playList);
                        MediaDetailActivity.this.handler.postDelayed(new app.listener.DeferredStep(this), 50L);
                    } else {
                        // An empty list clears the lines of an earlier detail; the row itself
                        // stays hidden from the reset above.
                        MediaDetailActivity.this.lineAdapter.setList(new ArrayList());
                    }
                    List<MediaItemEntity> like = MediaDetailActivity.this.detailEntity.like;
                    // Related items appear only when there is at least one; otherwise the row
                    // stays hidden from the reset.
                    if (like != null && like.size() > 0) {
                        MediaDetailActivity.this.binding.likeLayout.setVisibility(View.VISIBLE);
                        MediaDetailActivity.this.likeAdapter.setNewInstance(MediaDetailActivity.this.detailEntity.like);
                    }
                    // Runs for every non-null result, including one with no episodes, which then
                    // hides both episode rows.
                    MediaDetailActivity.this.refreshPlayLists();
                }
            };
            int modePlayDetail = SourceApi.defaultMode;
            // The path fix is chosen the same way on both sides: the spider adapter's
            // detail_path_fix, else the detail section's pathFix, else empty.
            if (ApiHolder.isHandled(sourceKey, "details")) {
                SourceDefine sourceDefine = AppConfig.getSourceDefine(sourceKey);
                String pathFix = "";
                if (sourceDefine != null && sourceDefine.getSpiderAdapter() != null) {
                    pathFix = sourceDefine.getSpiderAdapter().detail_path_fix;
                } else if (!(sourceDefine == null || sourceDefine.detail == null)) {
                    pathFix = sourceDefine.detail.pathFix;
                }
                if (ApiHolder.hasSpiderMethod(sourceKey, "details")) {
                    // The spider-method route passes false as the last pathFix argument and the
                    // other two handled routes pass true.
                    String requestUrl = DataFormatApi.pathFix(sourceKey, pathFix, path, false);
                    KuSpider spider = KuSpider.get(sourceKey);
                    // PortUtils.prepare is called on this thread, before the task thread starts,
                    // and only on this route.
                    PortUtils.prepare();
                    new Thread(new KuPlayTask(spider, requestUrl, callback, 0)).start();
                } else if (ApiHolder.isTrdRequired(sourceKey, "details")) {
                    String requestUrl = DataFormatApi.pathFix(sourceKey, pathFix, path, true);
                    CatSpider catSpider = CatSpider.get(sourceKey);
                    new Thread(new SpiderTask(catSpider, requestUrl, callback, 1)).start();
                } else {
                    String requestUrl = DataFormatApi.pathFix(sourceKey, pathFix, path, true);
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    // A new single-thread executor is made for each request and handed to the task
                    // together with its work.
                    executorService.submit(new PlayDetailsTask(sourceKey, requestUrl, callback, executorService, 1));
                }
            } else {
                SourceDefine sourceDefine = AppConfig.getSourceDefine(sourceKey);
                String pathFix = "";
                if (sourceDefine != null && sourceDefine.getSpiderAdapter() != null) {
                    pathFix = sourceDefine.getSpiderAdapter().detail_path_fix;
                } else if (!(sourceDefine == null || sourceDefine.detail == null)) {
                    pathFix = sourceDefine.detail.pathFix;
                }
                // Sources not handled by ApiHolder get a GET to /itv/video/details with the source
                // key and the path fixed with false.
                HashMap<String, String> params = new HashMap<>();
                params.put("source", sourceKey);
                params.put("path", DataFormatApi.pathFix(sourceKey, pathFix, path, false));
                HttpApi.get("/itv/video/details", params, callback);
            }
        }
    }

    /**
     * Fills the episode row and, when there are more than 20 episodes, a row of page labels, then
     * selects the last watched episode. detailEntity must be set; a null or empty play list hides
     * both rows and stops.
     */
    public final void refreshPlayLists() {
        List<MediaDetailEntity.PlayItemEntity> play = this.detailEntity.play;
        if (play == null || play.size() <= 0) {
            this.binding.playListRv.setVisibility(View.GONE);
            this.binding.playGroupRv.setVisibility(View.GONE);
            return;
        }
        MediaDetailEntity.PlayItemEntity playItemEntity = play.get(0);
        int historyCount = -1;
        String title = this.detailEntity.name;
        String source = playItemEntity.source;
        ConcurrentHashMap<String, SourceDefine> sourceDefines = AppConfig.sources;
        HistoryEntity lastHistory = null;
        // The last watched episode is looked up by title
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(source)) {
            // The lookup also needs the first episode's source to be non-empty; the first history
            // entry whose name equals the title wins, and without one historyCount stays -1.
            List<HistoryEntity> historyList = AppConfig.getHistoryList();
            if (historyList != null) {
                Iterator<HistoryEntity> it = historyList.iterator();
                while (it.hasNext()) {
                    HistoryEntity history = it.next();
                    if (title.equals(history.name)) {
                        lastHistory = history;
                        break;
                    }
                }
            }
        }
        if (lastHistory != null) {
            historyCount = lastHistory.playIndex;
        }
        // Episodes are grouped in pages of 20
        int maxIndex = (play.size() - 1) / 20;
        // maxIndex is the last page index: 20 episodes give 0 and no page row, 21 give 1, and 45
        // give 2, with labels 第1-20集, 第21-40集 and 第41-45集.
        if (maxIndex > 0) {
            ArrayList<String> groups = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                int start = (i * 20) + 1;
                int end = (i + 1) * 20;
                // The last page ends at the real episode count rather than at a full 20.
                if (end > play.size()) {
                    end = play.size();
                }
                StringBuilder sb = new StringBuilder("第");
                sb.append(start);
                sb.append("-");
                sb.append(end);
                sb.append("集");
                groups.add(sb.toString());
            }
            // Integer division puts history index 33 on page 1; with no history, -1 / 20 is 0 in
            // Java, so page 0 is chosen.
            int selectedIndex = historyCount / 20;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            // A saved index beyond the list, such as 45 for a 30-episode list, would point at page
            // 2; it is capped at the last page, here 1.
            if (selectedIndex > groups.size() - 1) {
                selectedIndex = groups.size() - 1;
            }
            this.binding.playGroupRv.setVisibility(View.VISIBLE);
            this.groupAdapter.setNewInstance((List) groups);
            this.groupAdapter.setSelectedPosition(selectedIndex);
        } else {
            this.binding.playGroupRv.setVisibility(View.GONE);
        }
        // The episode index is clamped into the range 0 to size-1: a saved 45 with 30 episodes
        // becomes 29, and -1 becomes 0.
        if (historyCount > play.size() - 1) {
            historyCount = play.size() - 1;
        }
        if (historyCount < 0) {
            historyCount = 0;
        }
        this.binding.playListRv.setVisibility(View.VISIBLE);
        this.playAdapter.setNewInstance((List) play);
        // After the clamps this test always passes, so an episode is always selected and a scroll
        // to it is posted for 60ms later.
        if (historyCount >= 0) {
            this.playAdapter.setSelectedPosition(historyCount);
            this.handler.postDelayed(new app.listener.EpisodeScrollTask(this, historyCount), 60L);
        }
        // DeferredStep is posted for 200ms later, after the scroll task.
        this.handler.postDelayed(new app.listener.DeferredStep(this), 200L);
    }

    /**
     * Searches every source whose search is enabled for mediaName, then adds the viewed source to
     * the source row. Hits come back through one shared callback that adds each non-null result to
     * the row. Nothing happens when mediaName is empty.
     */
    public final void searchSources() {
        if (!TextUtils.isEmpty(this.mediaName)) {
            SearchFieldEntity fieldEntity = new SearchFieldEntity();
            fieldEntity.key = this.mediaName;
            JsonCallback callback = new JsonCallback(this.activity, SourceSearchEntity.class) {
                @Override
                public void onSuccess(Object result) {
                    SourceSearchEntity entity = (SourceSearchEntity) result;
                    // Results that arrive while the activity is not active are dropped, and a null
                    // entity adds nothing.
                    if (MediaDetailActivity.this.isActive && entity != null) {
                        MediaDetailActivity.this.binding.sourceRv.setVisibility(View.VISIBLE);
                        MediaDetailActivity.this.sourceAdapter.addSourceIfAbsent(entity);
                    }
                }

                @Override
                public void onListSuccess(List list, boolean more) {
                    boolean active = MediaDetailActivity.this.isActive;
                }
            };
            int modeSearch = SourceApi.defaultMode;
            if (!CollectionUtils.isEmpty(AppConfig.getSources())) {
                for (SourceDefine item : AppConfig.getSources()) {
                    // Sources that are null, have no search section or have it disabled are
                    // skipped.
                    if (!(item == null || item.search == null || !item.search.enable)) {
                        // Handled sources use the same three-way split as loadDetail, each lookup
                        // on its own new thread or executor.
                        if (ApiHolder.isHandled(item.source, "sourceSearch")) {
                            String sourceKey = item.source;
                            if (ApiHolder.hasSpiderMethod(sourceKey, "sourceSearch")) {
                                KuSpider spider = KuSpider.get(sourceKey);
                                new Thread(new app.media.tasks.SpiderLookupTask(spider, fieldEntity, callback)).start();
                            } else if (ApiHolder.isTrdRequired(sourceKey, "sourceSearch")) {
                                CatSpider catSpider = CatSpider.get(sourceKey);
                                new Thread(new app.media.tasks.SpiderLookupTask(catSpider, fieldEntity, callback)).start();
                            } else {
                                ExecutorService executorService = Executors.newSingleThreadExecutor();
                                executorService.submit(new app.media.tasks.SourceLookupTask(sourceKey, fieldEntity, callback, executorService));
                            }
                        } else {
                            // Other sources are searched directly from their search config, with
                            // SourceParser and SearchResponseCallback handling the reply.
                            SourceParser parser = new SourceParser(item);
                            String key = fieldEntity.key;
                            String url = item.search.url;
                            if (TextUtils.isEmpty(url)) {
                                // An empty url reports null, which the callback ignores, and the
                                // loop moves on to the next source.
                                callback.onSuccess(null);
                                continue;
                            }
                            // With pinyinSearch on, the key becomes its pinyin in upper case, and
                            // that converted key is used in the url and in the request body.
                            if (parser.define.search.pinyinSearch) {
                                key = PinyinUtils.toPinyin(key).toUpperCase();
                            }
                            // Both the {*} and {key} placeholders take the URL-encoded key, so a
                            // template ending in wd={key} gets wd= followed by the encoded key.
                            String requestUrl = url.replace("{*}", URLEncoder.encode(key)).replace("{key}", URLEncoder.encode(key));
                            SearchResponseCallback responseCallback = new SearchResponseCallback(parser, this.activity, SuccessCommon.class, fieldEntity, callback);
                            Map headers = new HashMap<>();
                            // withHeaders holds a JSON object that is parsed into the header map;
                            // without it the headers stay empty.
                            if (!TextUtils.isEmpty(parser.define.search.withHeaders)) {
                                headers = new Gson().fromJson(parser.define.search.withHeaders, new HeaderMapTypeToken(parser).getType());
                            }
                            // The method string must match exactly: GET, POST and POST_JSON are
                            // handled, and any other value sends no request for this source.
                            if ("GET".equals(parser.define.search.method)) {
                                OkHttpUtils.get().url(requestUrl).headers(headers).build().execute(responseCallback);
                            } else if ("POST".equals(parser.define.search.method)) {
                                Map params = new HashMap<>();
                                if (!TextUtils.isEmpty(parser.define.search.withParams)) {
                                    params = new Gson().fromJson(parser.define.search.withParams, new ParamsTypeToken(parser).getType());
                                }
                                // The keyword field gets the key, replacing any entry of the same
                                // name taken from withParams.
                                params.put(parser.define.search.keyword, key);
                                OkHttpUtils.post().url(requestUrl).headers(headers).params(params).build().execute(responseCallback);
                            } else if ("POST_JSON".equals(parser.define.search.method)) {
                                Map params = new HashMap<>();
                                if (!TextUtils.isEmpty(parser.define.search.withParams)) {
                                    params = new Gson().fromJson(parser.define.search.withParams, new ExtrasTypeToken(parser).getType());
                                }
                                params.put(parser.define.search.keyword, key);
                                // POST_JSON sends the merged params as a JSON body instead of form
                                // fields.
                                OkHttpUtils.postString()
                                        .mediaType(MediaType.parse("application/json; charset=utf-8")).url(requestUrl).headers(headers)
                                        .content(new Gson().toJson(params)).build().execute(responseCallback);
                            }
                        }
                    }
                }
            }
            // The source being viewed is listed with mediaPath as its url and mediaName as its
            // title. Its source name comes from its SourceDefine or, failing that, from the first
            // site config with the same key. With neither, it is not listed at all.
            SourceDefine sourceDefine = AppConfig.getSourceDefine(this.sourceKey);
            String source = this.sourceKey;
            SourceConfig findFirst = null;
            // The first site whose source equals the viewed key is used.
            for (SourceConfig siteConfig : AppConfig.getMainSite().sites) {
                if (siteConfig.source.equals(source)) {
                    findFirst = siteConfig;
                    break;
                }
            }
            SourceSearchEntity searchEntity = new SourceSearchEntity();
            searchEntity.url = this.mediaPath;
            searchEntity.name = this.mediaName;
            if (sourceDefine != null) {
                this.binding.sourceRv.setVisibility(View.VISIBLE);
                searchEntity.sourceName = sourceDefine.name;
                searchEntity.source = sourceDefine.source;
                this.sourceAdapter.addSourceIfAbsent(searchEntity);
                this.sourceAdapter.setSelectedPosition(0);
            } else if (findFirst != null) {
                this.binding.sourceRv.setVisibility(View.VISIBLE);
                searchEntity.sourceName = findFirst.name;
                searchEntity.source = findFirst.source;
                this.sourceAdapter.addSourceIfAbsent(searchEntity);
                this.sourceAdapter.setSelectedPosition(0);
            }
        }
    }

    /**
     * Picks the player class for PlayerFactory from the source's player field, taken from its
     * SourceDefine or else from the first site config with the same key. Nothing changes unless
     * AppConfig.isAutoPlayer is on and a player name was found.
     */
    public final void configurePlayer() {
        String player;
        SourceDefine sourceDefine = AppConfig.getSourceDefine(this.sourceKey);
        if (sourceDefine != null) {
            player = sourceDefine.player;
        } else {
            String sourceKey = this.sourceKey;
            String playerType = "";
            Iterator<SourceConfig> it = AppConfig.getMainSite().sites.iterator();
            SourceConfig findFirst = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SourceConfig next = it.next();
                if (next.source.equals(sourceKey)) {
                    findFirst = next;
                    break;
                }
            }
            if (findFirst != null) {
                playerType = findFirst.player;
            }
            player = playerType;
        }
        if (AppConfig.isAutoPlayer() && !TextUtils.isEmpty(player)) {
            if ("ijk".equals(player)) {
                // PlayerFactory's setting is static, so the chosen class stays in effect for later
                // screens until another source changes it. Values other than "ijk", "exo" and
                // "system" leave it as it was.
                com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.IjkPlayerManager.class);
            } else if ("exo".equals(player)) {
                com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            } else if ("system".equals(player)) {
                com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.SystemPlayerManager.class);
            } else if ("ali".equals(player)) {
                // the current player is kept
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When exitFullscreen returns true, the back press is used up; only a false result lets
        // the activity take its normal back step.
        if (!this.binding.kPlayView.exitFullscreen()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Tears down in this order: event subscriptions for the activity and the player view, all
        // GSY players, the orientation listener, the player, the web view and its timer, the check
        // timer, and then the source's destroy route.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        KPlayView kPlayView = this.binding.kPlayView;
        EventBus.getDefault().unregister(kPlayView);
        // releaseAllVideos is a static GSYVideoManager call, so it acts on every video
        // GSYVideoManager tracks, not only this view's.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        OrientationUtils orientationUtils = kPlayView.orientationUtils;
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        IVideoPlayer iVideoPlayer = kPlayView.videoPlayer;
        if (iVideoPlayer != null) {
            iVideoPlayer.onVideoReset();
            // The player is reset and released, and then its callback is cleared so it no longer
            // points back at this screen.
            kPlayView.videoPlayer.release();
            kPlayView.videoPlayer.setVideoAllCallBack(null);
        }
        PSWebView pSWebView = kPlayView.webView;
        pSWebView.release();
        pSWebView.timer.cancel();
        pSWebView.active = false;
        // An empty page is loaded into the web view before destroy is called on it.
        pSWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        pSWebView.destroy();
        kPlayView.checkTimer.cancel();
        String sourceKey = this.sourceKey;
        int modeDetroy = SourceApi.defaultMode;
        // Uses the same three-way ApiHolder split as loadDetail; sources not handled for destroy
        // get no destroy step.
        if (ApiHolder.isHandled(sourceKey, "destroy")) {
            if (ApiHolder.hasSpiderMethod(sourceKey, "destroy")) {
                KuSpider spider = KuSpider.get(sourceKey);
                // For a spider method, the spider is handed to DeferredStep on a new thread.
                new Thread(new app.listener.DeferredStep(spider)).start();
            } else if (ApiHolder.isTrdRequired(sourceKey, "destroy")) {
                // a jar that could not be loaded has no spider to destroy
                if (CatSpider.get(sourceKey).spider != null) CatSpider.get(sourceKey).spider.destroy();
            } else {
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.submit(new SourceSessionTask(sourceKey, executorService, 1));
            }
        }
    }

    /**
     * Runs on the main thread; only the PLAY_ERROR_TRY_NEXT message is acted on, and only while
     * AppConfig.isAutoSource is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PayStateEvent payEvent) {
        if ("PLAY_ERROR_TRY_NEXT".equals(payEvent.message)) {
            if (!AppConfig.isAutoSource()) {
                return;
            }
            if (this.lineAdapter.getData() == null || this.lineAdapter.getData().size() <= 1 || this.lineIndex >= this.lineAdapter.getData().size() - 1) {
                List<SourceSearchEntity> list = (List) this.sourceAdapter.getData();
                // The dialog is offered only with at least two sources and when the current one is
                // not the last; otherwise the error is left as it is.
                if (list != null && list.size() > 1 && this.sourceIndex < this.sourceAdapter.getItemCount() - 1) {
                    this.switchDialog = new AutoSwitchSourceDialog(this.activity) {
                    };
                    this.switchDialog.show();
                }
            } else {
                this.lineIndex++;
                ToastHelper.show("切换线路...");
                // The click for the new line runs 1800ms later through lineClickRunnable, which
                // reads the index just raised.
                this.handler.postDelayed(this.lineClickRunnable, 1800L);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video pauses with the activity; onResume below resumes it.
        this.binding.kPlayView.videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.binding.kPlayView.videoPlayer.onVideoResume();
    }
}
