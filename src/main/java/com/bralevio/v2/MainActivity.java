/*
 * Builds the main screen around the current source config, which reaches the home fragment as the
 * serialized "siteEntity" argument. When the UI mode is anything but 2, a second "my" page and a
 * tab row are added, and tab positions line up with indexes in pages. All pages go into one frame
 * in a single transaction and are then switched by showing one and hiding the rest, so a hidden
 * page stays attached with its state. Once the pages are in place, a "/system/check" request may
 * open a notice dialog over them.
 */
package com.bralevio.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.activity.CommonActivity;
import com.bralevio.v2.adapter.MainTabRvAdapter;
import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.model.MainTabEntity;
import com.bralevio.v2.model.SourceConfig;
import com.bralevio.v2.model.SystemCheck;
import com.lib.net.HttpApi;

import java.util.Arrays;
import java.util.HashMap;

import app.config.AppConfig;
import app.dialog.SystemTipsDialog;
import app.net.JsonCallback;

/**
 * The main screen: the current site's home. TV reaches the "my" page through the home's tabs,
 * the phone through the tab bar at the bottom. A notice of the server shows over it.
 */
public class MainActivity extends CommonActivity {
    /**
     * Index 0 is always the home page. The array holds one or two pages, and tab positions and
     * showPage indexes both refer to these slots.
     */
    public Fragment[] pages;
    /**
     * Stays null in UI mode 2, which is why renameHomeTab and showPage test it before use.
     */
    public MainTabRvAdapter tabAdapter;

    @Override
    public View createContentView() {
        return LayoutInflater.from(activity).inflate(R.layout.activity_main, null, false);
    }

    @Override
    public void initViews() {
        SourceConfig site = AppConfig.getSourceConfig();
        MainMediaContainerFragment home = new MainMediaContainerFragment();
        Bundle args = new Bundle();
        args.putSerializable("siteEntity", site);
        home.setArguments(args);
        // Mode 2 gets only the home page, and the tab row is not touched here, so it keeps
        // whatever visibility the layout gives it.
        if (AppConfig.getUiMode() == 2) {
            pages = new Fragment[]{home};
        } else {
            pages = new Fragment[]{home, MyFragment.newInstance()};
            RecyclerView tabRv = findViewById(R.id.main_tab_rv);
            tabRv.setVisibility(View.VISIBLE);
            // The span count equals the page count, so the two tabs share one row in equal
            // columns.
            tabRv.setLayoutManager(new GridLayoutManager(activity, pages.length));
            tabRv.setAdapter(tabAdapter = new MainTabRvAdapter());
            // The tab order must match pages: position 0 is home, labelled with the site name, and
            // position 1 is the "my" page.
            tabAdapter.setList(Arrays.asList(tab(site.name, R.drawable.ic_tab_home), tab("我的", R.drawable.ic_tab_my)));
            tabAdapter.setOnItemClickListener((adapter, view, position) -> showPage(position));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            transaction.add(R.id.main_frame, page);
        }
        // commitNow adds the fragments synchronously, so the hide/show transaction in showPage
        // below finds them already attached.
        transaction.commitNow();
        showPage(0);
        HttpApi.get("/system/check", new HashMap<>(), new JsonCallback<SystemCheck>(activity, SystemCheck.class) {
            @Override
            public void onSuccess(SystemCheck check) {
                // The dialog opens only when the response and its systemInfo are both non-null.
                if (check != null && check.systemInfo != null) new SystemTipsDialog(activity, check.systemInfo).show();
            }
        });
    }

    private static MainTabEntity tab(String name, int iconId) {
        MainTabEntity entity = new MainTabEntity();
        entity.name = name;
        entity.iconId = iconId;
        return entity;
    }

    /** The phone's home tab carries the name of the site the home shows. */
    public void renameHomeTab(String name) {
        // In UI mode 2 there is no tab row, so this call does nothing there.
        if (tabAdapter == null) return;
        ((MainTabEntity) tabAdapter.getItem(0)).name = name;
        tabAdapter.notifyItemChanged(0);
    }

    public void showPage(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every page except the one at index is hidden. An out-of-range index, such as showPage(2)
        // with two pages, hides them all.
        for (int i = 0; i < pages.length; i++) {
            if (i == index) transaction.show(pages[i]);
            else transaction.hide(pages[i]);
        }
        transaction.commitNow();
        // The tab highlight follows the page, so showPage(1) marks tab 1, the "my" tab.
        if (tabAdapter != null) tabAdapter.setSelectedPosition(index);
    }
}
