/*
 * Keeps one process-wide FAQ loader that opens the content through an FaqConfig cache and parses
 * it for the device's current language. getInstance must run first, and the first context it
 * receives is kept for every later call.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class FaqManager {

    private static FaqManager instance = null;

    private FaqConfig config;

    private Context context;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized FaqManager getInstance(Context context) {
        if (instance == null) {
            instance = new FaqManager(context);
        }
        return instance;
    }

    private FaqManager(Context context) {
        this.context = context;
        config = new FaqConfig(context);
    }

    public final FaqParser loadFaq() throws IOException, ParserConfigurationException, SAXException {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        InputStream faqStream = config.openCache();
        return new FaqParser(language, faqStream);
    }

    public final void clearCache() {
        config.checkRemote();
    }
}
