package store;

import com.bralevio.v2.model.MainSiteEntity;
import com.bralevio.v2.model.SourceConfig;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

/**
 * The sites the home can show: those of the main site config; none while it is not loaded.
 */
public class SiteStore {

    public static List<SourceConfig> getSites() {
        MainSiteEntity mainSite = AppConfig.getMainSite();
        if (mainSite == null || mainSite.sites == null) {
            return new ArrayList<>();
        }
        return mainSite.sites;
    }
}
