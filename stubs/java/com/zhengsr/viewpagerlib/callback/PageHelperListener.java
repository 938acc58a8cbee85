// Stand-in for ViewPagerHelper's PageHelperListener (not served by the Maven registry): binds a banner page to its data.
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class PageHelperListener<T> {

    /** The banner's data, copied in by setPageListener. */
    public List<Object> mDatas = new ArrayList<>();

    public abstract void bindView(View view, T data, int position);
}
