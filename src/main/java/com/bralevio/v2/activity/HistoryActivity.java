/*
 * Builds the screen that lists saved history entries in a grid, with an empty-state label when
 * there are none. createContentView inflates the layout and assigns binding, which initViews and
 * refreshHistory both dereference, so it has to run before either of them. initViews sets the
 * column count from the UI mode, creates historyAdapter and then calls refreshHistory, which needs
 * that adapter. The back key first leaves the adapter's delete mode and only closes the screen on
 * a second press.
 */
package com.bralevio.v2.activity;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.config.AppConfig;
import app.listener.HistoryClickListener;
import app.listener.HistoryItemDecoration;
import app.config.SpacingConfig;

import com.blankj.utilcode.util.SizeUtils;
import com.bralevio.v2.R;
import com.bralevio.v2.adapter.MediaHistoryRvAdapter;
import com.bralevio.v2.databinding.ActivityHistoryBinding;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.view.FrameZoomView;
import com.bralevio.v2.view.TvRecyclerView;

import java.util.List;

public class HistoryActivity extends CommonActivity {
    /**
     * Assigned only in createContentView, after every required child view has been found.
     */
    public ActivityHistoryBinding binding;
    /**
     * Created in initViews; refreshHistory and onBackPressed dereference it, so both need
     * initViews to have run first.
     */
    public MediaHistoryRvAdapter historyAdapter;

    @Override
    public boolean isImmersiveMode() {
        return true;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_history, null, false);
        // id is updated just before each lookup, so the exception names the first view that is
        // missing, for example R.id.fz_delete when only that one is absent.
        int id = R.id.contentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(view, R.id.contentFrame);
        if (contentFrame != null) {
            id = R.id.fz_delete;
            FrameZoomView fzDelete = ViewBindings.findChildViewById(view, R.id.fz_delete);
            if (fzDelete != null) {
                id = R.id.fz_delete_all;
                FrameZoomView fzDeleteAll = ViewBindings.findChildViewById(view, R.id.fz_delete_all);
                if (fzDeleteAll != null) {
                    id = R.id.history_rv;
                    TvRecyclerView historyRv = ViewBindings.findChildViewById(view, R.id.history_rv);
                    if (historyRv != null) {
                        id = R.id.layout_top;
                        LinearLayout layoutTop = ViewBindings.findChildViewById(view, R.id.layout_top);
                        if (layoutTop != null) {
                            id = R.id.title;
                            TextView title = ViewBindings.findChildViewById(view, R.id.title);
                            if (title != null) {
                                id = R.id.tv_null;
                                TextView tvNull = ViewBindings.findChildViewById(view, R.id.tv_null);
                                if (tvNull != null) {
                                    // The layout root has to be a LinearLayout, or this cast
                                    // throws ClassCastException.
                                    LinearLayout root = (LinearLayout) view;
                                    binding = new ActivityHistoryBinding(root, contentFrame, fzDelete, fzDeleteAll,
                                            historyRv, layoutTop, title, tvNull);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void initViews() {
        if(AppConfig.getUiMode()==2){
            binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_larger));
        }
        // Initialize views, widgets, and data.
        binding.fzDelete.setOnClickListener(new HistoryClickListener(this, 0));
        binding.fzDeleteAll.setOnClickListener(new HistoryClickListener(this, 1));
        // UI mode 2 gives a 6-column grid and any other mode gives 3; the adapter below gets the
        // same count.
        binding.historyRv.setLayoutManager(new TvRecyclerView.TvGridLayoutManager(activity,
                AppConfig.getUiMode() == 2 ? 6 : 3));
        // The right padding is 0, so only the left, top and bottom edges are inset.
        binding.contentFrame.setPadding(SpacingConfig.padding, SpacingConfig.padding, 0, SpacingConfig.padding);
        TvRecyclerView historyRv = binding.historyRv;
        // Both ends of the list keep a 50dp offset for the selected item.
        historyRv.selectedItemOffsetStart = SizeUtils.dp2px(50.0F);
        historyRv.selectedItemOffsetEnd = SizeUtils.dp2px(50.0F);
            historyAdapter = new MediaHistoryRvAdapter(AppConfig.getUiMode() == 2 ? 6 : 3, 2);
        binding.historyRv.setAdapter(historyAdapter);
        binding.historyRv.addItemDecoration(new HistoryItemDecoration(this));
        historyAdapter.setOnItemClickListener(new app.ui.ListItemClickListener(this));
        refreshHistory();
    }

    public final void refreshHistory() {
        List<HistoryEntity> historyEntityList = AppConfig.getHistoryList();
        // A null or empty list only swaps visibility and never calls setList, so the adapter keeps
        // whatever items it held before while the list is hidden.
        if (historyEntityList == null || historyEntityList.size() == 0) {
            binding.tvNull.setVisibility(View.VISIBLE);
            binding.historyRv.setVisibility(View.GONE);
        } else {
            binding.tvNull.setVisibility(View.GONE);
            binding.historyRv.setVisibility(View.VISIBLE);
            historyAdapter.setList(historyEntityList);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press in delete mode only leaves that mode and keeps the activity open.
        if (historyAdapter.deleteMode) {
            // deleteMode is true on this path, so the toggle always sets it to false.
            historyAdapter.deleteMode = !historyAdapter.deleteMode;
            // Every item is rebound so it redraws for the mode that is now active.
            historyAdapter.notifyDataSetChanged();
        } else
            super.onBackPressed();
    }
}
