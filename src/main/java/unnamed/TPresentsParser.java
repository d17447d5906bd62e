/*
 * Parses the partner XML feed into the offer items that are still valid. Each item element becomes
 * a TPresentsItem only if it has a shop-link-and element and its expiry, when parsed, has not
 * passed. Descriptions and button texts with a lang attribute are kept only when it matches the
 * given language; untagged ones become the fallback. The constructor does all the work, so items
 * is complete once it returns.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class TPresentsParser {
    private String language;
    public ArrayList<TPresentsItem> items = new ArrayList<>();

    public TPresentsParser(String language, InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
        this.language = language;
        new StringBuilder("set current language for tpresents parser to ").append(this.language);
        try {
            // getElementsByTagName matches descendants at any depth.
            NodeList itemNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement().getElementsByTagName("item");
            Date date = new Date();
            for (int i = 0; i < itemNodes.getLength(); i++) {
                TPresentsItem parseItem = parseItem((Element) itemNodes.item(i));
                if (parseItem != null) {
                    // The expiry is midnight at the start of the given day, so an item drops out
                    // as soon as that day begins. An item whose expiry is missing or cannot be
                    // parsed never expires.
                    boolean expired = parseItem.expiryDate != null && date.after(parseItem.expiryDate);
                    if (!expired) {
                        this.items.add(parseItem);
                    }
                }
            }
        } finally {
            // Closed also when the feed is malformed or an item is incomplete.
            inputStream.close();
        }
    }

    private TPresentsItem parseItem(Element element) {
        String textContent;
        TPresentsItem tPresentsItem = new TPresentsItem();
        // Items without this element are dropped before anything else is read.
        NodeList shopLinkNodes = element.getElementsByTagName("shop-link-and");
        if (shopLinkNodes.getLength() == 0) {
            return null;
        }
        Element shopLinkElement = (Element) shopLinkNodes.item(0);
        NodeList expiryNodes = element.getElementsByTagName("expiry");
        if (expiryNodes.getLength() > 0) {
            textContent = expiryNodes.item(0).getTextContent();
            try {
                // The date is parsed in the default time zone. A bad format is logged and leaves
                // expiryDate null.
                tPresentsItem.expiryDate = new SimpleDateFormat("yyyy-MM-dd").parse(textContent);
            } catch (ParseException e) {
                Log.e("TPresentsParser", "wrong date format: " + textContent);
            }
        }
        NodeList descNodes = element.getElementsByTagName("desc");
        // Each desc needs h, short and long children. If several descs match the language, or
        // several have no lang, the last one wins.
        for (int i = 0; i < descNodes.getLength(); i++) {
            Element descElement = (Element) descNodes.item(i);
            String header = ((Element) descElement.getElementsByTagName("h").item(0)).getTextContent();
            String shortText = ((Element) descElement.getElementsByTagName("short").item(0)).getTextContent();
            String longText = ((Element) descElement.getElementsByTagName("long").item(0)).getTextContent();
            new StringBuilder("found header [ ").append(header).append(" ], short [ ").append(shortText).append(" ] ... ");
            if (descElement.hasAttribute("lang")) {
                String attribute = descElement.getAttribute("lang");
                // The comparison ignores case, so lang="DE" matches the language de.
                if (attribute.equalsIgnoreCase(this.language)) {
                    new StringBuilder("... with my current language ").append(this.language);
                    tPresentsItem.localizedDescription = new LocalizedText(header, shortText, longText);
                } else {
                    new StringBuilder("... with ignored language ").append(attribute);
                }
            } else {
                tPresentsItem.defaultDescription = new LocalizedText(header, shortText, longText);
            }
        }
        // The icon element is required, and its text is what PartnerDataManager passes to
        // IconCache.getIconFile.
        tPresentsItem.iconUrl = ((Element) element.getElementsByTagName("icon").item(0)).getTextContent();
        tPresentsItem.shopLink = shopLinkElement.getTextContent();
        NodeList buttonNodes = element.getElementsByTagName("button");
        // Only the first button is read, and its link child is required.
        if (buttonNodes.getLength() > 0) {
            parseButton((Element) buttonNodes.item(0), tPresentsItem);
        }
        return tPresentsItem;
    }

    private void parseButton(Element element, TPresentsItem tPresentsItem) {
        ButtonData buttonData = new ButtonData();
        buttonData.link = ((Element) element.getElementsByTagName("link").item(0)).getTextContent();
        NodeList textNodes = element.getElementsByTagName("text");
        // Texts follow the same language rule as descriptions: the last matching text wins, and
        // untagged text is the fallback.
        for (int i = 0; i < textNodes.getLength(); i++) {
            Element textElement = (Element) textNodes.item(i);
            new StringBuilder("found text #").append(i).append(" ");
            if (textElement.hasAttribute("lang")) {
                String attribute = textElement.getAttribute("lang");
                if (attribute.equalsIgnoreCase(this.language)) {
                    new StringBuilder("... with my current language ").append(this.language);
                    buttonData.localizedText = textElement.getTextContent();
                } else {
                    new StringBuilder("... with ignored language ").append(attribute);
                }
            } else {
                buttonData.defaultText = textElement.getTextContent();
            }
        }
        tPresentsItem.button = buttonData;
    }
}
