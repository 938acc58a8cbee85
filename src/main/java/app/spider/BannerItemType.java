/*
 * Gson type token that captures List<MediaItemEntity>, so banner JSON parses into a typed list.
 */
package app.spider;

import com.google.gson.reflect.TypeToken;
import com.bralevio.v2.model.MediaItemEntity;

import java.util.List;

public class BannerItemType extends TypeToken<List<MediaItemEntity>> {
    public BannerItemType(KuSpider spider) {
    }
}
