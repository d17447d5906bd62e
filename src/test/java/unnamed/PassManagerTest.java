/*
 * Tests the pass store from PassManagerProvider over the PassesDbHelper database. It covers saving
 * a status with passes parsed from JSON and applying usage answers. It also covers expiring passes
 * by time or by their absence from a later status of the same zone, with the reason following the
 * pass kind, then hiding notified expiries and deleting old expired passes. Singletons are reset
 * before each test so it gets a new store, and the shared helper is closed after.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import de.meldalio.as.roamingmanager.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class PassManagerTest {

	private static final long HOUR = 3600 * 1000L;

	private PassStore store;
	private long now;

	@Before
	public void setUp() throws Exception {
		TestDevice.resetSingletons();
		store = PassManagerProvider.getInstance(RuntimeEnvironment.getApplication());
		now = System.currentTimeMillis();
	}

	@After
	public void tearDown() {
		PassesDbHelper.getInstance(RuntimeEnvironment.getApplication()).close();
	}

	/** A pass as the status call's JSON gives it; validUntil is relative to now, the server says an hour remains. */
	private JSONObject pass(String id, String zoneId, int kind, long validUntilFromNow) throws Exception {
		// Times are epoch milliseconds; size becomes the pass's data limit and bytesUsed its
		// starting usage.
		return new JSONObject().put("passId", id).put("name", "Pass " + id).put("zoneId", zoneId)
				.put("startTime", now - HOUR).put("validUntil", now + validUntilFromNow).put("secondsRemaining", 3600)
				.put("priority", 1).put("passKind", kind).put("passStage", 1).put("size", 1000L).put("bytesUsed", 100L);
	}

	/**
	 * Called with no passes, it saves an empty status for the zone, which is how the tests make
	 * that zone's passes go missing.
	 */
	private void saveStatus(String zoneId, JSONObject... passes) throws Exception {
		PassStatusUpdate status = new PassStatusUpdate(true);
		status.zoneId = zoneId;
		status.countryWithPreposition = "in Testland";
		status.offerCount = 2;
		status.activePassCount = passes.length;
		status.setPasses(PassJsonParser.parsePasses(new JSONArray(Arrays.asList(passes))));
		store.saveStatusUpdate(status);
	}

	private Map<String, Pass> byId(List passes) {
		Map<String, Pass> map = new HashMap<String, Pass>();
		for (Object pass : passes) {
			map.put(((Pass) pass).id, (Pass) pass);
		}
		return map;
	}

	/**
	 * A usage answer carrying only the pass id and the bytes used, which may be null, plus the
	 * reboot flag.
	 */
	private PassUpdate usage(String id, Long bytesUsed, boolean reboot) {
		PassBuilder builder = new PassBuilder(id);
		builder.bytesUsed = bytesUsed;
		PassUpdate usage = new PassUpdate();
		usage.pass = builder.build();
		usage.rebootRequired = reboot;
		return usage;
	}

	@Test
	public void savesAStatusAndUsageAnswers() throws Exception {
		saveStatus("Z", pass("a", "Z", 0, HOUR));
		assertTrue(store.isActive());
		assertEquals("Z", store.getZoneId());
		assertEquals("in Testland", store.getCountryWithPreposition());
		assertEquals(2, store.getOfferCount());
		assertEquals(100L, (long) store.getFirstPass().bytesUsed);
		assertFalse(store.isRebootRequired());

		// Usage rises from 100 to 600 while the limit of 1000 from the status stays.
		store.savePassUpdate(usage("a", 600L, true));
		assertEquals(600L, (long) store.getFirstPass().bytesUsed);
		assertEquals(1000L, (long) store.getFirstPass().dataLimit);
		assertTrue("reboot required", store.isRebootRequired());

		store.savePassUpdate(new PassUpdate());
		assertFalse("a usage answer without a pass ends the passes of the zone", store.hasPasses());
		store.savePassUpdate(usage("a", null, false));
		assertEquals("a usage answer brings the pass back", "a", store.getFirstPass().id);
		assertNull("no usage given: the pass has no limit", store.getFirstPass().dataLimit);
		assertTrue("its expiry is reset", store.getUnnotifiedExpiredPasses().isEmpty());
	}

	@Test
	public void passesExpireByTimeDataVolumeOrMoneyAndOldOnesArePurged() throws Exception {
		// The validUntil of c lies 5 s in the past, so c alone is expired, at that time; d belongs
		// to zone Y.
		saveStatus("Z", pass("a", "Z", 0, HOUR), pass("b", "Z", 4, HOUR), pass("c", "Z", 0, -5000), pass("d", "Y", 0, HOUR));
		Map<String, Pass> expired = byId(store.getUnnotifiedExpiredPasses());
		assertEquals(expired.keySet().toString(), 1, expired.size());
		assertEquals(ExpiryReason.TimeExpiration, expired.get("c").expiryReason);
		assertEquals(now - 5000, (long) expired.get("c").expiredAt);

		// The empty status for Z drops a and b: kind 0 gives the data-volume reason and kind 4 the
		// money reason, while c is still pending.
		saveStatus("Z");
		expired = byId(store.getUnnotifiedExpiredPasses());
		assertEquals(expired.keySet().toString(), 3, expired.size());
		assertEquals(ExpiryReason.DataVolumeExceeded, expired.get("a").expiryReason);
		assertEquals(ExpiryReason.MoneyExceeded, expired.get("b").expiryReason);
		store.markExpiryNotificationShown("a");
		assertFalse("notified passes are no longer pending", byId(store.getUnnotifiedExpiredPasses()).containsKey("a"));

		// c expired at now minus 5000, before the first cutoff. a and b expired when the empty
		// status was saved, after now, so the later cutoff takes them, whether notified or not.
		assertEquals("only passes that expired before the cutoff", 1, store.deleteExpiredBefore(now - 1000));
		assertEquals(2, store.deleteExpiredBefore(System.currentTimeMillis() + 1000));
		// Only d, of zone Y, is left without an expiry reason.
		List left = PassDatabase.getPassesWithoutExpiryReason(PassesDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase());
		assertEquals("a pass of another zone does not expire when it is missing", "d", ((Pass) left.get(0)).id);
		assertEquals(1, left.size());
	}
}
