// Stand-in for Chaquopy's Python (not served usably by the Maven registry: its runtime needs Android native libraries): runs the machine's python3 as a child process and talks to it in JSON lines.
package com.chaquo.python;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Python {

    /** Where Python runs; getPath() is the module search path (entries joined by the path separator). */
    public static class Platform {
        public String getPath() {
            return null;
        }
    }

    /**
     * The bridge run by python3: one JSON request per line on stdin, one reply per line on the
     * real stdout (module output goes to stderr). Objects stay in Python, named by handle ids.
     */
    private static final String BRIDGE = String.join("\n",
            "import sys, json, importlib, traceback",
            "out = sys.stdout",
            "sys.stdout = sys.stderr",
            "objs = {}",
            "def keep(v):",
            "    if v is None: return None",
            "    objs[id(v)] = v",
            "    return id(v)",
            "def arg(v):",
            "    if isinstance(v, dict) and len(v) == 1 and '$h' in v: return objs[v['$h']]",
            "    if isinstance(v, list): return [arg(x) for x in v]",
            "    if isinstance(v, dict): return {k: arg(x) for k, x in v.items()}",
            "    return v",
            "for line in sys.stdin:",
            "    req = json.loads(line)",
            "    try:",
            "        op = req['op']",
            "        if op == 'import': res = {'h': keep(importlib.import_module(req['name']))}",
            "        elif op == 'call': res = {'h': keep(getattr(objs[req['h']], req['attr'])(*arg(req['args'])))}",
            "        elif op == 'str': res = {'s': str(objs[req['h']])}",
            "        elif op == 'list': res = {'l': [keep(x) for x in objs[req['h']]]}",
            "    except BaseException:",
            "        res = {'e': traceback.format_exc()}",
            "    out.write(json.dumps(res) + '\\n')",
            "    out.flush()");

    private static Python instance;

    private final Process process;
    private final Writer toPython;
    private final BufferedReader fromPython;
    final Gson gson = new Gson();

    private Python(String path) throws IOException {
        ProcessBuilder builder = new ProcessBuilder("python3", "-u", "-c", BRIDGE);
        builder.redirectError(ProcessBuilder.Redirect.INHERIT);
        builder.environment().put("PYTHONIOENCODING", "utf-8");
        if (path != null) {
            builder.environment().put("PYTHONPATH", path);
        }
        process = builder.start();
        toPython = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        fromPython = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    public static synchronized void start(Platform platform) {
        if (instance != null) {
            throw new IllegalStateException("Python already started");
        }
        try {
            instance = new Python(platform.getPath());
        } catch (IOException e) {
            throw new PyException("cannot start python3: " + e);
        }
    }

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static synchronized Python getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Python is not started");
        }
        return instance;
    }

    /** Imports the module (from the platform's path). */
    public PyObject getModule(String name) {
        JsonObject request = new JsonObject();
        request.addProperty("op", "import");
        request.addProperty("name", name);
        return PyObject.of(this, request(request).get("h"));
    }

    /** Sends one request and returns its reply; a Python exception becomes a PyException. */
    synchronized JsonObject request(JsonObject request) {
        try {
            toPython.write(gson.toJson(request) + "\n");
            toPython.flush();
            String line = fromPython.readLine();
            if (line == null) {
                throw new PyException("python3 has exited");
            }
            JsonObject reply = JsonParser.parseString(line).getAsJsonObject();
            if (reply.has("e")) {
                throw new PyException(reply.get("e").getAsString());
            }
            return reply;
        } catch (IOException e) {
            throw new PyException("python3: " + e);
        }
    }

    /** Java arguments as JSON: PyObjects by handle, lists element by element, others as Gson writes them. */
    JsonElement toJson(Object value) {
        if (value instanceof PyObject) {
            JsonObject handle = new JsonObject();
            handle.addProperty("$h", ((PyObject) value).id);
            return handle;
        }
        if (value instanceof List || value instanceof Object[]) {
            JsonArray array = new JsonArray();
            for (Object item : value instanceof List ? (List<?>) value : java.util.Arrays.asList((Object[]) value)) {
                array.add(toJson(item));
            }
            return array;
        }
        return gson.toJsonTree(value);
    }
}
