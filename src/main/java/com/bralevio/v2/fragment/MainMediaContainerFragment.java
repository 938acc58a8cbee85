/*
 * Shows one media source as a row of filter tabs above a ViewPager2 whose adapter gets the same
 * filter list. initView needs binding, which createPageView sets; it wires the listeners, reads a
 * SourceConfig from the "siteEntity" argument, sets the title and calls refreshFilters.
 * refreshFilters uses the filters cached in the config or fetches them by one of three routes, and
 * each route ends in one callback that calls setFilterList. UI mode 2 shows the right panel
 * instead of the search bar, turns off swiping and puts a "my" tab first. Choosing another source
 * in the dialog replaces sourceConfig and sourceKey, then rebuilds the title, tabs and pages.
 */
package com.bralevio.v2.fragment;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ListItemClickListener;
import app.media.tasks.SpiderLookupTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.AppUtils;
import com.bralevio.v2.MainActivity;
import com.bralevio.v2.R;
import com.bralevio.v2.activity.AbstractActivity;
import com.bralevio.v2.adapter.MainMediaContainerPage2Adapter;
import com.bralevio.v2.adapter.MainMediaFilterTopRvAdapter;
import com.bralevio.v2.databinding.FragmentMainMediaContainerBinding;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.SourceConfig;
import com.bralevio.v2.view.TvRecyclerView;
import com.lib.net.HttpApi;
import com.ruffian.library.widget.RLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listener.SourceTitleFocusListener;

import app.media.tasks.SourceApi;
import app.media.tasks.ApiHolder;

import app.spider.KuBannerTask;
import app.spider.KuSpider;

import app.net.JsonCallback;

import app.ui.MainMediaClickListener;
import app.ui.MainMediaFocusListener;
import app.ui.MainMediaPageChangeCallback;
import app.ui.MainMediaSpacingDecoration;

import app.dialog.SourceMenuDialog;

import app.config.AppConfig;
import app.config.PlayLog;

import app.event.PayStateEvent;

import store.SiteStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页观影列表容器
 */
public class MainMediaContainerFragment extends com.bralevio.v2.fragment.NativeFragment {
  /**
   * Created in initView; refreshFilters, setFilterList and updateSourceTitle dereference it, so
   * none of them may run before initView.
   */
  public MainMediaFilterTopRvAdapter filterAdapter;

  public com.bralevio.v2.adapter.MainMediaContainerPage2Adapter pageAdapter;
  /**
   * Null until initView reads it from the arguments; it is replaced whenever a source is picked in
   * showSourcePicker.
   */
  public SourceConfig sourceConfig = null;
  /**
   * updateSourceTitle sets it to 0, and setFilterList sets it to 1 in mode 2 to match the page it
   * jumps to.
   */
  public int currentPage;
  public String sourceKey;

  public static final int DEFAULT_POSITION;

  static {
    DEFAULT_POSITION = 0;
  }
  public FragmentMainMediaContainerBinding binding;


