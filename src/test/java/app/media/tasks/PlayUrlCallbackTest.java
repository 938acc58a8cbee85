package app.media.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.model.MediaPlayEntity;
import com.bralevio.v2.model.SuccessCommon;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.net.JsonCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class PlayUrlCallbackTest {

    @Test
    public void jsoupRhinoAndWebjsRulesFindTheMediaOnThePlayPage() throws Exception {
        String base = TestIApplication.server.baseUrl();
        // the play replies of the three rule lines (titles 1, 3 and 4, second line)
        MediaPlayEntity jsoup = playReply("/play/1/1/0");
        MediaPlayEntity rhino = playReply("/play/3/1/0");
        MediaPlayEntity webjs = playReply("/play/4/1/0");
        assertEquals(base + "/media/1/1/0.m3u8", resolve(jsoup).url);
        assertEquals(base + "/media/3/1/0.mp4", resolve(rhino).url);
        assertEquals(base + "/media/4/1/0.m3u8", resolve(webjs).url);

        // jsfun is the marker when given; what follows it is cut after the extension
        webjs.jsfun = base + "/media/4/";
        assertEquals("1/0.m3u8", resolve(webjs).url);
        // a page without the marker is left to be sniffed
        webjs.jsfun = "no-such-marker";
        assertEquals("LOCAL", resolve(webjs).type);

        // a rule that finds an empty address leaves the page to be sniffed
        rhino.playFind.element = "function findUrl(html){return '';}";
        MediaPlayEntity sniff = resolve(rhino);
        assertEquals(rhino.url, sniff.url);
        assertEquals("LOCAL", sniff.type);
        jsoup.playFind.url = "video&&attr:poster";
        assertEquals("LOCAL", resolve(jsoup).type);

        // nothing matched, no rule or an unknown parser: no address
        jsoup.playFind.element = "div.missing";
        assertNull(resolve(jsoup));
        jsoup.playFind.parse = "xpath";
        assertNull(resolve(jsoup));
        jsoup.playFind = null;
        assertNull(resolve(jsoup));
    }

    private static MediaPlayEntity playReply(String path) throws Exception {
        String url = TestIApplication.server.baseUrl() + "/itv/video/play?source=kuyun&path=" + path;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new Gson().fromJson(JsonParser.parseString(response.body().string()).getAsJsonObject().get("data"), MediaPlayEntity.class);
        }
    }

    /** Loads the play page and runs the play rule on it, as KPlayView does for a SPIDER reply. */
    private static MediaPlayEntity resolve(MediaPlayEntity media) {
        List<Object> results = new ArrayList<>();
        JsonCallback callback = new JsonCallback(RuntimeEnvironment.getApplication(), MediaPlayEntity.class) {
            @Override
            public void onSuccess(Object result) {
                results.add(result);
            }
        };
        OkHttpUtils.get().url(media.url).build().execute(
                new PlayUrlCallback(new SourceParser(), RuntimeEnvironment.getApplication(), SuccessCommon.class, media, callback));
        Ui.waitUntil(() -> !results.isEmpty(), 10);
        return (MediaPlayEntity) results.get(0);
    }
}
