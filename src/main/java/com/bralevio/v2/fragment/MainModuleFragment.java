/*
 * Builds a focusable, sectioned grid for one tab: an optional banner entry at the top, then for
 * each series a title entry followed by one entry per media item. initView sets up the grid and
 * calls loadModules. For a tab whose filter is "filter", loadModules starts separate banner and
 * series requests; otherwise it makes one request whose response holds both. Responses are added
 * to moduleAdapter, with the banner inserted at position 0 and series entries appended, so a
 * banner ends up above the series rows whichever response arrives first.
 */
package com.bralevio.v2.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.SizeUtils;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.R;
import com.bralevio.v2.activity.AbstractActivity;
import com.bralevio.v2.adapter.ModuleRvAdapter;
import com.bralevio.v2.databinding.FragmentMainModuleBinding;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.MediaSeriesEntity;
import com.bralevio.v2.model.ModuleItemEntity;
import com.bralevio.v2.model.SeriesItemEntity;
import com.bralevio.v2.view.TvRecyclerView;
import com.lib.net.HttpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media.tasks.FilterLoadTask;
import app.media.tasks.LimitedListCallback;
import app.media.tasks.SeriesLoadTask;
import app.media.tasks.SourceApi;
import app.media.tasks.ApiHolder;

import app.net.JsonCallback;

import app.spider.KuBannerTask;
import app.spider.KuFilterTask;
import app.spider.KuSpider;

import app.config.AppConfig;
import app.config.SpacingConfig;

import app.ui.MainModuleBottomDecoration;
import app.ui.MainModuleSpanSizeLookup;

public class MainModuleFragment extends NativeFragment {

    /**
     * moduleAdapter mixes three entry kinds by type: 1 carries a banner list, 2 a series title
     * text, and 3 one media item.
     */
    public FragmentMainModuleBinding moduleBinding;
    public ModuleRvAdapter moduleAdapter;

    public String source = "";
    /**
     * Tab entity from the arguments; its filter chooses the loading path in loadModules and
     * decides whether markTitleClickable acts.
     */
    public MediaFilterEntity.FilterItemEntity filterItem;

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Sets titleClick on the first entry only when the tab filter is "filter" and that entry is a
     * type 2 title; the list is changed in place and the same list is returned.
     */
    public static List<ModuleItemEntity> markTitleClickable(MainModuleFragment fragment, List<ModuleItemEntity> list) {
        if ("filter".equals(fragment.filterItem.filter) && list.size() > 0 && list.get(0).type == 2) {
            list.get(0).titleClick = true;
        }
        return list;
    }

    @Override
    public void loadData() {
        // Reloads only while the adapter holds at most one item, such as a lone banner, which is
        // cleared first so the reload does not add a second one.
        if (moduleAdapter.getItemCount() <= 1) {
            moduleAdapter.setList(null);
            loadModules();
        }
    }

    @Override
    public void initView() {
        super.initView();
        source = getArguments().getString("source");
        filterItem = (MediaFilterEntity.FilterItemEntity) getArguments().getSerializable("tableEntity");
        // Six columns when getDeviceType() returns 2, otherwise three; the adapter gets the same
        // count, and the span lookup receives this fragment so it can size each entry.
        GridLayoutManager layoutManager = new TvRecyclerView.TvGridLayoutManager(activity, AppConfig.getDeviceType() == 2 ? 6 : 3);
        moduleBinding.moduleRv.setLayoutManager(layoutManager);
        moduleBinding.moduleRv.setPadding(SpacingConfig.leftPadding, 0, 0, 0);
        moduleBinding.moduleRv.selectedItemOffsetStart = SizeUtils.dp2px(60.0F);
        moduleBinding.moduleRv.selectedItemOffsetEnd = SizeUtils.dp2px(60.0F);
        moduleBinding.moduleRv.addItemDecoration(new MainModuleBottomDecoration(MainModuleFragment.this));
        moduleBinding.moduleRv.setAdapter(moduleAdapter = new ModuleRvAdapter(AppConfig.getDeviceType() == 2 ? 6 : 3));
        layoutManager.setSpanSizeLookup(new MainModuleSpanSizeLookup(MainModuleFragment.this));
        moduleAdapter.setOnItemClickListener(new app.ui.ListItemClickListener(this));
        loadModules();
    }

