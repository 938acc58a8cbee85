/*
 * Runs the media search screen: a help panel with saved keywords and hot or suggested terms, a
 * list of searchable sources headed by an aggregate entry, and a paged results grid. initViews
 * wires each list to shared listener classes, fills the source list and fetches hot terms.
 * search() saves the keyword, switches panels and queries either every listed source or only
 * currentSource. currentSource, searchKeyword and page are public shared state that search() reads
 * and the event handler sets. The activity registers on EventBus in initViews and unregisters in
 * onDestroy, so a WEB_SEARCH_MEDIA event can start a search and move the source focus.
 */
package com.bralevio.v2.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.R;
import com.bralevio.v2.adapter.SearchHotRvAdapter;
import com.bralevio.v2.adapter.SearchMediaRvAdapter;
import com.bralevio.v2.adapter.SearchSourceRvAdapter;
import com.bralevio.v2.adapter.SearchZMRvAdapter;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SearchFieldEntity;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SuccessCommon;
import com.bralevio.v2.model.WebData;
import com.bralevio.v2.view.TvRecyclerView;
import com.lib.net.HttpApi;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.config.PlayLog;

import app.event.PayStateEvent;

import app.listener.KeysItemDecoration;
import app.listener.HotItemDecoration;
import app.listener.SourceItemDecoration;
import app.listener.SearchItemDecoration;
import app.listener.ZmItemDecoration;
import app.listener.SearchFocusChangeListener;
import app.listener.SearchOnClickListener;
import app.listener.SearchEditorActionListener;
import app.listener.SearchItemClickListener;
import app.listener.SearchResultCallback;
import app.listener.SearchTextWatcher;

import app.media.tasks.ExtrasTypeToken;
import app.media.tasks.HeadersTypeToken;
import app.media.tasks.JsonSearchCallback;
import app.media.tasks.ParamsTypeToken;
import app.media.tasks.SourceApi;
import app.media.tasks.SourceParser;

import app.net.JsonCallback;
import app.util.ToastHelper;

