/*
 * Gson type token that captures List<MediaFilterEntity.FilterItemEntity>, so filter-type JSON
 * parses into typed items.
 */
package app.spider;

import com.google.gson.reflect.TypeToken;
import com.bralevio.v2.model.MediaFilterEntity;

import java.util.List;

public class FilterItemType extends TypeToken<List<MediaFilterEntity.FilterItemEntity>> {
    public FilterItemType(KuSpider spider) {
    }
}
