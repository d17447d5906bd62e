/*
 * Shows a banner as one image scaled to the banner size that the execution context gives. display
 * requires an image URI and then posts a UiThreadRunner to the activity's UI thread. drawImageView
 * is called from DownloadImage once the bitmap is fetched. It clears the root container, adds a
 * new centered ImageView and scales the bitmap into it, and only on success attaches the click
 * listener and the banner's close button. mImageView is shared with DownloadImage, which sets it
 * in its constructor, but drawImageView replaces it with a new view on each call.
 */
package de.d360.android.sdk.v2.banner.view.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;
import de.d360.android.sdk.v2.utils.D360Log;

/**
 * ImageBannerAdapter to display an image banner.
 * 
 */
public class ImageBannerAdapter extends AbstractBannerAdapter {

    /**
     * Optional; when null, the drawn image gets no click handler.
     */
    private View.OnClickListener mImageClickListener = null;

    private String mImageUri = null;

    ImageView mImageView;

    /**
     * Supplies the target banner width and height in pixels used for scaling.
     */
    private ExecutionContext mContext;

    public ImageBannerAdapter(final ExecutionContext context) {
        super(context.getContextActivity(), context.getRootViewContainer());
        this.mContext = context;
    }

    public void setImageClickListener(final View.OnClickListener newClickListener) {
        this.mImageClickListener = newClickListener;
    }

    public String getImageUri() {
        return this.mImageUri;
    }

    public void setImageUri(final String imageUri) {
        this.mImageUri = imageUri;
    }

    @Override
    public void display(Banner banner) throws CampaignNotConfiguredException {
        // Checked before anything is posted, so a campaign without an image fails in the caller
        // rather than later on the UI thread.
        if (this.getImageUri() == null) {
            throw new CampaignNotConfiguredException("Missing image URI in campaign");
        }

        UiThreadRunner runner = new UiThreadRunner(this, banner);
        getContextActivity().runOnUiThread(runner);
    }

    /**
     * draws the imageview
     * @param bitmap the bitmap with results downloading the image
     * @return true if the image was drawn
     */
    final boolean drawImageView(final Bitmap bitmap, final Banner banner) {
        // With no layout nothing is drawn and false is returned, which DownloadImage reports as
        // ERROR.
        if (getLayout() != null) {
            // Existing children are removed even if the bitmap later fails to scale, so a failed
            // draw leaves an empty image view in the container.
            getLayout().removeAllViews();
            mImageView = new ImageView(getContextActivity());
            getLayout().addView(mImageView);
            RelativeLayout.LayoutParams params;
            if (banner.isFullScreen()) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // MATCH_PARENT or WRAP_CONTENT is only provisional: a successful scale overwrites
            // width and height with the scaled bitmap's pixel size.
            mImageView.setLayoutParams(params);

            if (scaleBitmapAndAddToImageView(bitmap)) {
                setClickListenerForImage();
                if (banner.hasCloseButton()) {
                    // Added after the image view, so the close button is drawn above it.
                    getLayout().addView(banner.getCloseButton());
                    banner.setCloseButtonUpperRightPositionParams(banner.getCloseButton());
                }
                return true;
            }
        }

        return false;
    }

    /**
     * scale the bitmap to the new view
     * @param bitmap the bitmap containing the image contents
     * @return true if sucessfully scaled
     */
    private boolean scaleBitmapAndAddToImageView(final Bitmap bitmap) {
        boolean result = false;
        if (bitmap != null) {
            float xScale = 1;
            float yScale = 1;
            float scale = 1;

            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            // Either dimension may be null, in which case its scale factor stays 1.
            Integer bannerContainerWidth = mContext.getBannerWidthPx();
            Integer bannerContainerHeight = mContext.getBannerHeightPx();
            
            if ((bannerContainerWidth != null) && (imageWidth > 0)) {
                xScale = (float) bannerContainerWidth / imageWidth;
            }
            if ((bannerContainerHeight != null) && (bannerContainerHeight > 0)) {
                yScale = (float) bannerContainerHeight / imageHeight;
            }

            // Example: a 400x200 image in an 800x300 container gives xScale 2 and yScale 1.5.
            // Width is not less than height, so the width factor wins and the result is 800x400. A
            // 200x400 image in the same container uses yScale 0.75 and becomes 150x300. A 1x1
            // image keeps scale 1.
            if ((imageWidth == 1) || (imageHeight == 1)) {
                // width or height is explicitly given only
                if (imageWidth != 1) {
                    scale = xScale; // optimize image height
                } else if (imageHeight != 1) {
                    scale = yScale; // optimize image width
                }
            } else {
                if (imageWidth < imageHeight) {
                    scale = yScale;
                } else {
                    scale = xScale;
                }
            }

            // The same factor is applied on both axes, so the aspect ratio is kept.
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap optimizedBitmap = null;

            try {
                optimizedBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
                D360Log
                    .i("ImageBannerAdapter: drawing; imageWidth: " + imageWidth + ", imageHeight: "
                        + imageHeight + ", xScale: " + xScale + ", yScale: " + yScale
                        + ", bannerContainerWidth: " + bannerContainerWidth
                        + ", bannerContainerHeight: " + bannerContainerHeight);
                result = true;
            } catch (IllegalArgumentException e) {
                // On an invalid size the exception is logged, result stays false and the image
                // view is left without a bitmap.
                D360Log.e("Can't create bitmap; Message: " + e.getMessage());
            }

            // finally optimize image and add it to the view. If size is only 1x1, don't resize anything
            if (optimizedBitmap != null) {
                mImageView.setImageBitmap(optimizedBitmap);
                RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                params.width = optimizedBitmap.getWidth();
                params.height = optimizedBitmap.getHeight();
                mImageView.setAdjustViewBounds(true);
                mImageView.setLayoutParams(params);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * sets the listener to the {@link ImageView}
     */
    private void setClickListenerForImage() {
        if (mImageClickListener != null && mImageView != null) {
            mImageView.setOnClickListener(mImageClickListener);
        }
    }

}
