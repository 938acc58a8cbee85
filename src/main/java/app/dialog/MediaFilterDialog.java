/*
 * Bottom-menu dialog offering five horizontal filter rows: type, classify, area, year and sort.
 * The constructor gives each row's TvRecyclerView a horizontal layout manager, a spacing
 * decoration and a MediaFilterItemClickListener tagged with the row's index, and hides every row's
 * layout. The per-row item fields and OnFilterSelectListener hold one entry per row, in that same
 * order. Tapping the holder view closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.SizeUtils;
import com.bralevio.v2.adapter.MediaFilterRvAdapter;
import com.bralevio.v2.databinding.DialogMediaFilterMenuBinding;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.view.TvRecyclerView;

import ok2.ai.R;

public class MediaFilterDialog extends FullscreenDialog {
    /**
     * Set by createContentView during the superclass constructor; giving it an initializer would
     * overwrite it with that value once super() returns.
     */
    public DialogMediaFilterMenuBinding binding;
    public OnFilterSelectListener listener;

    /**
     * One field per row, each starting as null; their order matches the arguments of
     * onFiltersSelected.
     */
    public MediaFilterEntity.FilterItemEntity type = null;
    public MediaFilterEntity.FilterItemEntity classify = null;
    public MediaFilterEntity.FilterItemEntity area = null;
    public MediaFilterEntity.FilterItemEntity year = null;
    public MediaFilterEntity.FilterItemEntity sort = null;
    public MediaFilterRvAdapter areaAdapter;
    public MediaFilterRvAdapter classifyAdapter;
    public MediaFilterRvAdapter sortAdapter;
    public MediaFilterRvAdapter typeAdapter;
    public MediaFilterRvAdapter yearAdapter;
    public boolean hasFilters = false;

    public MediaFilterDialog(Context context, OnFilterSelectListener listener) {
        super(context, R.style.dialog_bottom_menu);

        // The listener is stored only after super(), so createContentView cannot use it.
        this.listener = listener;


        // binding already exists at this point; a click on the holder view closes the dialog
        // through onCloseClicked.
        binding.holderView.setOnClickListener(v -> onCloseClicked(this, v));
        // All five row layouts start hidden, and nothing in this constructor shows them again.
        binding.layoutType.setVisibility(View.GONE);

        binding.layoutClassify.setVisibility(View.GONE);
        binding.layoutArea.setVisibility(View.GONE);
        binding.layoutYear.setVisibility(View.GONE);
        binding.layoutSort.setVisibility(View.GONE);



        // Type row, index 0: the adapter starts empty, the list scrolls horizontally and is not
        // reversed, and it gets 50dp start and end selection offsets and a SpacingDecoration.
        typeAdapter = new MediaFilterRvAdapter();
        binding.typeRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.typeRv.selectedItemOffsetStart = SizeUtils.dp2px(50.0F);
        binding.typeRv.selectedItemOffsetEnd = SizeUtils.dp2px(50.0F);
        binding.typeRv.setAdapter(typeAdapter);
        binding.typeRv.addItemDecoration(new SpacingDecoration(this));
        // The second argument tells the listener which row it serves: 0 type, 1 classify, 2 area,
        // 3 year, 4 sort.
        typeAdapter.setOnItemClickListener(new MediaFilterItemClickListener(this, 0));


        // Classify row, index 1, set up like the type row but spaced by ClassifyItemDecoration's
        // 10dp right gap.
        classifyAdapter = new MediaFilterRvAdapter();
        binding.classifyRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.classifyRv.selectedItemOffsetStart = SizeUtils.dp2px(50.0F);
        binding.classifyRv.selectedItemOffsetEnd = SizeUtils.dp2px(50.0F);
        binding.classifyRv.setAdapter(classifyAdapter);
        binding.classifyRv.addItemDecoration(new ClassifyItemDecoration(this));
        classifyAdapter.setOnItemClickListener(new MediaFilterItemClickListener(this, 1));


        // Area row, index 2, set up the same way but spaced by AreaItemDecoration.
        areaAdapter = new MediaFilterRvAdapter();
        binding.areaRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.areaRv.selectedItemOffsetStart = SizeUtils.dp2px(50.0F);
        binding.areaRv.selectedItemOffsetEnd = SizeUtils.dp2px(50.0F);
        binding.areaRv.setAdapter(areaAdapter);
        binding.areaRv.addItemDecoration(new AreaItemDecoration(this));
        areaAdapter.setOnItemClickListener(new MediaFilterItemClickListener(this, 2));

        // Year row, index 3, spaced by YearItemDecoration's 10dp right gap.
        yearAdapter = new MediaFilterRvAdapter();
        binding.yearRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.yearRv.selectedItemOffsetStart = SizeUtils.dp2px(50.0F);
        binding.yearRv.selectedItemOffsetEnd = SizeUtils.dp2px(50.0F);
        binding.yearRv.setAdapter(yearAdapter);
        binding.yearRv.addItemDecoration(new YearItemDecoration(this));
        yearAdapter.setOnItemClickListener(new MediaFilterItemClickListener(this, 3));

        // Sort row, index 4, spaced by SortItemDecoration's 10dp right gap.
        sortAdapter = new MediaFilterRvAdapter();
        binding.sortRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.sortRv.selectedItemOffsetStart = SizeUtils.dp2px(50.0F);
        binding.sortRv.selectedItemOffsetEnd = SizeUtils.dp2px(50.0F);
        binding.sortRv.setAdapter(sortAdapter);
        binding.sortRv.addItemDecoration(new SortItemDecoration(this));
        sortAdapter.setOnItemClickListener(new MediaFilterItemClickListener(this, 4));

    }

    /**
     * Static so it can serve as the holder view's click target; the clicked view is not used.
     */
    public static void onCloseClicked(MediaFilterDialog dialog, View view) {
        dialog.dismiss();
    }
    
    @Override
    public View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_media_filter_menu, null, false);
        // missingId is updated at each nesting level before its lookup, so the exception names the
        // first absent view among the eleven checked, in the order area_rv, classify_rv,
        // holder_view, then the five layouts, then sort_rv, type_rv and year_rv.
        int missingId = R.id.area_rv;
        TvRecyclerView areaRv = ViewBindings.findChildViewById(view, R.id.area_rv);
        if (areaRv != null) {
            missingId = R.id.classify_rv;
            TvRecyclerView classifyRv = ViewBindings.findChildViewById(view, R.id.classify_rv);
            if (classifyRv != null) {
                missingId = R.id.holder_view;
                LinearLayout holderView = ViewBindings.findChildViewById(view, R.id.holder_view);
                if (holderView != null) {
                    missingId = R.id.layout_area;
                    LinearLayout layoutArea = ViewBindings.findChildViewById(view, R.id.layout_area);
                    if (layoutArea != null) {
                        missingId = R.id.layout_classify;
                        LinearLayout layoutClassify = ViewBindings.findChildViewById(view, R.id.layout_classify);
                        if (layoutClassify != null) {
                            missingId = R.id.layout_sort;
                            LinearLayout layoutSort = ViewBindings.findChildViewById(view, R.id.layout_sort);
                            if (layoutSort != null) {
                                missingId = R.id.layout_type;
                                LinearLayout layoutType = ViewBindings.findChildViewById(view, R.id.layout_type);
                                if (layoutType != null) {
                                    missingId = R.id.layout_year;
                                    LinearLayout layoutYear = ViewBindings.findChildViewById(view, R.id.layout_year);
                                    if (layoutYear != null) {
                                        missingId = R.id.sort_rv;
                                        TvRecyclerView sortRv = ViewBindings.findChildViewById(view, R.id.sort_rv);
                                        if (sortRv != null) {
                                            missingId = R.id.type_rv;
                                            TvRecyclerView typeRv = ViewBindings.findChildViewById(view, R.id.type_rv);
                                            if (typeRv != null) {
                                                missingId = R.id.year_rv;
                                                TvRecyclerView yearRv = ViewBindings.findChildViewById(view, R.id.year_rv);
                                                if (yearRv != null) {
                                                    // Built only when all eleven child views exist; the
                                                    // root is cast to LinearLayout, so the layout's root
                                                    // view must be one.
                                                    binding = new DialogMediaFilterMenuBinding((LinearLayout) view,
                                                            areaRv, classifyRv, holderView, layoutArea, layoutClassify,
                                                            layoutSort, layoutType, layoutYear, sortRv, typeRv, yearRv);
                                                    return view;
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
        // Reached only when a lookup returned null; for example, a layout lacking layout_sort
        // yields a message ending in that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Passes straight to FullscreenDialog.dismiss, which sets FLAG_SECURE on the host activity
     * again after closing.
     */
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callback for the dialog's owner; onFiltersSelected passes one item per row, in the row order
     * type, classify, area, year, sort.
     */
    public interface OnFilterSelectListener {
        void onFiltersSelected(MediaFilterEntity.FilterItemEntity typeItem, MediaFilterEntity.FilterItemEntity classifyItem,
                               MediaFilterEntity.FilterItemEntity areaItem, MediaFilterEntity.FilterItemEntity yearItem,
                               MediaFilterEntity.FilterItemEntity sortItem);

        void selectTabItem(String tagName, int position);
    }
}
