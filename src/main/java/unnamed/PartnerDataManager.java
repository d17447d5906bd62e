/*
 * Gives the app one shared entry point to partner offers: the feed held by TPresentsCache and the
 * icon cache. loadItems parses whatever copy of the feed is stored, in the device's language.
 * refreshIfNeeded starts a remote feed check, and while roaming or with the data state active it
 * walks the items to request each icon.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class PartnerDataManager {
    private static PartnerDataManager instance = null;

    private CarrierInfo carrierInfo;
    private final Context context;
    private final IconCache iconCache;
    private DataState dataState;
    private final TPresentsCache tpresentsCache;

    /**
     * The first caller's context is kept for the life of the process, and later contexts are
     * ignored.
     */
    public static synchronized PartnerDataManager getInstance(Context context) {
        PartnerDataManager partnerDataManager;
        synchronized (PartnerDataManager.class) {
            if (instance == null) {
                instance = new PartnerDataManager(context);
            }
            partnerDataManager = instance;
        }
        return partnerDataManager;
    }

    private PartnerDataManager(Context context) {
        this.context = context;
        this.iconCache = new IconCache(context);
        this.tpresentsCache = new TPresentsCache(context);
        this.dataState = DataStateFactory.getDataState(context);
        this.carrierInfo = CarrierInfoProvider.getInstance(context);
    }

    public final int getItemCount() {
        int count = 0;
        // Any load or parse failure is logged and counted as zero items.
        try {
            count = loadItems().items.size();
        } catch (Exception e) {
            Log.e("PartnerData", "getItemCount: " + e);
        }
        new StringBuilder("expected number of items: ").append(count);
        return count;
    }

    public final TPresentsParser loadItems() throws IOException, ParserConfigurationException, SAXException {
        String language = this.context.getResources().getConfiguration().locale.getLanguage();
        // TPresentsParser closes this stream whether it finishes or fails.
        InputStream openCache = this.tpresentsCache.openCache();
        return new TPresentsParser(language, openCache);
    }

    public final void refreshIfNeeded() {
        // The remote check runs in the background, so the items below come from the copy already
        // stored.
        this.tpresentsCache.checkRemote();
        if (this.carrierInfo.isNetworkRoaming() || this.dataState.isActive()) {
            try {
                Iterator it = loadItems().items.iterator();
                while (it.hasNext()) {
                    TPresentsItem tPresentsItem = (TPresentsItem) it.next();
                    new StringBuilder("refreshFromUrlAsyncIfNeeded: eager load ").append(tPresentsItem.iconUrl);
                    this.iconCache.getIconFile(tPresentsItem.iconUrl);
                }
            } catch (Exception e) {
                Log.e("PartnerData", "refreshFromUrlAsyncIfNeeded: " + e);
                Log.e("PartnerData", Log.getStackTraceString(e));
            }
        }
    }
}
