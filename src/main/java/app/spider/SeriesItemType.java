/*
 * Gson type token that captures List<SeriesItemEntity>, used to parse filter output into series
 * items.
 */
package app.spider;

import com.google.gson.reflect.TypeToken;
import com.bralevio.v2.model.SeriesItemEntity;

import java.util.List;

public class SeriesItemType extends TypeToken<List<SeriesItemEntity>> {
    public SeriesItemType(KuSpider spider) {
    }
}
