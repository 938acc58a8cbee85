package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.adapter.FilterSourceRvAdapter;
import com.bralevio.v2.databinding.DialogSourceMenuBinding;
import com.bralevio.v2.model.SourceConfig;
import com.bralevio.v2.view.TvRecyclerView;

import ok2.ai.R;
import store.SiteStore;

/**
 * Left-side menu that lists the sources. Picking a source dismisses the dialog and hands the pick
 * to onSourceSelected; tapping the holder view only dismisses it.
 */
public class SourceMenuDialog extends FullscreenDialog {
    public  DialogSourceMenuBinding binding;
    public FilterSourceRvAdapter adapter;
    public static final int DEFAULT_INT = 0;

    public SourceMenuDialog(@NonNull Context context){
        super(context, R.style.dialog_left_menu);
        // false means the list is not reversed.
        binding.filterSourceRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        TvRecyclerView recyclerView = binding.filterSourceRv;
        int offsetStart = com.blankj.utilcode.util.SizeUtils.dp2px(20.0f);
        int offsetEnd = com.blankj.utilcode.util.SizeUtils.dp2px(20.0f);
        recyclerView.selectedItemOffsetStart = offsetStart;
        recyclerView.selectedItemOffsetEnd = offsetEnd;
        binding.filterSourceRv.addItemDecoration(new ItemSpacingDecoration(this));
        binding.holderView.setOnClickListener(v -> dismiss());
        binding.filterSourceRv.setAdapter(adapter = new FilterSourceRvAdapter());
        // Clicking an item closes the dialog and hands the picked source on.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            dismiss();
            onSourceSelected((SourceConfig) adapter.getItem(position));
        });
        // The list is filled once at construction, so sources added later do not show until a new
        // dialog is created.
        adapter.setList(SiteStore.getSites());
        // Focus the source list shortly after the dialog is created
        new Handler().postDelayed(() -> binding.filterSourceRv.requestFocus(),10L);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_source_menu, null, false);
        int id = R.id.filterSourceRv;
        TvRecyclerView filterSourceRv = ViewBindings.findChildViewById(view, R.id.filterSourceRv);
        if (filterSourceRv != null) {
            id = R.id.holder_view;
            View holderView = ViewBindings.findChildViewById(view, R.id.holder_view);
            if (holderView != null) {
                LinearLayout root = (LinearLayout) view;
                binding = new DialogSourceMenuBinding(root, filterSourceRv, holderView);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** The picked source; the opener overrides this to act on it. */
    public void onSourceSelected(SourceConfig site) {
    }
}
