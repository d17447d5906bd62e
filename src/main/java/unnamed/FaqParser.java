/*
 * Parses FAQ XML in the constructor into a single public entry and parallel question and answer
 * lists. parseItem sorts each item's qa children by language into an FaqItem, and the constructor
 * then picks the localized entry, falling back to the language-free one. Errors, including a
 * document with no item elements, reach the caller after the stream is closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class FaqParser {

    private String language;
    public FaqEntry faq;
    public FaqContents faqLists;

    public FaqParser(String language, InputStream faqContents) throws IOException, ParserConfigurationException, SAXException {
        this.language = language;
        faq = new FaqEntry(null, null);
        faqLists = new FaqContents();

        new StringBuilder("set current language for faq parser to ").append(this.language);

        try {
            NodeList list = DocumentBuilderFactory
                    .newInstance()
                    .newDocumentBuilder()
                    .parse(faqContents)
                    .getDocumentElement()
                    .getElementsByTagName("item");

            if (list.getLength() == 0) {
                throw new IllegalArgumentException("no data found");
            }

            for (int i = 0; i < list.getLength(); i++) {
                FaqItem item = parseItem((Element) list.item(i));
                FaqEntry entry = null;

                // Preference order is the matching-language entry, then the language-free entry,
                // else none; e.g. an item with only a lang="fr" qa on an English device yields
                // null.
                if (item.localizedEntry != null && item.localizedEntry.isComplete()) {
                    entry = item.localizedEntry;
                }
                else if (item.defaultEntry != null && item.defaultEntry.isComplete()) {
                    entry = item.defaultEntry;
                }

                // Items marked ssd go to the single faq field, even when entry is null, and a
                // later such item overwrites an earlier one.
                if (item.replacesPrevious) {
                    faq = entry;
                }
                else if (entry != null) {
                    faqLists.questions.add(entry.question);
                    faqLists.answers.add(entry.answer);
                }
            }
        } finally {
            // Closed also when the document is malformed or has no items.
            faqContents.close();
        }
    }

    private FaqItem parseItem(Element element) {
        FaqItem faq = new FaqItem();

        // Only the attribute value true, in any letter case, sets the flag; any other value or a
        // missing attribute leaves it false.
        if (element.hasAttribute("ssd") && element.getAttribute("ssd").equalsIgnoreCase("true")) {
            faq.replacesPrevious = true;
        }

        NodeList titles = element.getElementsByTagName("qa");

        for (int i = 0; i < titles.getLength(); i++) {
            Element qaElement = (Element) titles.item(i);
            // Reads only the first q and a descendants; a qa lacking either makes getTextContent
            // throw NullPointerException.
            String question = ((Element) qaElement.getElementsByTagName("q").item(0)).getTextContent();
            String answer = ((Element) qaElement.getElementsByTagName("a").item(0)).getTextContent();

            new StringBuilder("found question [ ")
                .append(question)
                .append(" ], answer [ ")
                .append(answer)
                .append(" ] ... ");

            if (qaElement.hasAttribute("lang")) {
                String lang = qaElement.getAttribute("lang");

                // Language codes compare case-insensitively, and for both kinds a later qa
                // overwrites an earlier one in the same item.
                if (lang.equalsIgnoreCase(language)) {
                    new StringBuilder("... with my current language ").append(language);
                    faq.localizedEntry = new FaqEntry(question, answer);
                }
                else {
                    new StringBuilder("... with ignored language ").append(lang);
                }
            }
            else {
                faq.defaultEntry = new FaqEntry(question, answer);
            }
        }

        return faq;
    }
}
