/*
 * Tests the SQLite event throttle. As the sequence shows, an accepted event is recorded and counts
 * against later ones, while refused events are not recorded.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventThrottleTest {

	private final EventThrottle throttle = new SqliteEventThrottle(RuntimeEnvironment.getApplication());

	@Test
	public void refusesEventsTooSoonOrTooManyAndFreesOldOnes() {
		// With gap 400, limit 2 and cutoff 0: 1000 passes; 1300 is only 300 after it; 900 comes
		// before it; 1500 is 500 after and becomes the second row. So 5000 hits the limit until
		// cutoff 1000 stops the first row from counting.
		assertTrue(throttle.isTimeForNextEvent(new ThrottleEvent(1000), 400, 2, 0));
		assertFalse("too soon after the last", throttle.isTimeForNextEvent(new ThrottleEvent(1300), 400, 2, 0));
		assertFalse("not later than the last", throttle.isTimeForNextEvent(new ThrottleEvent(900), 0, 2, 0));
		assertTrue(throttle.isTimeForNextEvent(new ThrottleEvent(1500), 400, 2, 0));
		assertFalse("count reached", throttle.isTimeForNextEvent(new ThrottleEvent(5000), 400, 2, 0));
		assertTrue("rows at or before the cutoff no longer count",
				throttle.isTimeForNextEvent(new ThrottleEvent(5000), 400, 2, 1000));
	}

	@Test
	public void deletedEventGivesItsSlotBack() {
		ThrottleEvent event = new ThrottleEvent(1000);
		// With a limit of one, deleting the accepted event frees the only slot.
		assertTrue(throttle.isTimeForNextEvent(event, 0, 1, 0));
		assertFalse(throttle.isTimeForNextEvent(new ThrottleEvent(2000), 0, 1, 0));
		throttle.deleteEvent(event);
		assertTrue(throttle.isTimeForNextEvent(new ThrottleEvent(2000), 0, 1, 0));
	}
}
