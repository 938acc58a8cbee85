/*
 * Robolectric tests of the search screen, opened each time from the home's search entry. They
 * cover hot words, recent keys, searching all sources or one, paging with load more, the
 * empty-result toast and opening a result. They also cover the television keypad and a search sent
 * from a phone through the remote-input server. The helpers click real item views after layout
 * instead of calling listeners. Results are read back as shown texts or as the sorted set of
 * source keys in the media adapter.
 */
package com.bralevio.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.R;
import com.bralevio.v2.Ui;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.WebData;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.config.AppConfig;
import app.config.PlayLog;
import app.dialog.ServerCodeDialog;
import app.event.PayStateEvent;
import app.manager.AppManager;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Holds the screen built by the last openSearch call; it is null between tests.
     */
    private static ActivityController<SearchActivity> opened;

    /** Unregisters the screen from the event bus, which outlives the test. */
    @After
    public void close() {
        // The null check covers tests that fail before a screen is opened.
        if (opened != null) opened.pause().stop().destroy();
        opened = null;
    }

    @Test
    public void hotWordClickSearchesAllSourcesAndBecomesARecentKey() {
        SearchActivity search = openSearch();
        // Ten hot words load asynchronously. The recent-keys block stays hidden because no keys
        // are saved yet.
        Ui.waitUntil(() -> search.hotAdapter.getData().size() == 10, 20);
        assertEquals("山河故人录", shown(search.hotRv).get(0));
        assertEquals(View.GONE, search.keysLayout.getVisibility());

        // Clicking a hot word puts it in the input and searches every source.
        click(search, search.hotRv, 1);
        assertEquals("星河归途", search.searchInput.getText().toString());
        Ui.waitUntil(() -> sources(search).size() >= 2, 20);
        assertEquals(View.VISIBLE, search.searchLayout.getVisibility());

        // Back from the results returns to the keys block, which now lists the searched word.
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.keysLayout.getVisibility());
        assertEquals(Arrays.asList("星河归途"), shown(search.keysRv));
    }

    @Test
    public void recentKeysAreNewestFirstAndAtMostTen() {
        // Ten keys are preloaded under "searchKeys" in PlayLog.
        List<String> keys = Arrays.asList("晴", "珂", "启", "禾", "渡", "芸", "朔", "砚", "川", "舟");
        PlayLog.put("searchKeys", keys);
        SearchActivity search = openSearch();
        assertEquals(keys, shown(search.keysRv));

        // The new keyword goes to the front and the list stays at 10. The oldest key, 舟, is
        // dropped, so 川, formerly ninth, is now last.
        type(search, "午夜");
        search.onBackPressed();
        List<String> now = shown(search.keysRv);
        assertEquals(10, now.size());
        assertEquals("午夜", now.get(0));
        assertEquals("川", now.get(9));

        // Position 3 is 启; clicking a recent key searches it again.
        click(search, search.keysRv, 3);
        assertEquals("启", search.searchInput.getText().toString());
        Ui.waitUntil(() -> sources(search).size() >= 2, 20);
    }

    @Test
    public void oneRuleSourceSearchPagesWithLoadMore() {
        SearchActivity search = openSearch();
        type(search, "晴");
        // Waiting for three sources makes sure jsonsite is listed before position looks it up,
        // since position throws when a source is missing.
        Ui.waitUntil(() -> sources(search).size() >= 3, 20);
        click(search, search.sourceRv, position(search, "jsonsite"));
        // The first page gives 5 results. Once loading ends, layout brings the load-more trigger
        // into view, and the second page brings the total to 9 with page 2.
        Ui.waitUntil(() -> search.mediaAdapter.getData().size() == 5 && !search.mediaAdapter.getLoadMoreModule().isLoading(), 20);
        Ui.layout(search.getWindow().getDecorView());
        Ui.waitUntil(() -> search.mediaAdapter.getData().size() == 9, 20);
        assertEquals(2, search.page);
        // After one source is chosen, only its results remain.
        assertEquals(new TreeSet<>(Arrays.asList("jsonsite")), sources(search));
        assertTrue(Ui.texts(search.searchRv).contains("来源：聚合片库"));

        // A new keyword restarts at page 1.
        type(search, "法医");
        Ui.waitUntil(() -> search.mediaAdapter.getData().size() == 1, 20);
        assertEquals(1, search.page);
    }

    @Test
    public void allSourcesSearchListsResultsOfSeveralSources() {
        SearchActivity search = openSearch();
        type(search, "晴");
        Ui.waitUntil(() -> sources(search).containsAll(Arrays.asList("kuyun", "htmlsite", "jsonsite")), 20);
        Ui.layout(search.getWindow().getDecorView());
        // each row names its source, whichever source answered first
        List<String> texts = Ui.texts(search.searchRv);
        // Rows arrive in reply order, so the test reads the first row's source label instead of
        // expecting a fixed source.
        String first = ((MediaItemEntity) search.mediaAdapter.getData().get(0)).state;
        assertTrue(texts.toString(), first.startsWith("来源：") && texts.contains(first));
    }

    @Test
    public void emptyResultOfOneSourceIsToasted() {
        SearchActivity search = openSearch();
        search.searchInput.setText("无此影片");
        // The search button runs the same search as the IME action.
        search.findViewById(R.id.tv_search).performClick();
        // isShown is true only once the results block is visible, and the source list is needed
        // before position is called.
        Ui.waitUntil(() -> search.searchLayout.isShown() && !search.sourceAdapter.getData().isEmpty(), 20);
        click(search, search.sourceRv, position(search, "kuyun"));
        Ui.waitUntil(() -> ShadowToast.getLatestToast() != null, 20);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("啥也没搜到！", message.getText().toString());
        assertEquals(0, search.mediaAdapter.getData().size());
    }

    @Test
    public void resultClickOpensTheDetail() {
        SearchActivity search = openSearch();
        type(search, "星河");
        Ui.waitUntil(() -> sources(search).contains("htmlsite"), 20);
        // The first htmlsite result is clicked; its path and source go into the detail intent.
        click(search, search.searchRv, search.mediaAdapter.getData().indexOf(first(search, "htmlsite")));
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("htmlsite", intent.getStringExtra("source"));
        assertEquals("/vod/1", intent.getStringExtra("path"));
        MediaDetailActivity detail = Robolectric.buildActivity(MediaDetailActivity.class, intent).setup().get();
        Ui.waitUntil(() -> Ui.texts(detail.getWindow().getDecorView()).contains("星河归途"), 20);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvKeypadSpellsWithSuggestionsDeletesAndCleans() {
        SearchActivity search = openSearch();
        // Each keypad letter is appended to the input, and the hot list narrows to suggestions for
        // those letters.
        click(search, search.zmRv, 23); // X
        click(search, search.zmRv, 7); // H
        assertEquals("XH", search.searchInput.getText().toString());
        Ui.waitUntil(() -> shown(search.hotRv).equals(Arrays.asList("星河归途")), 20);

        // Delete removes the last letter, and the suggestions widen to 7 for X alone.
        search.findViewById(R.id.tv_delete).performClick();
        assertEquals("X", search.searchInput.getText().toString());
        Ui.waitUntil(() -> search.hotAdapter.getData().size() == 7, 20);

        // Clean empties the input, and all 10 hot words return.
        search.findViewById(R.id.tv_clean).performClick();
        assertEquals("", search.searchInput.getText().toString());
        Ui.waitUntil(() -> search.hotAdapter.getData().size() == 10, 20);

        click(search, search.zmRv, 23);
        click(search, search.zmRv, 7);
        Ui.waitUntil(() -> search.hotAdapter.getData().size() == 1, 20);
        click(search, search.hotRv, 0);
        Ui.waitUntil(() -> sources(search).size() >= 2, 20);
        // Picking the suggestion searches the full hot word, not the typed letters.
        assertEquals("星河归途", search.searchKeyword);

        // a focused result at a row's start leads left to the selected source
        Ui.layout(search.getWindow().getDecorView());
        View first = search.searchRv.getLayoutManager().findViewByPosition(0);
        assertTrue(first.requestFocus());
        // The source row's views get IDs of 9000 plus their position, so with source 0 selected,
        // left from the first result goes to 9000.
        assertEquals(9000 + search.sourceAdapter.selectedPosition, first.getNextFocusLeftId());
    }

    @Test
    public void phoneTextBoxSearchesOnImeActionAndClears() {
        SearchActivity search = openSearch();
        View close = search.findViewById(R.id.iv_close);
        search.searchInput.setText("法医");
        // The close icon appears once the text is not empty.
        assertEquals(View.VISIBLE, close.getVisibility());
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.waitUntil(() -> sources(search).size() >= 2, 20);
        assertEquals(1, search.page);

        // Clearing hides the close icon while keeping its space, shows the input help, hides the
        // results and keeps 法医 as a recent key.
        close.performClick();
        assertEquals("", search.searchInput.getText().toString());
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(View.VISIBLE, search.inputHelpLayout.getVisibility());
        assertEquals(View.GONE, search.searchLayout.getVisibility());
        assertEquals(Arrays.asList("法医"), shown(search.keysRv));
    }

    @Test
    @Config(qualifiers = "television")
    public void remoteInputShowsTheQrAndRunsTheSearchSentFromAPhone() throws Exception {
        SearchActivity search = openSearch();
        search.findViewById(R.id.input_other).performClick();
        // The remote-input dialog is kept in AppManager.
        ServerCodeDialog dialog = (ServerCodeDialog) AppManager.getInstance().dialog;
        assertTrue(dialog.isShowing());
        // The QR address is AppManager.baseUrl with "&type=2" appended.
        String address = AppManager.baseUrl + "&type=2";
        Bitmap qr = ((BitmapDrawable) dialog.binding.ivQrcode.getDrawable()).getBitmap();
        // The bitmap's pixels are fed to a zxing luminance source, and the decoded text must equal
        // the address.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(address, new QRCodeReader().decode(image).getText());

        // the phone opens the address, then sends a keyword for one source
        assertTrue(get(address).contains("网页影院"));
        // The origin is everything before "/?". Its search endpoint takes a source key and a
        // URL-encoded keyword.
        String origin = address.substring(0, address.indexOf("/?"));
        assertTrue(get(origin + "/search?source=htmlsite&key=" + URLEncoder.encode("晴", "UTF-8")).contains("晴"));
        // The phone's request closes the dialog and runs the search for that one source on the
        // screen, giving 9 results.
        Ui.waitUntil(() -> !dialog.isShowing() && search.mediaAdapter.getData().size() == 9, 20);
        assertEquals("晴", search.searchInput.getText().toString());
        assertEquals("htmlsite", search.currentSource);
        assertEquals(new TreeSet<>(Arrays.asList("htmlsite")), sources(search));

        // the same event with a type string built at run time, for all sources
        WebData.SearchData all = new WebData.SearchData();
        all.source = "all";
        all.key = "法医";
        // The type string is built at run time, so it is not the same object as a literal. The
        // screen must match it by content.
        EventBus.getDefault().post(new PayStateEvent(new StringBuilder("WEB_SEARCH_").append("MEDIA").toString(), all));
        // The checks follow the post without running the looper, so the screen must already have
        // taken the keyword and source during post.
        assertEquals("法医", search.searchInput.getText().toString());
        assertEquals("all", search.currentSource);
    }

    private static String get(String url) throws Exception {
        // Reads the whole response body as UTF-8; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the search screen from the home's search entry. */
    static SearchActivity openSearch() {
        MainActivity main = Ui.startApp().get();
        // In UI mode 2 the search entry is the top icon; otherwise it is the search layout.
        int entry = AppConfig.getUiMode() == 2 ? R.id.iv_search_top : R.id.search_layout;
        Ui.waitUntil(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown(), 20);
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        opened = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = opened.get();
        Ui.layout(search.getWindow().getDecorView());
        return search;
    }

    /** Types the keyword into the text box and sends the IME search action. */
    static void type(SearchActivity search, String keyword) {
        search.searchInput.setText(keyword);
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Layout, scroll, then layout again, so a view holder exists at the position before its item
     * view is clicked.
     */
    static void click(SearchActivity search, RecyclerView list, int position) {
        Ui.layout(search.getWindow().getDecorView());
        list.scrollToPosition(position);
        Ui.layout(search.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static List<String> shown(RecyclerView list) {
        Ui.layout(list.getRootView());
        return Ui.texts(list);
    }

    static int position(SearchActivity search, String source) {
        List<Object> data = search.sourceAdapter.getData();
        // Throws an AssertionError naming the source when the list does not have it.
        for (int i = 0; i < data.size(); i++) if (source.equals(((SourceDefine) data.get(i)).source)) return i;
        throw new AssertionError(source);
    }

    static MediaItemEntity first(SearchActivity search, String source) {
        // Returns null when no result came from that source.
        for (Object item : search.mediaAdapter.getData()) if (source.equals(((MediaItemEntity) item).source)) return (MediaItemEntity) item;
        return null;
    }

    static Set<String> sources(SearchActivity search) {
        // A TreeSet gives a sorted set with no repeats that compares equal to the expected
        // TreeSets.
        Set<String> set = new TreeSet<>();
        for (Object item : search.mediaAdapter.getData()) set.add(((MediaItemEntity) item).source);
        return set;
    }
}
