/*
 * Gson type token for reading header JSON as Map<String, String>.
 */
package app.media.tasks;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HeadersType extends TypeToken<Map<String, String>> {
    public HeadersType(SourceParser parser) {
        super();
    }
}
