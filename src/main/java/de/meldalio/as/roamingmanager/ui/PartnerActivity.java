/*
 * Lists partner offers as inflated item views in a scrolling container. The views are rebuilt on
 * every resume from PartnerDataManager's items, with icons read from the icon cache. onClickMore
 * keeps only the tapped item's details open and scrolls to it. Shop and optional buttons carry
 * their link in the view tag, and a link that no app can open shows one of two info dialogs.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import de.meldalio.as.roamingmanager.R;
import unnamed.BaseMenuActivity;
import unnamed.ComponentManagerProvider;
import unnamed.DialogFactory;
import unnamed.IconCache;
import unnamed.PartnerDataManager;
import unnamed.TPresentsItem;

public class PartnerActivity extends BaseMenuActivity {
    private LinearLayout itemContainer;
    /**
     * Maps an icon URL to a local file. It is created in onCreate, before the first onResume uses
     * it.
     */
    private IconCache iconCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSlidingMenu(R.layout.activity_partner);
        showTitleBar(true);
        itemContainer = findViewById(R.id.containerItems);
        iconCache = new IconCache(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clearing first keeps repeated resumes from adding a second copy of every item.
            itemContainer.removeAllViews();

            final ArrayList<TPresentsItem> items = PartnerDataManager.getInstance(this).loadItems().items;
            // An empty list hides the scroller and shows the empty-state group; a non-empty list
            // does the reverse.
            if (items.isEmpty()) {
                findViewById(R.id.linkEmptyList).setVisibility(View.GONE);
                findViewById(R.id.groupEmptyList).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.groupEmptyList).setVisibility(View.GONE);
                findViewById(R.id.linkEmptyList).setVisibility(View.VISIBLE);
            }
            for (TPresentsItem item : items) {
                View itemView = getLayoutInflater().inflate(R.layout.tpresent_item, null);
                new StringBuilder("setupItemView: ").append(itemView).append(",").append(item);
                ImageView iconView = itemView.findViewById(R.id.tpresentIcon);
                TextView titleView = itemView.findViewById(R.id.tpresentTitle);
                TextView subtitleView = itemView.findViewById(R.id.tpresentSubTitle);
                TextView detailView = itemView.findViewById(R.id.tpresentDetail);
                Button shopButton = itemView.findViewById(R.id.tpresentShopButton);
                Button optionalButton = itemView.findViewById(R.id.tpresentButton);
                // decodeFile returns null when the cached file is missing or not an image, and a
                // null bitmap simply leaves the icon empty.
                final String iconFilePath = iconCache.getIconFile(item.iconUrl).getAbsolutePath();
                new StringBuilder("icon file: ").append(iconFilePath);
                new StringBuilder("file size: ").append(new File(iconFilePath).length());
                Bitmap iconBitmap = BitmapFactory.decodeFile(iconFilePath);
                iconView.setImageBitmap(iconBitmap);
                titleView.setText(item.getDescription().title);
                subtitleView.setText(item.getDescription().subtitle);
                detailView.setText(item.getDescription().detail);
                // The links travel in button tags, so the shared click handlers know which item
                // was tapped.
                shopButton.setTag(item.shopLink);
                if (item.button == null) {
                    optionalButton.setVisibility(View.GONE);
                } else {
                    optionalButton.setVisibility(View.VISIBLE);
                    // The localized label is used whenever it is non-null; otherwise the default
                    // text is used.
                    String buttonLabel = item.button.localizedText != null ?
                            item.button.localizedText : item.button.defaultText;
                    optionalButton.setText(buttonLabel);
                    optionalButton.setTag(item.button.link);
                }
                itemContainer.addView(itemView);
                // With a single item, its details open straight away through the same path as a
                // tap on its more button.
                if (items.size() == 1) {
                    final View moreButton = itemView.findViewById(R.id.tpresentMore);
                    onClickMore(moreButton);
                }
            }
        } catch (Exception e) {
            // On a failure the items added so far stay in the container.
            Log.e("PartnerActivity", e.toString());
        }
    }

    @Override
    protected final int getNavigationIndex() {
		return R.id.partner;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 1000 reports an optional-button link that could not be opened, and 1001 a shop
        // link that could not.
        if (id == 1000) {
            return DialogFactory.createCustomDialogFromResources(this, id,
                    R.string.ps_monitor_dlg_title,
                    R.string.ps_monitor_dlg_text,
                    getString(R.string.btn_ok),
                    null,
                    null);
        } else if (id == 1001) {
            return DialogFactory.createCustomDialogFromResources(this, id,
                    R.string.ps_download_dlg_title,
                    R.string.ps_download_dlg_text,
                    getString(R.string.btn_ok),
                    null,
                    null);
        }
        return super.onCreateDialog(id);
    }

    /**
     * Walks every item. The item whose more button is the anchor shows its details and hides the
     * button, and all others collapse, so only the anchor's details stay open. openDetailHeight
     * keeps the height of a detail that was open before the anchor and will collapse above it. The
     * scroll target subtracts that height because getTop still reflects the old layout. For
     * example, an item at top 900 below an open detail of height 300 scrolls to 600.
     */
    public void onClickMore(View anchorButton) {
        ScrollView scroller = findViewById(R.id.linkEmptyList);
        int openDetailHeight = 0;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View itemView = itemContainer.getChildAt(i);
            View moreBtn = itemContainer.getChildAt(i).findViewById(R.id.tpresentMore);
            View moreText = itemView.findViewById(R.id.tpresentDetail);
            if (moreText.getVisibility() == View.VISIBLE) {
                openDetailHeight = moreText.getHeight();
            }
            if (moreBtn == anchorButton) {
                moreBtn.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                final int top = itemView.getTop();
                scroller.smoothScrollTo(0, top - openDetailHeight);
            } else {
                moreBtn.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tag holds the link set in onResume. Dialog 1001 reports that the link could not be
     * opened.
     */
    public void onClickDownloadButton(View sender) {
        final String link = (String) sender.getTag();
        if (!openLink(link)) {
            showDialog(1001);
        }
    }

    public void onClickOptionalButton(View anchorButton) {
        final String link = (String) anchorButton.getTag();
        if (!openLink(link)) {
            showDialog(1000);
        }
    }

    /**
     * Starts the link only if ComponentManagerProvider resolves an activity for it. The catch
     * still covers a start that fails after resolving. Both kinds of failure return false, so the
     * caller shows its dialog.
     */
    private boolean openLink(final String link) {
        new StringBuilder("openLink: ").append(link);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        if (ComponentManagerProvider.getInstance(this).resolveIntent(intent) != null) {
            try {
                startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.e("PartnerActivity", "No activity found for " + link + ": " + e.getMessage());
            }
        }
        return false;
    }

}
