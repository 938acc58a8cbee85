/*
 * Gson TypeToken subclass representing Map<String, String> for deserialization.
 */
package app.media.tasks;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ResultTypeToken extends TypeToken<Map<String, String>> {
    public ResultTypeToken(SourceParser sourceParser) {
    }
}
