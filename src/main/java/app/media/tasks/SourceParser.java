/*
 * Pulls fields for a source definition out of scraped pages and JSON responses. The HTML readers
 * walk a small step language. Steps are split on "&&": a plain step runs a CSS select on the
 * current elements, a "selector,n" step keeps only the nth match, and an "attr:name" step reads
 * that attribute from the selection so far. The JSON readers look up keys on a Gson JsonObject.
 * Relative links are resolved against define.baseUrl, and errors in the HTML readers are logged
 * and not rethrown.
 */
package app.media.tasks;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.utils.RegexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.util.LogUtils;

/**
 * Reads fields out of HTML (jsoup) and JSON (Gson) using short expression strings. The catch
 * blocks log define.name, so define must be set first. The no-argument constructor
 * leaves it null.
 */
public class SourceParser {

    /**
     * Supplies baseUrl for resolving relative image and JSON links, as well as the name used in
     * log messages.
     */
    public SourceDefine define;

    public SourceParser() {
    }

    public SourceParser(SourceDefine sourceDefine) {
        this.define = sourceDefine;
    }


    /**
     * Returns null on any error, such as a non-numeric index after the comma, so callers must
     * check before iterating. For example, "ul.list,0&&li" selects every ul.list, keeps the first,
     * then selects the li elements inside it.
     */
    public final Elements selectElements(Document document, String strExpression) {
        Elements elements = null;
        try {
            // Only the exact string "*" returns every element; a "*" inside a longer expression is
            // handled as an ordinary CSS selector.
            if (strExpression.equals("*")) {
                elements = document.getAllElements();
            } else {
                for (String s : strExpression.split("&&")) {
                    String[] strings = s.split(",");
                    if (strings.length > 1) {
                        if (null == elements) {
                            // The first step selects from the whole document and later steps from
                            // the previous result, so each step narrows the match.
                            elements = document.select(strings[0]).eq(Integer.parseInt(strings[1]));
                        } else {
                            elements = elements.select(strings[0]).eq(Integer.parseInt(strings[1]));
                        }
                    } else {
                        if (null == elements) {
                            elements = document.select(s);
                        } else {
                            elements = elements.select(s);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("TTT", "源【" + define.name + "】 Document 获取 Elements出错了！！");
            e.printStackTrace();
            elements = null;
        }
        return elements;
    }

    /**
     * Uses the same step language as selectElements but starts from one element, and an attr: step
     * sets the result from the current selection, as in "img&&attr:data-src". An attr: step needs
     * a selector before it; otherwise the exception is caught and the empty string is returned.
     */
    public final String selectImageUrl(Element element, String strExpression) {
        String img = "";
        try {
            Elements elements = null;
            for (String s : strExpression.split("&&")) {
                if (s.contains("attr:")) {
                    img = elements.attr(s.replace("attr:", ""));
                } else {
                    String[] strings = s.split(",");
                    if (strings.length > 1) {
                        if (null == elements) {
                            elements = element.select(strings[0]).eq(Integer.parseInt(strings[1]));
                        } else {
                            elements = elements.select(strings[0]).eq(Integer.parseInt(strings[1]));
                        }
                    } else {
                        if (null == elements) {
                            elements = element.select(s);
                        } else {
                            elements = elements.select(s);
                        }
                    }
                }
            }
            // When "http" follows some prefix, everything from the first "http" on is kept. It is
            // then lower-cased and cut at the first .jpg, .png or .webp, tried in that order.
            if (img.contains("http") && !img.startsWith("http")) {
                img = img.substring(img.indexOf("http"));
                img = img.toLowerCase();
                if (img.indexOf(".jpg") > -1) {
                    img = RegexUtils.match(img, "http(.*?).jpg");
                } else if (img.indexOf(".png") > -1) {
                    img = RegexUtils.match(img, "http(.*?).png");
                } else if (img.indexOf(".webp") > -1) {
                    img = RegexUtils.match(img, "http(.*?).webp");
                }
            } else if (!TextUtils.isEmpty(img) && !img.contains("http")) {
                if (img.startsWith("/")) {
                    img = define.baseUrl + img;
                } else {
                    img = define.baseUrl + "/" + img;
                }
            }
        } catch (Exception e) {
            LogUtils.error("TTT", "源【" + define.name + "】" + "获取Image出错了！！");
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Walks the steps like selectImageUrl but never prefixes baseUrl, so a relative href comes
     * back relative.
     */
    public final String selectUrl(Element element, String strExpression) {
        String href = "";
        try {
            Elements elements = null;
            for (String s : strExpression.split("&&")) {
                if (s.contains("attr:")) {
                    href = elements.attr(s.replace("attr:", ""));
                } else {
                    String[] strings = s.split(",");
                    if (strings.length > 1) {
                        if (null == elements) {
                            elements = element.select(strings[0]).eq(Integer.parseInt(strings[1]));
                        } else {
                            elements = elements.select(strings[0]).eq(Integer.parseInt(strings[1]));
                        }
                    } else {
                        if (null == elements) {
                            elements = element.select(s);
                        } else {
                            elements = elements.select(s);
                        }
                    }
                }
            }
            // Drops any text before the first http, such as a redirect prefix ahead of an absolute
            // link, and keeps the rest in its original case.
            if (href.contains("http") && !href.startsWith("http")) {
                href = href.substring(href.indexOf("http"));
            }
        } catch (Exception e) {
            LogUtils.error("TTT", "源【" + define.name + "】" + "获取Url出错了！！");
            e.printStackTrace();
        }
        return href;
    }

    /**
     * Steps are tested for attr: first, then for the substring text, and only then treated as
     * selectors, so a selector such as textarea is read as a text step. A text step returns the
     * combined text of the current selection, and an empty expression returns "" before any
     * parsing.
     */
    public final String selectText(Element element, String strExpression) {
        if (TextUtils.isEmpty(strExpression)) return "";
        String result = "";
        try {
            Elements elements = null;
            for (String s : strExpression.split("&&")) {
                if (s.contains("attr:")) {
                    result = elements.attr(s.replace("attr:", ""));
                } else if (s.contains("text")) {
                    result = elements.text();
                } else {
                    String[] strings = s.split(",");
                    if (strings.length > 1) {
                        if (null == elements) {
                            elements = element.select(strings[0]).eq(Integer.parseInt(strings[1]));
                        } else {
                            elements = elements.select(strings[0]).eq(Integer.parseInt(strings[1]));
                        }
                    } else {
                        if (null == elements) {
                            elements = element.select(s);
                        } else {
                            elements = elements.select(s);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("TTT", "源【" + define.name + "】" + "获取Text出错了！！");
            e.printStackTrace();
        }
        // Runs even after a caught exception, on whatever result was set before it, so "Episode
        // 12" becomes "Episode12".
        if (!TextUtils.isEmpty(result)) {
            //去除所有空白字符
            Pattern mPattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher mMatcher = mPattern.matcher(result);
            result = mMatcher.replaceAll("");
        }
        return result;
    }

    /**
     * Reads the key as a string and prefixes baseUrl unless the value already starts with http,
     * adding a slash when needed. There is no catch, so a missing key or a non-string value throws
     * to the caller.
     */
    public final String getJsonUrl(JsonObject object, String strExpression) {
        if (TextUtils.isEmpty(strExpression)) return "";
        String url = object.get(strExpression).getAsString();
        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = define.baseUrl + url;
            } else {
                url = define.baseUrl + "/" + url;
            }
        }
        return url;
    }

    /**
     * Returns the raw string under the key. Like getJsonUrl, it throws on a missing key and
     * returns "" for an empty expression.
     */
    public final String getJsonString(JsonObject object, String strExpression) {
        if (TextUtils.isEmpty(strExpression)) return "";
        return object.get(strExpression).getAsString();
    }

    /**
     * Follows "&&"-separated keys through nested objects and returns the first array met, even if
     * keys remain, so "data&&list" reads object.data.list. The result is null when the path ends
     * on an object or when any lookup fails, since exceptions are ignored.
     */
    public final JsonArray selectJsonArray(JsonObject object, String strExpression) {
        JsonArray jsonArray = null;
        try {
            JsonObject jj = null;
            for (String s : strExpression.split("&&")) {
                if (jj == null) {
                    JsonElement element = object.get(s);
                    if (element.isJsonArray()) {
                        return element.getAsJsonArray();
                    } else {
                        jj = element.getAsJsonObject();
                    }
                } else {
                    JsonElement element = jj.get(s);
                    if (element.isJsonArray()) {
                        return element.getAsJsonArray();
                    } else {
                        jj = element.getAsJsonObject();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return jsonArray;
    }
}
