package com.bralevio.v2;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the home's tests: the main screen started from the app's start, list clicks and the
 * stub server's own answers to compare the screen with.
 */
public final class HomeUi {
    private static ActivityController<MainActivity> running;

    private HomeUi() {}

    /** Starts the app to its main screen and waits for the home's tabs; {@link #close()} ends it. */
    public static MainActivity start() {
        running = Ui.startApp();
        MainMediaContainerFragment home = home(running.get());
        Ui.waitUntil(() -> home.filterAdapter.getItemCount() > 0, 10);
        return running.get();
    }

    /** Ends the main screen, so late replies of one test reach no later one. */
    public static void close() {
        if (running != null) running.pause().stop().destroy();
        running = null;
    }

    public static MainMediaContainerFragment home(MainActivity main) {
        return (MainMediaContainerFragment) main.pages[0];
    }

    /** Clicks the item at position of a list as a tap on its row would. */
    public static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Lets the main looper run a frame, so the window lays out what changed. */
    public static void idle() {
        Ui.pass(20);
    }

    /** The stub server's answer to a GET of pathAndQuery. */
    public static JsonObject serverAnswer(String pathAndQuery) {
        try (InputStream in = new URL(URI.create(TestIApplication.server.baseUrl() + pathAndQuery).toASCIIString()).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static JsonElement serverData(String pathAndQuery) {
        return serverAnswer(pathAndQuery).get("data");
    }

    /** The names (or titles) of the items the stub server answers. */
    public static List<String> serverNames(String pathAndQuery) {
        List<String> names = new ArrayList<>();
        for (JsonElement item : serverData(pathAndQuery).getAsJsonArray()) {
            JsonObject object = item.getAsJsonObject();
            names.add((object.has("name") ? object.get("name") : object.get("title")).getAsString());
        }
        return names;
    }

    /** How many requests of path the stub server has had. */
    public static long requests(String path) {
        return TestIApplication.server.requests().stream().filter(path::equals).count();
    }
}
