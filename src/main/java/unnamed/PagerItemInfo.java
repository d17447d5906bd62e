/*
 * A mutable record for one pager page, pairing the adapter's page object with its position and
 * layout values.
 */
package unnamed;

public final class PagerItemInfo {

    public Object object;
    public float offset;
    public int position;
    public boolean scrolling;
    public float widthFactor;
}
