/*
 * Lets the user choose between the tutorial and going straight to the status screen. Both click
 * handlers finish this chooser so that back does not return to it, and the window uses a fade
 * animation style.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.meldalio.as.roamingmanager.R;

public class TutorialSelectionActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.tutorial_select);

    getWindow().setWindowAnimations(R.style.fadeInOut);
  }

  public void startTutorial(View view) {
    TutorialActivity.launch(this);
    this.finish();
  }

  public void startApp(View view) {
    startActivity(new Intent(this, StatusActivity.class));
    finish();
  }

}
