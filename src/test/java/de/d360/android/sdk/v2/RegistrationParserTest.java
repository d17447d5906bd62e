/*
 * Checks CrmFirstStartResponseParser.parse. It returns true and stores the ids only when the
 * registration data is complete, and it passes any clientActions on as a parse.actions service
 * start. A later complete response that names another id leaves the first stored appInstanceId in
 * place.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.d360.android.sdk.v2.parsers.CrmFirstStartResponseParser;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationParserTest {

    @Test
    public void parserStoresCompleteDataOnlyAndHandsActionsOn() throws Exception {
        SdkRun.init();
        // Cleared, so getNextStartedService below sees only what the parser starts.
        shadowOf(SdkRun.app()).clearStartedServices();
        D360SharedPreferences prefs = D360SdkInternalCore.getD360SharedPreferences();

        assertFalse(CrmFirstStartResponseParser.parse(null));
        assertFalse(CrmFirstStartResponseParser.parse("not json"));
        // Without personId the data is rejected. The null checks that follow show that none of the
        // three failed calls stored an id or started a service.
        assertFalse(CrmFirstStartResponseParser.parse("{\"data\":{\"customer\":\"c\",\"id\":\"i\",\"deviceId\":\"d\"}}"));
        assertNull(prefs.getAppInstanceId());
        assertNull(shadowOf(SdkRun.app()).getNextStartedService());

        // Actions alone still return false, yet they are forwarded as the raw JSON array text in
        // the actions extra.
        assertFalse(CrmFirstStartResponseParser.parse("{\"clientActions\":[{\"action\":\"sdkPing\"}]}"));
        Intent actions = shadowOf(SdkRun.app()).getNextStartedService();
        assertEquals("de.d360.android.sdk.v2.parse.actions", actions.getAction());
        assertEquals("[{\"action\":\"sdkPing\"}]", actions.getStringExtra("actions"));

        assertTrue(CrmFirstStartResponseParser.parse(
                "{\"data\":{\"customer\":\"c\",\"id\":\"i\",\"deviceId\":\"d\",\"personId\":\"p\",\"testId\":\"t\"}}"));
        assertEquals("i", prefs.getAppInstanceId());
        assertEquals("t", prefs.getTestId());
        // The second complete response returns true but keeps the first appInstanceId.
        assertTrue(CrmFirstStartResponseParser.parse(
                "{\"data\":{\"customer\":\"c\",\"id\":\"other\",\"deviceId\":\"d\",\"personId\":\"p\"}}"));
        assertEquals("i", prefs.getAppInstanceId());
    }
}
