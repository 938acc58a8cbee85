/*
 * Gson type token for reading form-parameter JSON as Map<String, String>.
 */
package app.media.tasks;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ParamsType extends TypeToken<Map<String, String>> {
    public ParamsType(SourceParser parser) {
        super();
    }
}