  @Override
  public void initView() {
    super.initView();
    // EventBus throws if the same subscriber registers twice, so initView must not run twice on
    // one instance; onDestroy holds the matching unregister.
    EventBus.getDefault().register(this);
    if (AppConfig.getUiMode() == 2) {
      binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_larger));
      binding.searchLayout.setVisibility(View.GONE);
      binding.ivSearchTop.setVisibility(View.VISIBLE);
      binding.layoutRight.setVisibility(View.VISIBLE);
      binding.tvAppname.setText(AppUtils.getAppName());
      binding.tvVersion.setText("v" + AppUtils.getAppVersionName());
    } else {
      binding.searchLayout.setVisibility(View.VISIBLE);
      binding.ivSearchTop.setVisibility(View.GONE);
      binding.layoutRight.setVisibility(View.GONE);
    }
    // All four clickable views share one listener class, and the codes 0 to 3 tell them apart.
    binding.title.setOnClickListener(new MainMediaClickListener(this, 0));
    binding.ivSourceFitler.setOnClickListener(new MainMediaClickListener(this, 1));
    binding.title.setOnFocusChangeListener(new SourceTitleFocusListener(this));
    binding.ivSearchTop.setOnClickListener(new MainMediaClickListener(this, 2));
    binding.searchLayout.setOnClickListener(new MainMediaClickListener(this, 3));
    binding.filterRvTop.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    binding.filterRvTop.setAdapter(filterAdapter = new MainMediaFilterTopRvAdapter());
    binding.filterRvTop.addItemDecoration(new MainMediaSpacingDecoration(this));
    binding.filterRvTop.setOnItemFocusChangeListener(new MainMediaFocusListener(this));
    filterAdapter.setOnItemClickListener(new ListItemClickListener(this));
    // With swiping off in mode 2, only code such as setCurrentItem changes the page, so no page
    // callback is registered.
    if (AppConfig.getUiMode() == 2) {
      binding.viewpage2.setUserInputEnabled(false);
    } else {
      // Phone pages follow a swipe; the page callback keeps the tab row in step.
      binding.viewpage2.setUserInputEnabled(true);
      binding.viewpage2.registerOnPageChangeCallback(new MainMediaPageChangeCallback(this));
    }
    binding.viewpage2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
    // The page adapter starts with no filters; setFilterList fills it once filters are known.
    binding.viewpage2.setAdapter(pageAdapter = new com.bralevio.v2.adapter.MainMediaContainerPage2Adapter(activity));
    // The argument must be a SourceConfig; a missing argument leads to a NullPointerException on
    // the next line, and another type leads to a ClassCastException here.
    sourceConfig = (SourceConfig) getArguments().getSerializable("siteEntity");
    sourceKey = sourceConfig.source;
    // Runs before refreshFilters so that currentPage starts at 0 and setFilterList can still set
    // it to 1.
    updateSourceTitle();
    refreshFilters(false);
  }

  @Override
  public View createPageView() {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams at
    // inflation.
    View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_main_media_container, null, false);
    // id holds the last ID looked up, so the exception below names the first view that is missing.
    int id;
    {
      id = R.id.filter_rv_top;
      TvRecyclerView filterRvTop = (TvRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (filterRvTop != null) {
        id = R.id.iv_search_top;
        ImageView ivSearchTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivSearchTop != null) {
          id = R.id.iv_source_fitler;
          ImageView ivSourceFitler = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (ivSourceFitler != null) {
            id = R.id.layout_right;
            LinearLayout layoutRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutRight != null) {
              id = R.id.search_layout;
              RLinearLayout searchLayout = (RLinearLayout) ViewBindings.findChildViewById(rootView, id);
              if (searchLayout != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                  id = R.id.tv_appname;
                  TextView tvAppname = (TextView) ViewBindings.findChildViewById(rootView, id);
                  if (tvAppname != null) {
                    id = R.id.tv_version;
                    TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvVersion != null) {
                      id = R.id.viewpage2;
                      ViewPager2 viewpage2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                      if (viewpage2 != null) {
                        // The layout root is cast to LinearLayout; another root type in the XML
                        // would throw ClassCastException here.
                        binding = new FragmentMainMediaContainerBinding((LinearLayout) rootView, filterRvTop,
                            ivSearchTop, ivSourceFitler, layoutRight, searchLayout, title,
                            tvAppname, tvVersion, viewpage2);
                        return rootView;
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
    // For example, if viewpage2 is absent, id still holds R.id.viewpage2 and the message ends with
    // that resource's full name.
    String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(message);
  }

  /**
   * With resetPage true, the old tabs are cleared and a fresh page adapter replaces the old one,
   * so pages of the previous source don't linger. Cached filters are used when present; an empty
   * or null list triggers a fetch instead.
   */
  public final void refreshFilters(boolean resetPage) {
    if (resetPage) {
      MainMediaFilterTopRvAdapter adapter = filterAdapter;
      adapter.setList(null);
      adapter.notifyDataSetChanged();
      binding.viewpage2.setAdapter(pageAdapter = new com.bralevio.v2.adapter.MainMediaContainerPage2Adapter(activity));
    }
    List<MediaFilterEntity.FilterItemEntity> filterItems = sourceConfig.filters;
    if (filterItems != null && filterItems.size() != 0) {
      setFilterList(filterItems);
      return;
    }
    ((AbstractActivity) activity).showLoading("加载中");
    // The key is read once, so the request is made for the source current at the time of the call.
    final String source = sourceKey;
    JsonCallback<MediaFilterEntity.FilterItemEntity> callback = new JsonCallback<MediaFilterEntity.FilterItemEntity>(this.activity, MediaFilterEntity.FilterItemEntity.class) {
      @Override
      public void onListSuccess(List<MediaFilterEntity.FilterItemEntity> items, boolean hasMore) {
        ((AbstractActivity) MainMediaContainerFragment.this.activity).hideLoading();
        // When the list is empty, the loading indicator is hidden but the tabs stay as they were.
        if (items != null && items.size() > 0) {
          int position = MainMediaContainerFragment.DEFAULT_POSITION;
          setFilterList(items);
        }
      }
    };
    int defaultMode = SourceApi.defaultMode;
    // Sources that ApiHolder handles are served locally: by a spider task on a new thread if the
    // spider has the method, otherwise by a lookup on a single-thread executor. All other sources
    // use HTTP.
    if (ApiHolder.isHandled(source, "filterType")) {
      if (ApiHolder.hasSpiderMethod(source, "filterType")) {
        KuSpider spider = KuSpider.get(source);
        new Thread(new KuBannerTask(spider, callback, 3)).start();
        return;
      }
      // A new executor is made for each call and handed to the task together with the callback.
      ExecutorService executorService = Executors.newSingleThreadExecutor();

      executorService.submit(new SpiderLookupTask(source, callback, executorService));
    } else {
      HashMap<String, String> params = new HashMap<>();
      params.put("source", source);
      HttpApi.get("/itv/video/filterType", params, callback);
    }
  }

  /**
   * In mode 2 the entry "-100" is inserted at index 0 of a copy, e.g. [A, B] becomes [my, A, B];
   * the given list (sourceConfig.filters when cached) is left as it is, so a refresh adds no second
   * "my" tab.
   */
  public final void setFilterList(List<MediaFilterEntity.FilterItemEntity> filterItems) {
    filterItems = new ArrayList<>(filterItems);

    if (AppConfig.getUiMode() == 2) filterItems.add(0, new MediaFilterEntity.FilterItemEntity("-100", "我的", "my", 0));
    filterAdapter.setList(filterItems);
    // In mode 2 index 0 is the inserted "my" tab, so the first real filter is selected, matching
    // setCurrentItem(1) below.
    filterAdapter.setSelectedPosition(AppConfig.getUiMode() == 2 ? 1 : 0);
    MainMediaContainerPage2Adapter adapter = pageAdapter;
    adapter.source = sourceKey;
    adapter.filterItems = filterItems;
    adapter.notifyDataSetChanged();
    if (AppConfig.getUiMode() == 2) {
      currentPage = 1;
      // Passing false jumps to the page without the scroll animation.
      binding.viewpage2.setCurrentItem(1, false);
      // DeferredStep runs with this fragment 100 ms later, on the handler that BaseFragment
      // created.
      handler.postDelayed(new app.listener.DeferredStep(this), 100L);
    }
  }

  /**
   * Clears the tab selection by setting its id to "-1" and resets currentPage to 0. The title
   * becomes focusable and the picker icon appears only when more than one site exists, the same
   * condition showSourcePicker checks.
   */
  public final void updateSourceTitle() {
    currentPage = 0;
    MainMediaFilterTopRvAdapter adapter = filterAdapter;
    adapter.selectedFilterId = "-1";
    adapter.notifyDataSetChanged();
    if (SiteStore.getSites().size() > 1) {
      binding.title.setFocusable(true);
      binding.ivSourceFitler.setVisibility(View.VISIBLE);
    } else {
      binding.title.setFocusable(false);
      binding.ivSourceFitler.setVisibility(View.GONE);
    }
    binding.title.setText(sourceConfig.name);
  }

  public void showSourcePicker() {
    if (SiteStore.getSites().size() > 1) {
      new SourceMenuDialog(getContext()) {
        @Override
        public void onSourceSelected(SourceConfig site) {
          // The pick becomes the home's site (AppConfig.getSourceConfig reads it at the next start)
          // and the home reloads for it.
          PlayLog.put("sourceConfig", site);
          sourceConfig = site;
          sourceKey = site.source;
          updateSourceTitle();
          // Called after sourceKey and the title are updated; passing true drops the old source's
          // tabs and pages before the new filters load.
          refreshFilters(true);
          // The home tab is renamed only when the host is a MainActivity.
          if (activity instanceof MainActivity) ((MainActivity) activity).renameHomeTab(site.name);
        }
      }.show();
    }
  }

  @Override
  public void onDestroy() {
    // Unregistering in onDestroy rather than onDestroyView matches the register in initView, which
    // runs once per instance.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMessage(PayStateEvent message) {
    String state = message.message;
  }
}
