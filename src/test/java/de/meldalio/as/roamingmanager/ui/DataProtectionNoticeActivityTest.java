/*
 * Checks that the data protection screen loads both notice pages from assets and that its agree
 * checkbox, checked at first, turns tracking off when clicked and back on when clicked again.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import de.meldalio.as.roamingmanager.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class DataProtectionNoticeActivityTest {

    @Test
    public void showsBothPartsAndTheCheckboxTurnsTrackingOffAndOn() {
        DataProtectionNoticeActivity activity = Robolectric.buildActivity(DataProtectionNoticeActivity.class)
                .setup().get();
        assertEquals("file:///android_asset/data_protection_notice_part_1.html",
                shadowOf((WebView) activity.findViewById(R.id.webViewPart1)).getLastLoadedUrl());
        assertEquals("file:///android_asset/data_protection_notice_part_2.html",
                shadowOf((WebView) activity.findViewById(R.id.webViewPart2)).getLastLoadedUrl());
        CheckBox agree = activity.findViewById(R.id.checkBoxAgree);
        // Reads stored settings, so each assertion sees what the click wrote.
        AppSettings settings = new AppSettings(activity);
        assertTrue(agree.isChecked());
        agree.performClick();
        assertFalse(settings.isTrackingEnabled());
        agree.performClick();
        assertTrue(settings.isTrackingEnabled());
    }
}
