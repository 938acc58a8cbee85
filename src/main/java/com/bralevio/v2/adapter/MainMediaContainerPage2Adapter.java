/*
 * Supplies ViewPager2 pages, one for each entry in filterItems. createFragment chooses the page
 * type from the entry: MainModuleFragment for module-style filters, MyFragment for the "my"
 * filter, otherwise MainMediaFragment. Every created fragment is stored in fragmentCache under ":"
 * plus its filter, and getFragment reads it back by that key. source and filterItems must be set
 * before pages are requested; a change in either only affects pages created afterwards.
 */
package com.bralevio.v2.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bralevio.v2.fragment.BaseFragment;
import com.bralevio.v2.fragment.MainMediaFragment;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.model.MediaFilterEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMediaContainerPage2Adapter extends FragmentStateAdapter {

    /**
     * Source name passed to module and media pages under the "source" argument when they are
     * created.
     */
    public String source;
    /**
     * Page list; while it is null getItemCount reports zero pages.
     */
    public List<MediaFilterEntity.FilterItemEntity> filterItems;
    /**
     * Keyed by ":" plus filter, so two entries with the same filter share one key and the later
     * page overwrites the earlier one.
     */
    public Map<String, BaseFragment> fragmentCache = new HashMap<>();

    public MainMediaContainerPage2Adapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }
    
    /**
     * Returns null until a page for that filter has been created; a null filter looks up the key
     * ":null".
     */
    public BaseFragment getFragment(String filter) {
        String key = ":" + filter;
        return fragmentCache.get(key);
    }
    
    /**
     * True when type is "module" or filter is one of the five listed names, so type "list" with
     * filter "movie" still counts as a module page.
     */
    public boolean isModuleFilter(String type, String filter) {
        String[] moduleFilters = {"filter", "movie", "teleplay", "hot", "cartoon"};
        return "module".equals(type) || Arrays.asList(moduleFilters).contains(filter);
    }
    
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        // position is used directly as an index; ViewPager2 only asks for positions below
        // getItemCount.
        MediaFilterEntity.FilterItemEntity filterItem = filterItems.get(position);
        String key = ":" + filterItem.filter;
        if (isModuleFilter(filterItem.type, filterItem.filter)) {
            fragment = new MainModuleFragment();
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            bundle.putSerializable("tableEntity", filterItem);
            fragment.setArguments(bundle);
            ((Map) fragmentCache).put(key, fragment);
        } else {
            String filter = filterItem.filter;
            // Only the "my" filter gets a MyFragment, and it receives none of the source or entry
            // arguments.
            String[] specialFilters = {"my"};
            if (Arrays.asList(specialFilters).contains(filter)) {
                fragment = MyFragment.newInstance();
                ((Map) fragmentCache).put(key, fragment);
            } else {
                fragment = new MainMediaFragment();
                Bundle bundle = new Bundle();
                bundle.putString("source", source);
                // Only media pages receive fragmentIndex, which equals the page position.
                bundle.putInt("fragmentIndex", position);
                bundle.putSerializable("tableEntity", filterItem);
                fragment.setArguments(bundle);
                ((Map) fragmentCache).put(key, fragment);
            }
        }
        return fragment;
    }
    
    @Override
    public int getItemCount() {
        return filterItems == null ? 0 : filterItems.size();
    }
}
