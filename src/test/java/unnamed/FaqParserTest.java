/*
 * Tests FaqParser on generated FAQ XML. For each item it keeps the question and answer in the
 * device language, matched regardless of case, or else the entry without a language, and it drops
 * the item if neither exists. An item flagged ssd is kept apart from the lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqParserTest {

	/**
	 * Wraps the items in a faq root and hands the parser their UTF-8 bytes.
	 */
	private static FaqParser parse(String language, String items) throws Exception {
		return new FaqParser(language, new ByteArrayInputStream(("<faq>" + items + "</faq>").getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * A null language leaves out the attribute, which gives the item's default entry.
	 */
	private static String qa(String lang, String q, String a) {
		return "<qa" + (lang == null ? "" : " lang=\"" + lang + "\"") + "><q>" + q + "</q><a>" + a + "</a></qa>";
	}

	@Test
	public void takesTheDeviceLanguageElseTheDefaultAndKeepsTheSsdEntryApart() throws Exception {
		// Item one takes DE over the default, item two takes the default since it has no German,
		// item three is dropped, and the flagged item fills only the separate entry.
		FaqParser parser = parse("de",
				"<item>" + qa(null, "Q1", "A1") + qa("DE", "F1", "B1") + qa("fr", "Q1fr", "A1fr") + "</item>"
				+ "<item>" + qa("fr", "Q2fr", "A2fr") + qa(null, "Q2", "A2") + "</item>"
				+ "<item>" + qa("fr", "only fr", "x") + "</item>"
				+ "<item ssd=\"TRUE\">" + qa(null, "SSD?", "SSD!") + "</item>");
		assertEquals(Arrays.asList("F1", "Q2"), parser.faqLists.questions);
		assertEquals(Arrays.asList("B1", "A2"), parser.faqLists.answers);
		assertEquals("SSD?", parser.faq.question);
		assertEquals("SSD!", parser.faq.answer);
	}

	@Test
	public void withoutAnSsdItemTheSsdEntryIsIncomplete() throws Exception {
		assertFalse(parse("en", "<item>" + qa(null, "Q", "A") + "</item>").faq.isComplete());
		assertNull("an SSD item in no usable language leaves no entry",
				parse("en", "<item ssd=\"true\">" + qa("fr", "Q", "A") + "</item>").faq);
	}

	@Test
	public void refusesADocumentWithoutItemsOrWithAQuestionWithoutAnswer() throws Exception {
		// An empty document and a question with no answer fail with different exception types.
		try {
			parse("en", "");
			fail("no items");
		} catch (IllegalArgumentException expected) {
		}
		try {
			parse("en", "<item><qa><q>Q</q></qa></item>");
			fail("no answer");
		} catch (NullPointerException expected) {
		}
	}
}
