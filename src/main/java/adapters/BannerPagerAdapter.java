/*
 * Binds one page of a module banner: the page data is cast to a MediaItemEntity, its image goes
 * into the cover view and its name into the title, and a click on the whole page opens
 * MediaDetailActivity for that title.
 */
package adapters;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevio.v2.R;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.adapter.ModuleRvAdapter;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.utils.ImageLoader;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

/**
 * One page of a module banner (layout_module_banner_sitem): the title's cover and name; a click
 * opens the title's detail.
 */
public class BannerPagerAdapter extends PageHelperListener<Object> {
    public final ModuleRvAdapter adapter;
    public final BannerViewPager pager;

    public BannerPagerAdapter(ModuleRvAdapter adapter, BannerViewPager pager) {
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void bindView(View view, Object data, int position) {
        // Every page item of this banner must be a MediaItemEntity; any other data fails here with
        // a ClassCastException.
        MediaItemEntity item = (MediaItemEntity) data;
        ImageView cover = view.findViewById(R.id.ic_cover);
        TextView title = view.findViewById(R.id.tv_title);
        ImageLoader.load(view.getContext(), cover, item.image);
        title.setText(item.name);
        // The extras carry the item's source, its url under the key "path", and its name. The
        // lambda captures the item of this bind, so a reused page view opens the title bound to it
        // last.
        view.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), MediaDetailActivity.class)
                .putExtra("source", item.source)
                .putExtra("path", item.url)
                .putExtra("name", item.name)));
    }
}
