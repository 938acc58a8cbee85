// Backend stand-in: minimal JSON reader/writer (JDK only) for the stub server.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Parses JSON text into Map / List / String / Number / Boolean / null and writes them back. */
final class Json {
    private final String text;
    private int pos;

    private Json(String text) {
        this.text = text;
    }

    static Object parse(String text) {
        Json parser = new Json(text);
        parser.ws();
        Object value = parser.value();
        parser.ws();
        if (parser.pos != parser.text.length()) throw parser.err("trailing text");
        return value;
    }

    private RuntimeException err(String what) {
        return new IllegalArgumentException("JSON " + what + " at " + pos);
    }

    private void ws() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private Object value() {
        if (pos >= text.length()) throw err("end");
        char c = text.charAt(pos);
        switch (c) {
            case '{': return object();
            case '[': return array();
            case '"': return string();
            case 't': expect("true"); return Boolean.TRUE;
            case 'f': expect("false"); return Boolean.FALSE;
            case 'n': expect("null"); return null;
            default: return number();
        }
    }

    private void expect(String word) {
        if (!text.startsWith(word, pos)) throw err("expected " + word);
        pos += word.length();
    }

    private Map<String, Object> object() {
        Map<String, Object> m = new LinkedHashMap<>();
        pos++;
        ws();
        if (text.charAt(pos) == '}') { pos++; return m; }
        while (true) {
            ws();
            String k = string();
            ws();
            if (text.charAt(pos++) != ':') throw err("expected :");
            ws();
            m.put(k, value());
            ws();
            char c = text.charAt(pos++);
            if (c == '}') return m;
            if (c != ',') throw err("expected , or }");
        }
    }

    private List<Object> array() {
        List<Object> list = new ArrayList<>();
        pos++;
        ws();
        if (text.charAt(pos) == ']') { pos++; return list; }
        while (true) {
            ws();
            list.add(value());
            ws();
            char c = text.charAt(pos++);
            if (c == ']') return list;
            if (c != ',') throw err("expected , or ]");
        }
    }

    private String string() {
        if (text.charAt(pos) != '"') throw err("expected string");
        pos++;
        StringBuilder b = new StringBuilder();
        while (true) {
            char c = text.charAt(pos++);
            if (c == '"') return b.toString();
            if (c != '\\') { b.append(c); continue; }
            char e = text.charAt(pos++);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u': b.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                // An escape other than the eight handled above is read as the character itself
                // here, so \q gives q, while standard JSON rejects it; control characters left
                // unescaped inside a string are also kept as they are.
                default: b.append(e);
            }
        }
    }

    /**
     * Any run of sign, digit, dot and exponent characters is taken as a number, so +5 and 007 both
     * parse (to 5 and 7), while standard JSON allows neither a leading plus nor a leading zero.
     */
    private Number number() {
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
        String n = text.substring(start, pos);
        if (n.isEmpty()) throw err("unexpected character");
        if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
        long l = Long.parseLong(n);
        return l == (int) l ? (Number) (int) l : (Number) l;
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof String) {
            quote(b, (String) v);
        } else if (v instanceof Number || v instanceof Boolean) {
            // A Double NaN or infinity is appended as NaN or Infinity, which standard JSON has no
            // form for.
            b.append(v);
        } else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!first) b.append(',');
                first = false;
                quote(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object o : (List<Object>) v) {
                if (!first) b.append(',');
                first = false;
                write(b, o);
            }
            b.append(']');
        } else {
            quote(b, v.toString());
        }
    }

    private static void quote(StringBuilder b, String str) {
        b.append('"');
        for (int k = 0; k < str.length(); k++) {
            char c = str.charAt(k);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        b.append('"');
    }

    /** An insertion-ordered map built from key/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    /** Replaces every "{base}" inside the strings of a parsed tree with the given base URL. */
    @SuppressWarnings("unchecked")
    static Object withBase(Object v, String base) {
        if (v instanceof String) return ((String) v).replace("{base}", base);
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), withBase(e.getValue(), base));
            return m;
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) v) list.add(withBase(o, base));
            return list;
        }
        return v;
    }
}
