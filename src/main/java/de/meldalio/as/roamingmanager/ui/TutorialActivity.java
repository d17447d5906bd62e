/*
 * Runs a swipeable tutorial. onCreate inflates an intro page and four content pages that reuse one
 * layout with different images, headers and texts, stores them in a fixed-size list and hands the
 * activity to a pager adapter and a page-change listener. The static getPages accessor returns
 * that list, which stays null until onCreate has built it. Button handlers move the pager one page
 * either way, or end the tutorial by opening the status screen.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.as.roamingmanager.R;

import java.util.Arrays;
import java.util.List;

import unnamed.TutorialPageChangeListener;
import unnamed.TutorialPagerAdapter;

public class TutorialActivity extends Activity {

  private ViewPager pager;
  private List<View> pages;
  private View footer;

  public static final void launch(Context ctx) {
    Intent intent = new Intent(ctx, TutorialActivity.class);
    ctx.startActivity(intent);
  }

  /**
   * Returns null if called before onCreate has filled the list.
   */
  public static List<View> getPages(TutorialActivity activity) {
    return activity.pages;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.tutorial);
    ImageView logo = findViewById(R.id.tutorial_logo);
    logo.setImageLevel(1);


    LayoutInflater inflater = getLayoutInflater();

    // Intro + roaming, kryptos, register, pass.
    View intro = inflater.inflate(R.layout.tutorial_intro, null);

    // Inflated without a parent, so each page stays detached until the pager adds it.
    View roaming = inflater.inflate(R.layout.tutorial_content, null);
    ((ImageView) roaming.findViewById(R.id.tutorial_content_image)).setImageResource(R.drawable.selector_tutorial_1);
    ((TextView) roaming.findViewById(R.id.tutorial_content_header)).setText(R.string.tutorial_roaming_header);
    ((TextView) roaming.findViewById(R.id.tutorial_content_text)).setText(R.string.tutorial_roaming_paragraph);

    View freerouter = inflater.inflate(R.layout.tutorial_content, null);
    ((ImageView) freerouter.findViewById(R.id.tutorial_content_image)).setImageResource(R.drawable.selector_tutorial_2);
    ((TextView) freerouter.findViewById(R.id.tutorial_content_header)).setText(R.string.tutorial_kryptos_header);
    ((TextView) freerouter.findViewById(R.id.tutorial_content_text)).setText(R.string.tutorial_kryptos_paragraph);

    View register = inflater.inflate(R.layout.tutorial_content, null);
    ((ImageView) register.findViewById(R.id.tutorial_content_image)).setImageResource(R.drawable.selector_tutorial_3);
    ((TextView) register.findViewById(R.id.tutorial_content_header)).setText(R.string.tutorial_register_header);
    ((TextView) register.findViewById(R.id.tutorial_content_text)).setText(R.string.tutorial_register_paragraph);

    View pass = inflater.inflate(R.layout.tutorial_content, null);
    ((ImageView) pass.findViewById(R.id.tutorial_content_image)).setImageResource(R.drawable.selector_tutorial_4);
    ((TextView) pass.findViewById(R.id.tutorial_content_header)).setText(R.string.tutorial_pass_header);
    ((TextView) pass.findViewById(R.id.tutorial_content_text)).setText(R.string.tutorial_pass_paragraph);

    footer = findViewById(R.id.tutorial_footer);

    // Arrays.asList yields a fixed-size list in swipe order, so adding or removing pages later
    // throws.
    pages = Arrays.asList(intro, roaming, freerouter, register, pass);

    pager = findViewById(R.id.tutorial_pager);
    pager.setAdapter(new TutorialPagerAdapter(this));
    pager.setOnPageChangeListener(new TutorialPageChangeListener(this));

  }

  public void endTutorial(View v) {
    // Finishing after starting the status screen keeps the tutorial out of the back stack.
    Intent intent = new Intent(this, StatusActivity.class);
    startActivity(intent);
    this.finish();
  }

  public void nextScreen(View v) {
    int current = pager.getCurrentItem();
    // ViewPager clamps the index to the page range, so next on the last page stays put.
    pager.setCurrentItem(current + 1);
  }

  public void previousScreen(View v) {
    int current = pager.getCurrentItem();
    // Likewise, previous on the first page stays on page 0.
    pager.setCurrentItem(current - 1);
  }

}
