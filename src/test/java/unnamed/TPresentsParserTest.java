/*
 * Feeds TPresentsParser hand-built offer XML and checks which offers survive and which texts are
 * picked for a device language. parse() wraps the item markup in a tpresents root and returns the
 * parser's item list, item() builds an offer whose shop link is derived from its icon, and desc()
 * builds a description with an optional lang attribute. Offers come back in document order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TPresentsParserTest {

	private static List<TPresentsItem> parse(String language, String items) throws Exception {
		return new TPresentsParser(language,
				new ByteArrayInputStream(("<tpresents>" + items + "</tpresents>").getBytes(StandardCharsets.UTF_8))).items;
	}

	private static String item(String icon, String extra) {
		return "<item><icon>" + icon + "</icon><shop-link-and>market://details?id=" + icon + "</shop-link-and>" + extra
				+ "</item>";
	}

	private static String desc(String lang, String h, String s, String l) {
		return "<desc" + (lang == null ? "" : " lang=\"" + lang + "\"") + "><h>" + h + "</h><short>" + s
				+ "</short><long>" + l + "</long></desc>";
	}

	@Test
	public void describesAnOfferInTheDeviceLanguageElseInTheDefault() throws Exception {
		// With language "de": offer a has a full German text and is shown in German, offer b has
		// an empty German long text and falls back to the default text as a whole, offer c has
		// only French and gets no description, and offer d falls back to the default.
		List<TPresentsItem> items = parse("de", item("a.png", desc(null, "T", "S", "D") + desc("de", "Td", "Sd", "Dd")
				+ "<button><link>http://x/</link><text>Go</text><text lang=\"de\">Los</text></button>")
				+ item("b.png", desc(null, "T", "S", "D") + desc("de", "Td", "Sd", ""))
				+ item("c.png", desc("fr", "Tf", "Sf", "Df"))
				+ item("d.png", desc(null, "T", "S", "D") + desc("fr", "Tf", "Sf", "Df")));
		assertEquals(4, items.size());
		assertEquals("Td", items.get(0).getDescription().title);
		assertEquals("Dd", items.get(0).getDescription().detail);
		assertEquals("Los", items.get(0).button.localizedText);
		assertEquals("Go", items.get(0).button.defaultText);
		assertEquals("http://x/", items.get(0).button.link);
		assertEquals("a localized text with an empty part falls back", "T", items.get(1).getDescription().title);
		assertNull("no text in a usable language", items.get(2).getDescription());
		assertEquals("S", items.get(3).getDescription().subtitle);
		assertNull(items.get(3).button);
		assertEquals("a.png", items.get(0).iconUrl);
		assertEquals("market://details?id=a.png", items.get(0).shopLink);
	}

	@Test
	public void dropsOffersPastTheirExpiryDate() throws Exception {
		// Dates go through the same yyyy-MM-dd format as the expiry element, so today and tomorrow
		// match what the parser reads.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new Date());
		String tomorrow = day.format(new Date(System.currentTimeMillis() + 86400000L));
		List<TPresentsItem> items = parse("en", item("past.png", "<expiry>2001-01-01</expiry>")
				+ item("today.png", "<expiry>" + today + "</expiry>")
				+ item("tomorrow.png", "<expiry>" + tomorrow + "</expiry>")
				+ item("bad.png", "<expiry>soon</expiry>")
				+ item("none.png", ""));
		// Five offers in, three out: the past one and the one expiring today are dropped, while
		// tomorrow, the unreadable date and the offer without an expiry are kept in that order.
		assertEquals(3, items.size());
		assertEquals("tomorrow.png", items.get(0).iconUrl);
		assertEquals("a date it cannot read does not expire the offer", "bad.png", items.get(1).iconUrl);
		assertEquals("none.png", items.get(2).iconUrl);
	}

	@Test
	public void skipsAnOfferWithoutShopLinkAndRefusesOneWithoutIconOrText() throws Exception {
		// An offer without a shop link is dropped without an error, even though it has an icon and
		// a text.
		assertEquals(0, parse("en", "<item><icon>a.png</icon>" + desc(null, "T", "S", "D") + "</item>").size());
		try {
			// An offer with a shop link but no icon makes parsing throw NullPointerException
			// rather than skip it.
			parse("en", "<item><shop-link-and>x</shop-link-and></item>");
			fail("no icon");
		} catch (NullPointerException expected) {
		}
		try {
			// A description without a long text also makes parsing throw NullPointerException.
			parse("en", item("a.png", "<desc><h>T</h><short>S</short></desc>"));
			fail("no long text");
		} catch (NullPointerException expected) {
		}
	}
}
