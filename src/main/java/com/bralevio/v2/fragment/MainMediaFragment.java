/*
 * Shows one media category as a focusable grid whose first adapter row is a horizontal header of
 * filter choices, backed by a MediaFilterDialog that holds every filter category. initView builds
 * both lists and the dialog, then calls loadFilters. loadFilters fetches the categories, fills the
 * dialog and the header, and then calls loadMediaList for the grid. loadMediaList reads the filter
 * strings and page from fields, so whatever sets those fields before a call decides the query.
 * Later calls to loadData either open the dialog or start over with loadFilters.
 */
package com.bralevio.v2.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.media.tasks.FilterListTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevio.v2.R;
import com.bralevio.v2.activity.AbstractActivity;
import com.bralevio.v2.adapter.MediaFilterRvAdapter;
import com.bralevio.v2.adapter.MediaRvAdapter;
import com.bralevio.v2.databinding.FragmentMainMediaBinding;
import com.bralevio.v2.databinding.FragmentMainMediaHeadBinding;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.view.TvRecyclerView;
import com.lib.net.HttpApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media.tasks.SourceApi;
import app.media.tasks.ApiHolder;
import app.net.JsonCallback;
import app.spider.KuFilterTask;
import app.spider.KuSpider;
import app.ui.MainMediaBottomDecoration;
import app.ui.MainMediaFilterCallback;
import app.ui.MainMediaItemDecoration;
import app.ui.MainMediaListListener;
import app.dialog.MediaFilterDialog;
import app.event.PayStateEvent;
import app.config.AppConfig;
import app.config.SpacingConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMediaFragment extends NativeFragment {

    /**
     * createPageView sets mediaBinding from the page layout, while initView builds headBinding by
     * hand from a separately inflated header layout.
     */
    public FragmentMainMediaBinding mediaBinding;
    public FragmentMainMediaHeadBinding headBinding;

    /**
     * mediaAdapter fills the grid and carries the header as its header view; filterAdapter feeds
     * the header's horizontal list.
     */
    public MediaRvAdapter mediaAdapter;
    public MediaFilterRvAdapter filterAdapter;
    /**
     * Holds all filter categories; loadFilters raises its hasFilters flag when any category
     * arrives non-empty, and loadData reads that flag.
     */
    public MediaFilterDialog filterPopup;

    /**
     * Comes from the fragment arguments and is sent with every filter and list request.
     */
    public String source = "";
    /**
     * Tab entity from the arguments; loadFilters sends its id and filter, and its filter seeds
     * typeFilter.
     */
    public MediaFilterEntity.FilterItemEntity selectedFilter;

    /**
     * Query values for loadMediaList; each starts empty except typeFilter, which initView sets
     * from selectedFilter.filter.
     */
    public String typeFilter = "";
    public String classifyFilter = "";
    public String areaFilter = "";
    public String yearFilter = "";
    public String sortFilter = "";
    /**
     * Page number for loadMediaList, starting at 1; the list callback reads this field when a
     * response arrives to choose between replacing and appending.
     */
    public int page = 1;
    /**
     * Names the dialog category the header row mirrors, set to "type", "classify" or "area" in
     * loadFilters; if none qualifies it keeps its old value, and an empty value makes loadData
     * move no selection.
     */
    public String activeFilterType = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PayStateEvent event) {
    }

    @Override
    public void loadData() {
        // The header row counts as one adapter item, so a count above one means media has loaded;
        // loaded filters open too, so a pick that left the grid empty can be changed. Otherwise
        // filters and the first page are fetched again.
        if (mediaAdapter.getItemCount() > 1 || filterPopup.hasFilters) {
            // Open the filter dialog and move its selection to the header's current item
            MediaFilterDialog filterPopup = this.filterPopup;
            // The header's selected index is copied into the matching dialog adapter; loadFilters
            // filled both the header and that dialog category from the same response list, so the
            // index points at the same entry.
            int selectedIndex = filterAdapter.selectedPosition;
            String activeFilterType = this.activeFilterType;
            if (filterPopup.hasFilters && !filterPopup.isShowing()) {
                filterPopup.show();
            }
            if ("type".equals(activeFilterType)) {
                MediaFilterRvAdapter typeAdapter = filterPopup.typeAdapter;
                typeAdapter.selectedPosition = selectedIndex;
                // The old selected view is unmarked by hand because notifyItemChanged rebinds only
                // the new position.
                View selectedView = typeAdapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                typeAdapter.notifyItemChanged(selectedIndex);
            } else if ("classify".equals(activeFilterType)) {
                MediaFilterRvAdapter classifyAdapter = filterPopup.classifyAdapter;
                classifyAdapter.selectedPosition = selectedIndex;
                View selectedView = classifyAdapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                classifyAdapter.notifyItemChanged(selectedIndex);
            } else if ("area".equals(activeFilterType)) {
                MediaFilterRvAdapter areaAdapter = filterPopup.areaAdapter;
                areaAdapter.selectedPosition = selectedIndex;
                View selectedView = areaAdapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                areaAdapter.notifyItemChanged(selectedIndex);
            }
        } else {
            // Nothing is shown yet, so the filters are fetched again, and their callback then
            // calls loadMediaList.
            loadFilters();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Registers this fragment so the PayStateEvent subscriber is called on the main thread.
        EventBus.getDefault().register(this);
        // The bundle must carry source and a tableEntity; selectedFilter is dereferenced at once
        // to seed typeFilter.
        source = getArguments().getString("source");
        int fragmentIndex = getArguments().getInt("fragmentIndex");
        selectedFilter = (MediaFilterEntity.FilterItemEntity) getArguments().getSerializable("tableEntity");
        typeFilter = selectedFilter.filter;
        // Six columns when AppConfig.getDeviceType() returns 2, otherwise three; MediaRvAdapter
        // receives the same count.
        mediaBinding.mediaRv.setLayoutManager(new TvRecyclerView.TvGridLayoutManager(activity, AppConfig.getDeviceType() == 2 ? 6 : 3));
        mediaBinding.mediaRv.setPadding(SpacingConfig.leftPadding, 0, 0, 0);
        // Focus scroll offsets are 60 dp at each end of the grid, while the header list uses 50
        // dp.
        mediaBinding.mediaRv.selectedItemOffsetStart = SizeUtils.dp2px(60.0F);
        mediaBinding.mediaRv.selectedItemOffsetEnd = SizeUtils.dp2px(60.0F);
        mediaBinding.mediaRv.setAdapter(mediaAdapter = new MediaRvAdapter(AppConfig.getDeviceType() == 2 ? 6 : 3));
        BaseQuickAdapter mediaAdapter = this.mediaAdapter;
        // The header is inflated without a parent and bound in the same way as createPageView, so
        // a missing filter_rv throws straight away instead of failing later.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_main_media_head, null, false);
        TvRecyclerView tvRecyclerView = (TvRecyclerView) ViewBindings.findChildViewById(rootView, R.id.filter_rv);
        if (tvRecyclerView == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.filter_rv);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        headBinding = new FragmentMainMediaHeadBinding((LinearLayout) rootView, tvRecyclerView);
        tvRecyclerView.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        headBinding.filterRv.selectedItemOffsetStart = SizeUtils.dp2px(50.0F);
        headBinding.filterRv.selectedItemOffsetEnd = SizeUtils.dp2px(50.0F);
        headBinding.filterRv.setAdapter(filterAdapter = new MediaFilterRvAdapter());
        headBinding.filterRv.addItemDecoration(new MainMediaItemDecoration(MainMediaFragment.this));
        // Header clicks, grid clicks and load-more all use MainMediaListListener, told apart by
        // its second argument: 2, 1 and 0.
        filterAdapter.setOnItemClickListener(new MainMediaListListener(MainMediaFragment.this, 2));
        // The header becomes adapter position 0, which is why loadData counts a single item as no
        // media loaded.
        mediaAdapter.setHeaderView(headBinding.root);
        // Load-more may start even when the first page does not fill the screen, and it starts
        // once six items remain past the visible ones.
        this.mediaAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        this.mediaAdapter.getLoadMoreModule().setPreLoadNumber(6);
        this.mediaAdapter.getLoadMoreModule().setOnLoadMoreListener(new MainMediaListListener(MainMediaFragment.this, 0));
        mediaBinding.mediaRv.addItemDecoration(new MainMediaBottomDecoration(MainMediaFragment.this));
        this.mediaAdapter.setOnItemClickListener(new MainMediaListListener(MainMediaFragment.this, 1));
        // The dialog must exist before loadFilters runs, because its callback writes categories
        // into it.
        filterPopup = new MediaFilterDialog(activity, new MainMediaFilterCallback(MainMediaFragment.this));
        loadFilters();
    }

    @Override
    public View createPageView() {
        // initView reads mediaBinding, so this inflation must already have run; the root is cast
        // to LinearLayout, and a missing media_rv throws.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_main_media, null, false);
        TvRecyclerView tvRecyclerView = (TvRecyclerView) ViewBindings.findChildViewById(rootView, R.id.media_rv);
        if (tvRecyclerView == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.media_rv);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        mediaBinding = new FragmentMainMediaBinding((LinearLayout) rootView, tvRecyclerView);
        return mediaBinding.root;
    }

    /**
     * The loading indicator shown here is not hidden on success; it stays up until the
     * loadMediaList callback hides it, and it is hidden directly on failure or a null result.
     */
    public final void loadFilters() {
        ((AbstractActivity) activity).showLoading("加载中");
        String source = this.source;
        String id = selectedFilter.id;
        String filter = selectedFilter.filter;
        JsonCallback jsonCallback = new JsonCallback<MediaFilterEntity>(activity, MediaFilterEntity.class) {
            @Override
            public void onSuccess(MediaFilterEntity res) {
                // A null result stops here, without filling the dialog or loading any media.
                if (res == null) {
                    ((AbstractActivity) MainMediaFragment.this.activity).hideLoading();
                    return;
                }
                MediaFilterDialog filterPopup = MainMediaFragment.this.filterPopup;
                List<MediaFilterEntity.FilterItemEntity> type = res.type;
                // type needs at least two entries to appear in the dialog, the other categories
                // only one; each category that is shown also sets hasFilters.
                if (type != null && type.size() > 1) {
                    filterPopup.hasFilters = true;
                    filterPopup.binding.typeLayout.setVisibility(View.VISIBLE);
                    filterPopup.typeAdapter.setList(res.type);
                }
                List<MediaFilterEntity.FilterItemEntity> classify = res.classify;
                if (classify != null && classify.size() > 0) {
                    filterPopup.hasFilters = true;
                    filterPopup.binding.classifyLayout.setVisibility(View.VISIBLE);
                    filterPopup.classifyAdapter.setList(res.classify);
                }
                List<MediaFilterEntity.FilterItemEntity> area = res.area;
                if (area != null && area.size() > 0) {
                    filterPopup.hasFilters = true;
                    filterPopup.binding.areaLayout.setVisibility(View.VISIBLE);
                    filterPopup.areaAdapter.setList(res.area);
                }
                List<MediaFilterEntity.FilterItemEntity> year = res.year;
                if (year != null && year.size() > 0) {
                    filterPopup.hasFilters = true;
                    filterPopup.binding.yearLayout.setVisibility(View.VISIBLE);
                    filterPopup.yearAdapter.setList(res.year);
                }
                List<MediaFilterEntity.FilterItemEntity> sort = res.sort;
                if (sort != null && sort.size() > 0) {
                    filterPopup.hasFilters = true;
                    filterPopup.binding.sortLayout.setVisibility(View.VISIBLE);
                    filterPopup.sortAdapter.setList(res.sort);
                }
                List<MediaFilterEntity.FilterItemEntity> listType = res.type;
                List<MediaFilterEntity.FilterItemEntity> listClassify = res.classify;
                List<MediaFilterEntity.FilterItemEntity> listArea = res.area;
                // The header row takes type only when it has more than two entries, else classify,
                // else area. With three type entries the header shows type; with two, type still
                // appears in the dialog but the header moves on to classify. When nothing
                // qualifies, the header list and activeFilterType keep their previous values.
                if (listType != null && listType.size() > 2) {
                    activeFilterType = "type";
                    filterAdapter.setList(listType);
                } else if (listClassify != null && listClassify.size() > 0) {
                    activeFilterType = "classify";
                    filterAdapter.setList(listClassify);
                } else if (listArea != null && listArea.size() > 0) {
                    activeFilterType = "area";
                    filterAdapter.setList(listArea);
                }
                // Loads media with whatever the filter fields and page hold at this moment.
                loadMediaList();
            }

            @Override
            public void handleFailure(int status, String err) {
                super.handleFailure(status, err);
                ((AbstractActivity) MainMediaFragment.this.activity).hideLoading();
            }
        };
        int defaultMode = SourceApi.defaultMode;
        // There are three paths: a spider method run as KuFilterTask on its own thread, a
        // FilterListTask on a new single-thread executor that is also handed that executor, or the
        // HTTP endpoint, which receives the tab id under the key type.
        if (ApiHolder.isHandled(source, "filterList")) {
            if (ApiHolder.hasSpiderMethod(source, "filterList")) {
                KuSpider spider = KuSpider.get(source);
                new Thread(new KuFilterTask(spider, id, filter, jsonCallback, 0)).start();
            } else {
                ExecutorService loadPool = Executors.newSingleThreadExecutor();
                loadPool.submit(new FilterListTask(source, id, filter, jsonCallback, loadPool));
            }
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("source", source);
            map.put("type", id);
            map.put("filter", filter);
            HttpApi.get("/itv/video/filterList", map, jsonCallback);
        }
    }

    /**
     * Requests one page using the filter strings and page as they are when called, while the
     * callback checks the page field as it is when the response arrives.
     */
    public final void loadMediaList() {
        ((AbstractActivity) activity).showLoading("加载中");
        String source = this.source;
        String type = typeFilter;
        String classify = classifyFilter;
        String area = areaFilter;
        String year = yearFilter;
        String sort = sortFilter;
        int page = this.page;
        JsonCallback jsonCallback = new JsonCallback<MediaItemEntity>(activity, MediaItemEntity.class) {
            @Override
            public void onListSuccess(List<MediaItemEntity> res, boolean hasNext) {
                ((AbstractActivity) MainMediaFragment.this.activity).hideLoading();
                // Completes load-more before the empty check, so the footer leaves its loading
                // state even when the page is empty. An empty first page clears the previous
                // filter's items, and an empty page ends paging.
                mediaAdapter.getLoadMoreModule().loadMoreComplete();
                if (res == null || res.size() == 0) {
                    if (MainMediaFragment.this.page == 1) {
                        mediaAdapter.setList(null);
                    }
                    mediaAdapter.getLoadMoreModule().loadMoreEnd(true);
                    return;
                }
                // Page 1 replaces the grid's items and later pages append; for example, a page 2
                // of ten items adds them after page 1's items.
                if (MainMediaFragment.this.page == 1) {
                    mediaAdapter.setNewInstance((List) res);
                } else {
                    mediaAdapter.addData(res);
                }
                // A non-empty final page is still shown before paging ends.
                if (!hasNext) {
                    mediaAdapter.getLoadMoreModule().loadMoreEnd(true);
                }
            }

            @Override
            public void handleFailure(int status, String err) {
                super.handleFailure(status, err);
                ((AbstractActivity) MainMediaFragment.this.activity).hideLoading();
            }
        };
        int defaultMode = SourceApi.defaultMode;
        // With local handling the request goes through ApiHolder.listMedia; otherwise the HTTP
        // request sends page as a decimal string.
        if (ApiHolder.isHandled(source, "list")) {
            ApiHolder.listMedia(source, type, classify, area, year, sort, page, jsonCallback);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("source", source);
            map.put("type", type);
            map.put("classify", classify);
            map.put("area", area);
            map.put("year", year);
            map.put("sort", sort);
            map.put("page", page + "");
            HttpApi.get("/itv/video/list", map, jsonCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
