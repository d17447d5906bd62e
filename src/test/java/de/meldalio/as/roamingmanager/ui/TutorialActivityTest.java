/*
 * Tests the tutorial flow. The selection screen either starts TutorialActivity or goes straight to
 * StatusActivity, finishing itself each time. The tutorial pages through five pages with paging
 * dots and next, previous and skip controls. The click handlers are called directly with a null
 * View.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import de.meldalio.as.roamingmanager.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	@Test
	public void selectionStartsTheTutorialWhichPagesThroughAndEndsOnStatus() {
		TutorialSelectionActivity selection = Robolectric.setupActivity(TutorialSelectionActivity.class);
		selection.startTutorial(null);
		assertTrue(selection.isFinishing());
		assertEquals(TutorialActivity.class.getName(),
				shadowOf(selection).getNextStartedActivity().getComponent().getClassName());

		TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
		ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
		LinearLayout dots = tutorial.findViewById(R.id.tutorial_paging_dots);
		assertEquals(5, pager.getAdapter().getCount());
		// For pages 1 to 4 in turn, the current page's dot has drawable level 1 and every other
		// dot 0, skip is gone and next is visible.
		for (int page = 1; page < 5; page++) {
			tutorial.nextScreen(null);
			assertEquals(page, pager.getCurrentItem());
			for (int dot = 0; dot < 5; dot++) {
				assertEquals(dot == page ? 1 : 0, ((ImageView) dots.getChildAt(dot)).getDrawable().getLevel());
			}
			assertEquals(View.GONE, tutorial.findViewById(R.id.btn_skip).getVisibility());
			assertEquals(View.VISIBLE, tutorial.findViewById(R.id.btn_next).getVisibility());
		}
		// Next on page 4, the last of five, keeps the pager at 4.
		tutorial.nextScreen(null);
		assertEquals("the last page stays", 4, pager.getCurrentItem());
		// Four steps back from page 4 return to page 0, where skip shows and next becomes
		// invisible while still taking its layout space.
		tutorial.previousScreen(null);
		tutorial.previousScreen(null);
		tutorial.previousScreen(null);
		tutorial.previousScreen(null);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.btn_skip).getVisibility());
		assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.btn_next).getVisibility());

		// Skip on the first page finishes the tutorial and starts the status screen.
		tutorial.findViewById(R.id.btn_skip).performClick();
		assertTrue(tutorial.isFinishing());
		assertEquals(StatusActivity.class.getName(),
				shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selectionCanGoStraightToStatus() {
		TutorialSelectionActivity selection = Robolectric.setupActivity(TutorialSelectionActivity.class);
		selection.startApp(null);
		assertTrue(selection.isFinishing());
		assertEquals(StatusActivity.class.getName(),
				shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
	}
}
