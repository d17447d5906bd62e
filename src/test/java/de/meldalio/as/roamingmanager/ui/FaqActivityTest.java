/*
 * Robolectric tests for the FAQ screen. They build FaqActivity, read its expandable list and check
 * four things: the five bundled questions, that opening one group closes the other open one, that
 * the launch helper opens with the last group expanded, and that a FAQ served by the stub backend
 * replaces the bundled one on the next showing. Each test starts from a fresh app through the
 * @Before hook, which the partner tests also reuse.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.TestDevice;
import de.meldalio.as.roamingmanager.stub.CarrierBackend;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

	/**
	 * Reads the "question" entry of a group, so each group must be a map. A group of another type
	 * fails the cast, and a group without that key throws on toString.
	 */
	private static String question(ExpandableListAdapter adapter, int group) {
		return ((Map<?, ?>) adapter.getGroup(group)).get("question").toString();
	}

	/** The app keeps its singletons for its life; each test is a new app with its own files, whose tasks run inline. */
	@Before
	public void forgetTheLastTestsApp() throws Exception {
		// AsyncTask background work runs inline on the calling thread, so loads started during
		// setup() are done before the assertions read the list.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestDevice.resetSingletons();
	}

	@Test
	public void listsTheBundledQuestionsAndKeepsOneGroupOpen() {
		FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
		ExpandableListView list = faq.findViewById(R.id.expListFaq);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(5, adapter.getGroupCount());
		assertEquals("What does the app show?", question(adapter, 0));
		assertEquals("Why is my data connection paused?", question(adapter, 4));
		assertFalse(list.isGroupExpanded(4));
		// Expanding 1 and then 3 is expected to leave only 3 open, which the two asserts below
		// check.
		list.expandGroup(1);
		list.expandGroup(3);
		assertFalse(list.isGroupExpanded(1));
		assertTrue(list.isGroupExpanded(3));
	}

	@Test
	public void opensTheSsdEntryWhenAsked() {
		Activity status = Robolectric.buildActivity(Activity.class).setup().get();
		FaqActivity.launch(status);
		Intent intent = shadowOf(status).getNextStartedActivity();
		FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
		ExpandableListView list = faq.findViewById(R.id.expListFaq);
		assertTrue(list.isGroupExpanded(4));
		assertEquals("Why is my data connection paused?", question(list.getExpandableListAdapter(), 4));
	}

	@Test
	public void takesANewerFaqFromTheBackendWhenItsMd5Differs() throws Exception {
		CarrierBackend backend = CarrierBackend.start();
		try {
			// The backend serves a one-item FAQ whose content differs from the bundled five, so
			// the screen has a reason to take it.
			backend.content("/faq.xml", "<root><item><qa><q>New?</q><a>Yes.</a></qa></item></root>");
			// onResume checks the remote copy for the next showing.
			Robolectric.buildActivity(FaqActivity.class).setup();
			// A second activity shows the copy that the first one fetched in onResume, which is
			// one group long.
			FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
			ExpandableListAdapter adapter = ((ExpandableListView) faq.findViewById(R.id.expListFaq)).getExpandableListAdapter();
			assertEquals(1, adapter.getGroupCount());
			assertEquals("New?", question(adapter, 0));
		} finally {
			backend.stop();
		}
	}
}
