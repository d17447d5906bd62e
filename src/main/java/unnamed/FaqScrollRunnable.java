/*
 * Posted by FaqGroupExpandListener; it smoothly scrolls the FAQ list one past the expanded group,
 * so group 3 scrolls to position 4.
 */
package unnamed;

final class FaqScrollRunnable implements Runnable {

    final FaqGroupExpandListener parent;
    final int position;

    FaqScrollRunnable(FaqGroupExpandListener faqGroupExpandListener, int i) {
        parent = faqGroupExpandListener;
        position = i;
    }

    @Override
    public final void run() {
        parent.activity.faqList.smoothScrollToPosition(position + 1);
    }
}
