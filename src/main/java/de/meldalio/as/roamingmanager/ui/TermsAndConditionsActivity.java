/*
 * Shows the terms-and-conditions layout inside the menu base activity, with the title bar hidden.
 */
package de.meldalio.as.roamingmanager.ui;

import android.os.Bundle;

import de.meldalio.as.roamingmanager.R;

import unnamed.BaseMenuActivity;

public class TermsAndConditionsActivity extends BaseMenuActivity {

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    setContentView(R.layout.terms_and_conditions_menu);
    showTitleBar(false);
  }
}
