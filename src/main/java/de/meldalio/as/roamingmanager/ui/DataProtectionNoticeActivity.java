/*
 * Shows the data protection notice from two bundled HTML assets, plus a checkbox tied to the
 * tracking setting. onCreate sets the box from the stored value, and each click writes the box's
 * new state back.
 */
package de.meldalio.as.roamingmanager.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import de.meldalio.as.roamingmanager.R;
import unnamed.AppSettings;
import unnamed.BaseMenuActivity;

public class DataProtectionNoticeActivity extends BaseMenuActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSlidingMenu(R.layout.activity_data_protection);
        showTitleBar(true);
        WebView wv = findViewById(R.id.webViewPart1);
        wv.loadUrl("file:///android_asset/data_protection_notice_part_1.html");
        wv = findViewById(R.id.webViewPart2);
        wv.loadUrl("file:///android_asset/data_protection_notice_part_2.html");
        CheckBox cb = findViewById(R.id.checkBoxAgree);
        final boolean trackingEnabled = new AppSettings(this).isTrackingEnabled();
        cb.setChecked(trackingEnabled);
    }

    /**
     * Reads the checkbox by id rather than from v, and stores its state after the click has
     * already toggled it.
     */
    public void onCheckboxClicked(View v) {
        CheckBox cb = findViewById(R.id.checkBoxAgree);
        final boolean enable = cb.isChecked();
        new AppSettings(this).setTrackingEnabled(enable);
    }
}
