// Stand-in for Chaquopy's PyObject (not served usably by the Maven registry): a Python object held by the python3 bridge, named by its handle id.
package com.chaquo.python;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PyObject {

    private final Python python;
    final long id;

    private PyObject(Python python, long id) {
        this.python = python;
        this.id = id;
    }

    /** Python None is Java null. */
    static PyObject of(Python python, JsonElement handle) {
        return handle == null || handle.isJsonNull() ? null : new PyObject(python, handle.getAsLong());
    }

    /** Calls the attribute with the arguments; returns its result (null for None). */
    public PyObject callAttr(String key, Object... args) {
        JsonObject request = new JsonObject();
        request.addProperty("op", "call");
        request.addProperty("h", id);
        request.addProperty("attr", key);
        request.add("args", python.toJson(args));
        return of(python, python.request(request).get("h"));
    }

    /** The items of a Python sequence or iterable. */
    public List<PyObject> asList() {
        JsonObject request = new JsonObject();
        request.addProperty("op", "list");
        request.addProperty("h", id);
        JsonArray items = python.request(request).getAsJsonArray("l");
        List<PyObject> list = new ArrayList<>();
        for (JsonElement item : items) {
            list.add(of(python, item));
        }
        return list;
    }

    /** Python's str() of the object. */
    @Override
    public String toString() {
        JsonObject request = new JsonObject();
        request.addProperty("op", "str");
        request.addProperty("h", id);
        return python.request(request).get("s").getAsString();
    }
}
