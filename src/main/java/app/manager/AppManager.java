/*
 * One lazily created instance owns a ServerSocket and a daemon thread that serves one connection
 * at a time. The thread parses the request line by hand and answers with a single HTML page. For a
 * search request, the Handler carries the work to the main thread, where the stored dialog is
 * closed and the EventBus event is posted; the socket thread only writes the reply. baseUrl is set
 * once the socket is bound, so it stays unset when binding fails.
 */
package app.manager;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.WebData;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.event.PayStateEvent;

/**
 * Remote input: a small web server of the app on the device's network address (loopback when the
 * device has none). A phone opens baseUrl from the QR code, types a keyword and picks a source;
 * the search then runs on the search screen as PayStateEvent "WEB_SEARCH_MEDIA" with
 * WebData.SearchData, and the QR dialog kept in `dialog` is closed.
 */
public class AppManager {
    /** The page address; it already holds a query, so callers append "&name=value". */
    public static String baseUrl;
    /**
     * getInstance creates and starts the instance on its first call; because the method is
     * synchronized, two callers cannot start two servers.
     */
    private static AppManager instance;

    /**
     * Read only inside the main-thread post in handle, so the dialog is dismissed on its own
     * thread.
     */
    public Dialog dialog;
    public ServerSocket serverSocket;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
            instance.start();
        }
        return instance;
    }

    /** Binds a free port and serves requests one by one on a background thread. */
    public void start() {
        try {
            InetAddress address = deviceAddress();
            // Port 0 asks the system for any free port, and the backlog of 8 limits queued
            // connections. Binding to one address keeps the server off other interfaces.
            serverSocket = new ServerSocket(0, 8, address);
            // The time stamp makes the phone's browser load a fresh page.
            baseUrl = "http://" + address.getHostAddress() + ":" + serverSocket.getLocalPort() + "/?t=" + System.currentTimeMillis();
            Thread thread = new Thread(() -> {
                // A failure on one connection is printed, and the loop goes on to the next accept
                // until the socket is closed.
                while (!serverSocket.isClosed()) {
                    try (Socket socket = serverSocket.accept()) {
                        // The 10 s read timeout keeps a client that never sends a request from
                        // blocking later ones, since requests are served one at a time.
                        socket.setSoTimeout(10000);
                        handle(socket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "AppManager");
            // As a daemon, the thread does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            // If binding fails, nothing is served and no thread is started.
            e.printStackTrace();
        }
    }

    /** The first IPv4 address of the device's networks, else loopback. */
    public static InetAddress deviceAddress() {
        ConnectivityManager manager = (ConnectivityManager) IApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            for (Network network : manager.getAllNetworks()) {
                LinkProperties properties = manager.getLinkProperties(network);
                if (properties == null) continue;
                for (LinkAddress linkAddress : properties.getLinkAddresses()) {
                    InetAddress address = linkAddress.getAddress();
                    // IPv6 and loopback addresses are skipped, and the order of networks decides
                    // which address wins when several are up.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) return address;
                }
            }
        }
        return InetAddress.getLoopbackAddress();
    }

    /** GET /search?source=&key= sends the search; any other GET answers the input page. */
    public void handle(Socket socket) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null) return;
        // The request line is "METHOD target VERSION": for "GET /search?key=a HTTP/1.1" the target
        // is "/search?key=a". A line with no space falls back to "/".
        String target = line.split(" ").length > 1 ? line.split(" ")[1] : "/";
        // Headers are read up to the blank line and dropped; no request body is read.
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        Map<String, String> query = new HashMap<>();
        if (mark >= 0) {
            for (String pair : target.substring(mark + 1).split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 drops pairs with no name or no '=', such as "=x" or "flag". A later
                // duplicate name overwrites the earlier value.
                if (eq > 0) {
                    // URLDecoder turns '+' into a space and %XX into UTF-8 bytes, so "key=a+b"
                    // gives "a b". A malformed escape throws, and that connection gets no reply.
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String body;
        // A /search request with an empty key falls through and serves the form again.
        if ("/search".equals(path) && !TextUtils.isEmpty(query.get("key"))) {
            WebData.SearchData data = new WebData.SearchData();
            data.key = query.get("key");
            data.source = TextUtils.isEmpty(query.get("source")) ? "all" : query.get("source");
            // The dialog and EventBus work runs later on the main thread; the reply below is
            // written without waiting for it.
            handler.post(() -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                EventBus.getDefault().post(new PayStateEvent("WEB_SEARCH_MEDIA", data));
            });
            body = "<p>已发送：" + escape(data.key) + "</p><p><a href=\"/\">继续输入</a></p>";
        } else {
            StringBuilder options = new StringBuilder("<option value=\"all\">聚合搜索</option>");
            List<SourceDefine> sources = AppConfig.getSources();
            if (sources != null) {
                for (SourceDefine define : sources) {
                    // Only sources with search enabled are offered, after the fixed aggregate
                    // option.
                    if (define.search != null && define.search.enable) {
                        options.append("<option value=\"").append(escape(define.source)).append("\">").append(escape(define.name)).append("</option>");
                    }
                }
            }
            body = "<form action=\"/search\" method=\"get\"><p><select name=\"source\">" + options
                    + "</select></p><p><input name=\"key\" placeholder=\"片名\"></p><p><button type=\"submit\">搜索</button></p></form>";
        }
        // Content-Length counts the UTF-8 bytes, not the characters, because the page holds
        // multi-byte text.
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>手机输入</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // "Connection: close" tells the browser to expect the end of the stream, which comes when
        // try-with-resources closes the socket after handle returns.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static String escape(String text) {
        // '&' is replaced first so the entities added after it are not escaped twice; null becomes
        // an empty string.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
