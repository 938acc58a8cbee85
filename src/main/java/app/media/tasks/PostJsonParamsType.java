/*
 * Gson type token for reading JSON-body parameters as Map<String, String>.
 */
package app.media.tasks;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PostJsonParamsType extends TypeToken<Map<String, String>> {
    public PostJsonParamsType(SourceParser parser) {
        super();
    }
}
