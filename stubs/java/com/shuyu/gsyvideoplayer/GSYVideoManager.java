// Stand-in for GSYVideoPlayer's GSYVideoManager (not served by the Maven registry): the one shared media session; it decodes nothing, it opens the URL, reads the duration and keeps the play clock.
package com.shuyu.gsyvideoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GSYVideoManager {

    /** Id of the fullscreen player view in the activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    /** How much of a media file is read to find its duration. */
    private static final int HEAD_LIMIT = 4 * 1024 * 1024;

    private static GSYVideoManager videoManager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private GSYVideoPlayer listener;
    private GSYVideoPlayer lastListener;
    private IPlayerManager playerManager;
    /** Counts prepares and releases, so the reply of an older prepare is dropped. */
    private int session;
    private boolean playing;
    private float speed = 1f;
    private long duration;
    private long position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (listener != null) {
                listener.onAutoCompletion();
            }
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Ends the video of the current player and releases the media. */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    public GSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYVideoPlayer listener) {
        this.listener = listener;
    }

    public GSYVideoPlayer lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYVideoPlayer lastListener) {
        this.lastListener = lastListener;
    }

    /** The kernel made for the last prepare (PlayerFactory's setting), null after a release. */
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    /**
     * Opens the url on a background thread (an HTTP GET with the headers, or a file) and reads
     * its duration (HLS playlist or MP4); then tells the listener onPrepared or onError.
     */
    public void prepare(final String url, Map<String, String> mapHeadData, float speed) {
        releaseMediaPlayer();
        final int id = session;
        final Map<String, String> headers = new HashMap<>(mapHeadData);
        playerManager = PlayerFactory.getPlayManager();
        this.speed = speed;
        Thread opener = new Thread(new Runnable() {
            @Override
            public void run() {
                long found = -1;
                try {
                    found = open(url, headers);
                } catch (Exception e) {
                    android.util.Log.w("GSYVideoManager", "open " + url + ": " + e);
                }
                final long result = found;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != session || listener == null) {
                            return;
                        }
                        if (result < 0) {
                            listener.onError(1, 0);
                        } else {
                            duration = result;
                            listener.onPrepared();
                        }
                    }
                });
            }
        }, "GSYVideoManager-open");
        opener.setDaemon(true);
        opener.start();
    }

    public void start() {
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            scheduleCompletion();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        mainHandler.removeCallbacks(completion);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Moves the clock; a seek to the end completes the video. */
    public void seekTo(long time) {
        position = Math.max(0, duration > 0 ? Math.min(time, duration) : time);
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    /**
     * The position comes from the wall clock, not from a decoder as in the library. For example,
     * pausing at 10000 ms and then playing 2000 ms at speed 1.5 gives 13000, capped at the
     * duration when one is known.
     */
    public long getCurrentPosition() {
        long now = position;
        if (playing) {
            now += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        }
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * soundTouch is ignored here, unlike the library, which passes it on to the player kernel.
     */
    public void setSpeed(float speed, boolean soundTouch) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleCompletion();
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
    }

    public void releaseMediaPlayer() {
        session++;
        mainHandler.removeCallbacks(completion);
        playerManager = null;
        playing = false;
        duration = 0;
        position = 0;
    }

    private void scheduleCompletion() {
        mainHandler.removeCallbacks(completion);
        if (playing && duration > 0 && speed > 0) {
            // The end is reached only by this timer, not reported by a kernel as in the library.
            // For example, a duration of 60000 with a position of 15000 at speed 2 posts
            // completion after 22500 ms.
            mainHandler.postDelayed(completion, (long) ((duration - position) / speed));
        }
    }

    /** Reads the start of the media; returns its duration in ms, 0 when it cannot be told. */
    private long open(String url, Map<String, String> headers) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return mediaDuration(readHead(response.body().byteStream()));
            }
        }
        File file = new File(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
        if (!file.isFile()) {
            throw new FileNotFoundException(url);
        }
        try (InputStream in = new FileInputStream(file)) {
            return mediaDuration(readHead(in));
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while (out.size() < HEAD_LIMIT && (len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    /** HLS: the sum of the #EXTINF segment lengths; MP4: the movie header's duration. */
    static long mediaDuration(byte[] data) {
        // A length is found only from an HLS playlist's #EXTINF sum or from an MP4 moov box inside
        // the first 4 MiB. Any other format, or a moov placed after a large mdat, gives 0, where
        // the library's kernel reads the real length.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (text.startsWith("#EXTM3U")) {
            double seconds = 0;
            Matcher m = Pattern.compile("#EXTINF:\\s*([0-9.]+)").matcher(text);
            while (m.find()) {
                seconds += Double.parseDouble(m.group(1));
            }
            return (long) (seconds * 1000);
        }
        return movieDuration(ByteBuffer.wrap(data), 0, data.length);
    }

    /** Walks the MP4 boxes from start to end for moov/mvhd. */
    private static long movieDuration(ByteBuffer data, long start, long end) {
        long at = start;
        while (at + 8 <= end) {
            long size = data.getInt((int) at) & 0xffffffffL;
            String type = new String(new byte[]{data.get((int) at + 4), data.get((int) at + 5), data.get((int) at + 6), data.get((int) at + 7)},
                    StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1 && at + 16 <= end) {
                size = data.getLong((int) at + 8);
                header = 16;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < header) {
                return 0;
            }
            if (type.equals("moov")) {
                return movieDuration(data, at + header, Math.min(end, at + size));
            }
            if (type.equals("mvhd")) {
                int payload = (int) at + header;
                if (data.get(payload) == 1 && payload + 32 <= end) {
                    long timescale = data.getInt(payload + 20) & 0xffffffffL;
                    return timescale == 0 ? 0 : data.getLong(payload + 24) * 1000 / timescale;
                }
                if (payload + 20 <= end) {
                    long timescale = data.getInt(payload + 12) & 0xffffffffL;
                    return timescale == 0 ? 0 : (data.getInt(payload + 16) & 0xffffffffL) * 1000 / timescale;
                }
                return 0;
            }
            at += size;
        }
        return 0;
    }
}
