/*
 * Keeps the tutorial controls in step with the selected page. The skip button shows only on page 0
 * and the next button only after it, and the paging dots mark the current page. Scroll offsets are
 * ignored.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.ui.TutorialActivity;

public final class TutorialPageChangeListener implements PageChangeListener {

    final TutorialActivity activity;

    public TutorialPageChangeListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(float f) {
    }

    @Override
    public final void onPageSelected(int position) {
        boolean isFirstPage = position == 0;

        View skipTutorial = activity.findViewById(R.id.btn_skip);
        View nextPage = activity.findViewById(R.id.btn_next);

        skipTutorial.setVisibility(isFirstPage ? View.VISIBLE : View.GONE);
        // On page 0 the next button is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        nextPage.setVisibility(isFirstPage ? View.INVISIBLE : View.VISIBLE);

        LinearLayout dotsLayout = (LinearLayout) activity.findViewById(R.id.tutorial_paging_dots);
        // The dot's child index equals the page position, so the dots layout must have one child
        // per page.
        ImageView currentDot = (ImageView) dotsLayout.getChildAt(position);
        currentDot.setImageLevel(1);
        // Only the two neighbouring dots are cleared. Selecting page 2 lights dot 2 and clears
        // dots 1 and 3, while a dot two or more pages away keeps its level.
        if (position != 0) {
            ImageView previousDot = (ImageView) dotsLayout.getChildAt(position - 1);
            previousDot.setImageLevel(0);
        }
        // Position 4 is treated as the last page, so there is no following dot to clear.
        if (position != 4) {
            ImageView nextDot = (ImageView) dotsLayout.getChildAt(position + 1);
            nextDot.setImageLevel(0);
        }
    }
}