import okhttp3.MediaType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends CommonActivity {

    /**
     * Position of the aggregate "all" entry in the source list; it is inserted there and selected
     * by default.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public boolean isImmersiveMode() {
        return true;
    }

    public LinearLayout inputHelpLayout, keysLayout, searchLayout;
    public EditText searchInput;
    public ImageView closeButton;

    public TvRecyclerView hotRv, keysRv, sourceRv, searchRv, zmRv;

    public SearchHotRvAdapter hotAdapter, keysAdapter;
    public SearchSourceRvAdapter sourceAdapter;
    public SearchMediaRvAdapter mediaAdapter;
    public SearchZMRvAdapter zmAdapter;

    /**
     * Source id used by search(); the value "all" fans the query out to every listed source, and
     * it stays unset if no source has search enabled.
     */
    public String currentSource;
    public String searchKeyword;
    /**
     * Page requested in single-source mode; 1 means a fresh search whose results replace the grid
     * and can show the empty-result toast, while higher pages append.
     */
    public int page = 1;
    /**
     * Set to true when search() runs in aggregate mode.
     */
    public boolean searchingAll;

    /**
     * Keys for the TV letter keyboard: 26 letters and 10 digits, shown in a 6-column grid, so 6
     * full rows.
     */
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    @Override
    public View createContentView() {
        // Device type 1 gets the phone layout and 2 the TV layout; every id looked up in initViews
        // must exist in whichever layout is used.
        View view = null;
        if (AppConfig.getDeviceType() == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.activity_search_phone, null);
        } else if (AppConfig.getDeviceType() == 2) {
            view = LayoutInflater.from(activity).inflate(R.layout.activity_search_tv, null);
        }
        return view;
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        inputHelpLayout = (LinearLayout) findViewById(R.id.input_help_layout);//搜索历史、提示
        keysLayout = (LinearLayout) findViewById(R.id.keys_layout);


        searchLayout = (LinearLayout) findViewById(R.id.search_layout);//搜索结果
        keysRv = findViewById(R.id.keys_rv);
        keysRv.setLayoutManager(new TvRecyclerView.TvFlexboxLayoutManager(activity));
        keysRv.selectedItemOffsetStart = SizeUtils.dp2px(20f);
        keysRv.selectedItemOffsetEnd = SizeUtils.dp2px(20f);
        keysAdapter = new SearchHotRvAdapter();
        keysRv.setAdapter(keysAdapter);
        keysRv.addItemDecoration(new KeysItemDecoration(this));
        // Keywords, hot terms, sources, results and letter keys all share SearchItemClickListener,
        // each with its own int code (1, 2, 3, 5, 0); the load-more callback uses code 4.
        keysAdapter.setOnItemClickListener(new SearchItemClickListener(this, 1));

        hotRv = findViewById(R.id.hot_rv);
        hotRv.setLayoutManager(new TvRecyclerView.TvFlexboxLayoutManager(activity));
        hotRv.selectedItemOffsetStart = SizeUtils.dp2px(20f);
        hotRv.selectedItemOffsetEnd = SizeUtils.dp2px(20f);
        hotAdapter = new SearchHotRvAdapter();

        hotRv.setAdapter(hotAdapter);
        hotRv.addItemDecoration(new HotItemDecoration(this));
        hotAdapter.setOnItemClickListener(new SearchItemClickListener(this, 2));

        sourceRv = findViewById(R.id.source_rv);
        sourceRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(activity));
        sourceRv.selectedItemOffsetStart = SizeUtils.dp2px(20f);
        sourceRv.selectedItemOffsetEnd = SizeUtils.dp2px(20f);
        sourceAdapter = new SearchSourceRvAdapter();
        sourceRv.setAdapter(sourceAdapter);
        sourceRv.addItemDecoration(new SourceItemDecoration(this));
        sourceAdapter.setOnItemClickListener(new SearchItemClickListener(this, 3));

        searchRv = findViewById(R.id.search_rv);

        List<SourceDefine> sources = AppConfig.getSources();
        // Grid columns depend on all configured sources, not only searchable ones: phone uses 2
        // columns when there are at least 2 sources, else 3; TV uses 3, else 4. For example a TV
        // with one source gets 4 columns.
        int spanCount = 2;
        if (AppConfig.getDeviceType() == 1) {
            spanCount = sources != null && sources.size() >= 2 ? 2 : 3;
            searchRv.setLayoutManager(new TvRecyclerView.TvGridLayoutManager(activity, spanCount));
        } else if (AppConfig.getDeviceType() == 2) {
            spanCount = sources != null && sources.size() >= 2 ? 3 : 4;
            searchRv.setLayoutManager(new TvRecyclerView.TvGridLayoutManager(activity, spanCount));
        }
        searchRv.selectedItemOffsetStart = SizeUtils.dp2px(20f);
        searchRv.selectedItemOffsetEnd = SizeUtils.dp2px(20f);
        // The adapter gets the same column count as the grid layout.
        mediaAdapter = new SearchMediaRvAdapter(spanCount);
        searchRv.setAdapter(mediaAdapter);
        // Lets load-more fire even when the first page does not fill the grid, so a short first
        // page can still request more.
        mediaAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        mediaAdapter.getLoadMoreModule().setOnLoadMoreListener(new SearchItemClickListener(this, 4));
        searchRv.addItemDecoration(new SearchItemDecoration(this));
        searchRv.setOnItemFocusChangeListener(new SearchFocusChangeListener(this));
        mediaAdapter.setOnItemClickListener(new SearchItemClickListener(this, 5));

        // Phone gets a text watcher plus close and search buttons; TV instead gets the letter grid
        // and three extra buttons, with no text watcher.
        if (AppConfig.getDeviceType() == 1) {
            searchInput = findViewById(R.id.et_input);
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 0));
            closeButton = findViewById(R.id.iv_close);
            closeButton.setOnClickListener(new SearchOnClickListener(this, 0));
            findViewById(R.id.tv_search).setOnClickListener(new SearchOnClickListener(this, 1));
        } else if (AppConfig.getDeviceType() == 2) {
            searchInput = findViewById(R.id.et_input);
            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 1));
            findViewById(R.id.input_other).setOnClickListener(new SearchOnClickListener(this, 2));
            findViewById(R.id.tv_clean).setOnClickListener(new SearchOnClickListener(this, 3));
            findViewById(R.id.tv_delete).setOnClickListener(new SearchOnClickListener(this, 4));
            zmRv = findViewById(R.id.zm_rv);
            zmRv.setLayoutManager(new TvRecyclerView.TvGridLayoutManager(activity, 6));
            zmAdapter = new SearchZMRvAdapter();
            zmRv.setAdapter(zmAdapter);
            zmRv.addItemDecoration(new ZmItemDecoration(this));
            zmAdapter.setOnItemClickListener(new SearchItemClickListener(this, 0));
            zmAdapter.setList(Arrays.asList(letters));
        }

        loadHotSearch();

        //初始化资源站列表
        List<SourceDefine> originSources = AppConfig.getSources();
        if (originSources != null) {
            List<SourceDefine> list = new ArrayList<>();
            for (SourceDefine define : originSources) {
                if (define.search != null && define.search.enable) {
                    list.add(define);
                }
            }
            if (list.size() != 0) {
                SourceDefine define = new SourceDefine();
                define.source = "all";
                define.name = "聚合搜索";
                // Example: enabled sources [a, b] become [all, a, b], with "all" selected and
                // stored as currentSource.
                list.add(DEFAULT_INDEX, define);
                currentSource = list.get(DEFAULT_INDEX).source;
                sourceAdapter.setList(list);
                sourceAdapter.setSelectedPosition(DEFAULT_INDEX);
            }
        }

    }


    /**
     * Resets the help panel: reloads saved keywords, hides the results panel and empties the hot
     * list until the GET to the hot-search endpoint returns, then fills it with the returned
     * strings.
     */
    public final void loadHotSearch() {
        loadSearchKeys();
        hotAdapter.clear();
        inputHelpLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        JsonCallback<String> callback = new JsonCallback<String>(activity, String.class) {
            @Override
            public void onListSuccess(List<String> data, boolean hasMore) {
                hotAdapter.setList(data);
            }
        };
        HttpApi.get("/itv/video/hotSearch", new HashMap<>(), callback);

    }

    /**
     * Reads the saved keyword list (an empty list by default) and hides the whole history block
     * when it is empty.
     */
    public final void loadSearchKeys() {
        keysAdapter.clear();
        List<String> keys = PlayLog.get("searchKeys", new ArrayList<>());
        if (keys.size() > 0) {
            keysLayout.setVisibility(View.VISIBLE);
            keysAdapter.setList(keys);
        } else {
            keysLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null or empty keyword; otherwise records it, swaps to the results panel
     * and starts the request or requests behind a loading indicator.
     */
    public final void search() {
        if (TextUtils.isEmpty(searchKeyword)) return;
        //保存关键字，最多保留10条
        List<String> keys = PlayLog.get("searchKeys", new ArrayList<>());
        // A new keyword goes to the front; one already saved keeps its position. Only the first 10
        // are stored: with 10 saved, an 11th new keyword pushes out the oldest, which sat at index
        // 10 after the insert.
        if (!keys.contains(searchKeyword)) {
            keys.add(0, searchKeyword);
        }
        PlayLog.put("searchKeys", keys.size() > 10 ? keys.subList(0, 10) : keys);

        inputHelpLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        showLoading("加载中");

        // Aggregate mode queries each source in the list except the "all" entry, always at page 1,
        // and hands every response to SearchResultCallback; the page field plays no part here.
        if ("all".equals(currentSource)) {
            searchingAll = true;
            List<SourceDefine> sources = (List) sourceAdapter.getData();
            for (SourceDefine source : sources) {
                if ("all".equals(source.source)) continue;
                SourceApi.searchMedia(source.source, 1, searchKeyword, new SearchResultCallback(this, activity, MediaItemEntity.class));
            }
        } else {
            // Single-source mode requests the current page; a failure hides the loading indicator
            // after the default handling.
            SourceApi.searchMedia(currentSource, page, searchKeyword, new JsonCallback<MediaItemEntity>(activity, MediaItemEntity.class) {
                @Override
                public void handleFailure(int code, String msg) {
                    super.handleFailure(code, msg);
                    hideLoading();
                }

                @Override
                public void onListSuccess(List<MediaItemEntity> data, boolean hasMore) {
                    hideLoading();
                    // Ends the pending load-more state before choosing between empty, replace and
                    // append.
                    mediaAdapter.getLoadMoreModule().loadMoreComplete();
                    // No results: on page 1 the grid is cleared and a toast shown, while on later
                    // pages the existing items stay. Either way load-more is closed.
                    if (data == null || data.size() == 0) {
                        if (page == 1) {
                            ToastHelper.show("啥也没搜到！");
                            mediaAdapter.clear();
                        }
                        mediaAdapter.getLoadMoreModule().loadMoreEnd(true);
                        return;
                    }
                    // Labels each item with the name of its source; items whose source has no
                    // definition keep their existing state text.
                    for (MediaItemEntity entity : data) {//display source
                        SourceDefine define = AppConfig.getSourceDefine(entity.source);
                        if (define != null) {
                            entity.state = new StringBuilder().append("来源：").append(define.name).toString();
                        }
                    }
                    if (page == 1) {
                        mediaAdapter.setNewInstance((List) data);
                        // The focus move is posted with a 200 ms delay so it runs after the new
                        // list has been handed to the adapter.
                        handler.postDelayed(() -> searchRv.setSelectedPosition(0), 200);
                    } else {
                        mediaAdapter.addData(data);
                    }
                    // hasMore false closes load-more; true leaves it open for the next page.
                    if (!hasMore) {
                        mediaAdapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                }
            });
        }
    }


    /**
     * Fetches typing suggestions for key from the zmSearch source in the system config and shows
     * them in the hot list, with the help panel visible.
     */
    public final void loadSuggestions(String key) {
        hotAdapter.clear();
        inputHelpLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        JsonCallback<String> callback = new JsonCallback<String>(IApplication.instance, String.class) {
            @Override
            public void onListSuccess(List<String> data, boolean hasMore) {
                hotAdapter.setList(data);
            }
        };
        SourceDefine zmSearch = AppConfig.getSystemConfig().zmSearch;
        SourceParser parser = new SourceParser(zmSearch);
        SearchFieldEntity field = new SearchFieldEntity();
        field.key = key;
        String url = parser.define.search.url;
        // No URL configured: the callback's failure handling runs with code 333 and nothing is
        // requested.
        if (TextUtils.isEmpty(url)) {
            callback.handleFailure(333, "");
        } else {
            // Both the {*} and {key} placeholders are replaced with the URL-encoded key; for
            // example "q={key}" with key "a b" becomes "q=a+b".
            String requestUrl = url.replace("{*}", URLEncoder.encode(key)).replace("{key}", URLEncoder.encode(key));
            // The response goes to JsonSearchCallback, built from the parser and field, which also
            // receives callback.
            JsonSearchCallback searchCallback = new JsonSearchCallback(parser, IApplication.instance, SuccessCommon.class, field, callback);
            Map<String, String> headers = new HashMap<>();
            // Extra request headers come from the JSON object string withHeaders; without it an
            // empty map is sent.
            if (!TextUtils.isEmpty(parser.define.search.withHeaders)) {
                headers = new Gson().fromJson(parser.define.search.withHeaders, new HeadersTypeToken(parser).getType());
            }
            // GET sends only the URL, POST adds form params, POST_JSON sends the params as a JSON
            // body; any other method string sends no request.
            if ("GET".equals(parser.define.search.method)) {
                OkHttpUtils.get().url(requestUrl).headers(headers).build().execute(searchCallback);
            } else if ("POST".equals(parser.define.search.method)) {
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(parser.define.search.withParams)) {
                    params = new Gson().fromJson(parser.define.search.withParams, new ParamsTypeToken(parser).getType());
                }
                // The key is also put under the field name set in search.keyword, replacing any
                // entry of the same name from withParams.
                params.put(parser.define.search.keyword, key);
                OkHttpUtils.post().url(requestUrl).headers(headers).params(params).build().execute(searchCallback);
            } else if ("POST_JSON".equals(parser.define.search.method)) {
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(parser.define.search.withParams)) {
                    params = new Gson().fromJson(parser.define.search.withParams, new ExtrasTypeToken(parser).getType());
                }
                params.put(parser.define.search.keyword, key);
                OkHttpUtils.postString()
                        .mediaType(MediaType.parse("application/json; charset=utf-8")).url(requestUrl).headers(headers)
                        .content(new Gson().toJson(params)).build().execute(searchCallback);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the results panel is showing, Back returns to the help panel, clears the input and
        // reloads the history so the latest keyword appears; only from the help panel does Back
        // leave the screen.
        if (inputHelpLayout.getVisibility() == View.GONE) {
            searchInput.setText("");
            searchLayout.setVisibility(View.GONE);
            inputHelpLayout.setVisibility(View.VISIBLE);
            loadSearchKeys();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in initViews; without it the bus would keep delivering events to
        // this destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PayStateEvent event) {
        // A web-page search request carries the source and key; the state is set before search()
        // runs so that it uses them, starting from page 1.
        if ("WEB_SEARCH_MEDIA".equals(event.message)) {
            WebData.SearchData data = (WebData.SearchData) event.data;
            currentSource = data.source;
            searchKeyword = data.key;
            page = 1;
            searchInput.setText(searchKeyword);
            search();
            // Rebuilds the same filtered list that fills the source adapter, but without the
            // aggregate entry, to find the position of currentSource.
            List<SourceDefine> originSources = AppConfig.getSources();
            if (CollectionUtils.isEmpty(originSources)) return;
            List<SourceDefine> sources = new ArrayList<>();
            for (SourceDefine define : originSources) {
                if (define.search != null && define.search.enable) {
                    sources.add(define);
                }
            }
            int index = -1;
            for (int i = 0; i < sources.size(); i++) {
                if (sources.get(i).source.equals(currentSource)) {
                    index = i;
                    break;
                }
            }
            // the source list starts with the "all" entry, which stays focused for "all" or a source not listed
            final int focusIndex = (index + 1);
            // Example: the requested source is third among enabled sources (i = 2), so focus goes
            // to adapter position 3.
            handler.postDelayed(() -> sourceRv.setSelectedPosition(focusIndex), 80);
        }
    }
}
