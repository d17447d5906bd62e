/*
 * Passes pager events on to the owning activity: the scroll offset sets the overlay's
 * transparency, and the selected page switches the title bar.
 */
package unnamed;

final class DualViewPageChangeListener implements PageChangeListener {

    final DualViewActivity owner;

    DualViewPageChangeListener(DualViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrolled(float delta) {
        // An offset of exactly 0 makes the overlay fully transparent. Any other offset gives alpha
        // 1 minus the offset, so 0.25 gives 0.75.
        if (delta == 0.0D)
            owner.overlayView.setAlpha(0.0F);
        else
            owner.overlayView.setAlpha(1F - delta);
    }

    @Override
    public final void onPageSelected(int position) {
        boolean secondPageActive;
        // Every position other than 0 counts as the second page.
        if (position == 0)
            secondPageActive = false;
        else
            secondPageActive = true;
        owner.setSecondPageActive(secondPageActive);
    }
}