    @Override
    public View createPageView() {
        // initView reads moduleBinding, so this inflation must already have run; a missing
        // module_rv throws straight away.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_main_module, null, false);
        TvRecyclerView tvRecyclerView = (TvRecyclerView) ViewBindings.findChildViewById(rootView, R.id.module_rv);
        if (tvRecyclerView == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.module_rv);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        moduleBinding = new FragmentMainModuleBinding((LinearLayout) rootView, tvRecyclerView);
        return moduleBinding.root;
    }

    /**
     * Shows loading and picks one of two paths by filterItem.filter; only the series or combined
     * callback hides the indicator, on success or on failure.
     */
    public final void loadModules() {
        ((AbstractActivity) activity).showLoading("加载中");
        if ("filter".equals(filterItem.filter)) {
            String source = this.source;
            // Wraps the results in a type 1 entry and inserts it at position 0 only when there are
            // any; on failure only the base callback runs, and loading is left to the series
            // callback.
            JsonCallback bannerCallback = new JsonCallback<MediaItemEntity>(activity, MediaItemEntity.class) {
                @Override
                public void onListSuccess(List<MediaItemEntity> res, boolean hasNext) {
                    ModuleItemEntity bannerModule = new ModuleItemEntity();
                    bannerModule.type = 1;
                    bannerModule.list = res;
                    if (res != null && res.size() > 0) {
                        moduleAdapter.addData(0, bannerModule);
                    }
                }
            };
            int defaultMode = SourceApi.defaultMode;
            // With local handling, a spider banner method runs KuBannerTask on a new thread;
            // otherwise filterSeries is called with a LimitedListCallback wrapping bannerCallback.
            // Without local handling the banner endpoint is used.
            if (ApiHolder.isHandled(source, "banner")) {
                if (ApiHolder.hasSpiderMethod(source, "banner")) {
                    KuSpider spider = KuSpider.get(source);
                    new Thread(new KuBannerTask(spider, bannerCallback, 0)).start();
                } else {
                    ApiHolder.filterSeries(source, new LimitedListCallback(IApplication.instance, SeriesItemEntity.class, bannerCallback));
                }
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("source", source);
                HttpApi.get("/itv/video/banner", map, bannerCallback);
            }
            // Flattens each series into a type 2 title entry followed by one type 3 entry per
            // media item; a series with a null or empty list still leaves its title.
            JsonCallback seriesCallback = new JsonCallback<SeriesItemEntity>(activity, SeriesItemEntity.class) {
                @Override
                public void onListSuccess(List<SeriesItemEntity> res, boolean hasNext) {
                    ((AbstractActivity) MainModuleFragment.this.activity).hideLoading();
                    List<ModuleItemEntity> listModule = new ArrayList<>();
                    if (res != null && res.size() > 0) {
                        for (int i = 0; i < res.size(); i++) {
                            SeriesItemEntity series = res.get(i);
                            ModuleItemEntity module = new ModuleItemEntity();
                            module.type = 2;
                            module.text = series.title;
                            listModule.add(module);
                            List<MediaItemEntity> listItem = series.list;
                            if (listItem == null || listItem.size() <= 0) {
                                continue;
                            }
                            for (int index = 0; index < series.list.size(); index++) {
                                MediaItemEntity item = series.list.get(index);
                                ModuleItemEntity moduleItem = new ModuleItemEntity();
                                // First item of a row of six cannot move left, last one cannot move right
                                if (index == 0 || index % 6 == 0) {
                                    // With eight items, indexes 0 and 6 lose left movement and 5
                                    // and 7 lose right; because of the else-if, a lone item at
                                    // index 0 only loses left.
                                    moduleItem.canToLeft = false;
                                } else if (index == series.list.size() - 1 || index >= 5 && (index + 1) % 6 == 0) {
                                    moduleItem.canToRight = false;
                                }
                                moduleItem.type = 3;
                                moduleItem.data = item;
                                listModule.add(moduleItem);
                            }
                        }
                    }
                    // Applied to the new entries alone, so position 0 here is the first series
                    // title, not the banner.
                    markTitleClickable(MainModuleFragment.this, listModule);
                    // Appended after anything already present, including a banner that arrived
                    // first.
                    moduleAdapter.addData(listModule);
                    AppConfig.getDeviceType();
                }

                @Override
                public void handleFailure(int status, String err) {
                    super.handleFailure(status, err);
                    ((AbstractActivity) MainModuleFragment.this.activity).hideLoading();
                }
            };
            // This request starts right after the banner request, without waiting for it; it uses
            // ApiHolder.filterSeries when handled locally, else the module filter endpoint.
            if (ApiHolder.isHandled(source, "filter")) {
                ApiHolder.filterSeries(source, seriesCallback);
            } else {
                Map<String, String> filterMap = new HashMap<>();
                filterMap.put("source", source);
                HttpApi.get("/itv/module/filter", filterMap, seriesCallback);
            }
        } else {
            String source = this.source;
            String id = filterItem.id;
            String type = filterItem.type;
            String filter = filterItem.filter;
            // One response carries both banner and series, which are added in the same way as on
            // the split path: the banner at position 0, then the flattened series.
            JsonCallback jsonCallback = new JsonCallback<MediaSeriesEntity>(activity, MediaSeriesEntity.class) {
                @Override
                public void onSuccess(MediaSeriesEntity res) {
                    ((AbstractActivity) MainModuleFragment.this.activity).hideLoading();
                    ModuleItemEntity bannerModule = new ModuleItemEntity();
                    bannerModule.type = 1;
                    bannerModule.list = res.banner;
                    if (res.banner != null && res.banner.size() > 0) {
                        moduleAdapter.addData(0, bannerModule);
                    }
                    List<ModuleItemEntity> listModule = new ArrayList<>();
                    if (res.series != null && res.series.size() > 0) {
                        for (SeriesItemEntity series : res.series) {
                            ModuleItemEntity module = new ModuleItemEntity();
                            module.type = 2;
                            module.text = series.title;
                            listModule.add(module);
                            List<MediaItemEntity> listItem = series.list;
                            if (listItem == null || listItem.size() <= 0) {
                                continue;
                            }
                            for (int i = 0; i < series.list.size(); i++) {
                                MediaItemEntity item = series.list.get(i);
                                ModuleItemEntity moduleItem = new ModuleItemEntity();
                                // First item of a row of six cannot move left, last one cannot move right
                                if (i == 0 || i % 6 == 0) {
                                    moduleItem.canToLeft = false;
                                } else if (i == series.list.size() - 1 || i >= 5 && (i + 1) % 6 == 0) {
                                    moduleItem.canToRight = false;
                                }
                                moduleItem.type = 3;
                                moduleItem.data = item;
                                listModule.add(moduleItem);
                            }
                        }
                    }
                    markTitleClickable(MainModuleFragment.this, listModule);
                    moduleAdapter.addData(listModule);
                    AppConfig.getDeviceType();
                }

                @Override
                public void handleFailure(int status, String err) {
                    super.handleFailure(status, err);
                    ((AbstractActivity) MainModuleFragment.this.activity).hideLoading();
                }
            };
            int defaultMode = SourceApi.defaultMode;
            // The lookup key is the tab's filter value itself. For a spider, the method name is
            // "module" when the tab type is "module", else the filter, and KuFilterTask is given 1
            // as its last argument.
            if (ApiHolder.isHandled(source, filter)) {
                String loadKey = "module".equals(type) ? "module" : filter;
                if (ApiHolder.hasSpiderMethod(source, loadKey)) {
                    KuSpider spider = KuSpider.get(source);
                    new Thread(new KuFilterTask(spider, loadKey, filter, jsonCallback, 1)).start();
                } else {
                    // FilterLoadTask runs on a new single-thread executor with collector, the same
                    // list SeriesLoadTask was built with, and SeriesLoadTask holds jsonCallback.
                    List<SeriesItemEntity> collector = new ArrayList<>();
                    SeriesLoadTask seriesCallback = new SeriesLoadTask(collector, jsonCallback);
                    ExecutorService filterPool = Executors.newSingleThreadExecutor();
                    filterPool.submit(new FilterLoadTask(source, id, filter, seriesCallback, collector, filterPool));
                }
            } else {
                // The endpoint path ends in the filter value; a filter of "hot" would request
                // /itv/module/hot with source and id.
                String path = "/itv/module/" + filter;
                Map<String, String> params = new HashMap<>();
                params.put("source", source);
                params.put("id", id);
                HttpApi.get(path, params, jsonCallback);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
