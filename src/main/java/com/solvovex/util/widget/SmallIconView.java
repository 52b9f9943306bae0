/*
 * Fills a horizontal row with square thumbnails of image files sized to the row's height, and ends
 * the row with the icon_more drawable when there are more pictures than fit. setPictures stores
 * the paths, clears the row and posts this Runnable. run reads the laid-out size and calls
 * addViews, which uses the measuring helpers to decide how many views fit and builds each one with
 * createImageView.
 */
package com.solvovex.util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvovex.util.UtilMedthod;

import java.io.File;
import java.util.List;

import xrz.solvovex.R;

public class SmallIconView extends LinearLayout implements Runnable {
    /**
     * Pixel size captured in run; the measuring helpers read these values, so they only mean
     * anything after run.
     */
    private int width;
    private int hight;
    private static final int JIANGE = 3;
    /**
     * Top and bottom margin of each icon, in pixels; it is also subtracted twice from the height
     * to get the icon size.
     */
    private static final int BOTTOM = 4;
    private List<String>m_Pics;

    public SmallIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SmallIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
    /**
     * Set pictures
     */
    public void setPictures(List<String> pics) {
        this.removeAllViews();
        this.m_Pics = pics;
        // Deferred until after layout so that getWidth and getHeight in run are no longer 0. A run
        // still pending from an earlier call is dropped, so only one run adds the icons.
        removeCallbacks(this);
        post(this);
    }

    /**
     * Gets the number of pictures that fit in the view
     */
    private int measuredNumView() {
        // Example: a 600x60 view gives icons of 60-8 = 52, slots of 55, and 600/55 = 10 pictures.
        final int widthAndHight = measuredOnePicHightAndWidth() + JIANGE;
        return (int) (this.width / widthAndHight);
    }
    /**
     * Get each image width
     */
    private int measuredOnePicHightAndWidth() {
        return this.hight - BOTTOM * 2;
    }
    /**
     * Measuring the space between pictures
     */
    private int measuredSpace() {
        // Continuing the example: 10 icons take 520 pixels, leaving 80 spread over 11 gaps, so
        // each gap is 7 pixels.
        final int picNum = measuredNumView();
        final int realWidth = measuredOnePicHightAndWidth() * picNum;
        final int allSpace = this.width - realWidth;
        int spaceNum = picNum + 1;
        return allSpace / spaceNum;
    }

    private ImageView createImageView(String path, boolean isAddMorePic) {
        final int space = measuredSpace();
        ImageView imageView = null;
        if (isAddMorePic) {
            // The icon_more view has a fixed 42x42 pixel size rather than the computed icon size.
            final LayoutParams params = new LayoutParams(42, 42);
            // Each view gets space on both sides, so neighbouring icons end up 2*space apart.
            params.setMargins(space, BOTTOM, space, BOTTOM);
            imageView = new ImageView(this.getContext());
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.icon_more);
        } else {
            imageView = new ImageView(this.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final LayoutParams params = new LayoutParams(measuredOnePicHightAndWidth(), measuredOnePicHightAndWidth());
            params.setMargins(space, BOTTOM, space, BOTTOM);
            imageView.setLayoutParams(params);

            Bitmap bm=UtilMedthod.decodeFile(new File(path));
            imageView.setImageBitmap(bm);
        }
        return imageView;
    }

    private void addViews() {
        // In the example picNum is 9. More than 7 pictures fill 9 slots: pictures 0 to 7, then the
        // more icon at index 8. Seven or fewer pictures are all shown, with no more icon.
        final int picNum = measuredNumView() - 1;
        boolean isAddMorePic = false;
        int tempLong = picNum;
        if (this.m_Pics.size() > picNum - 2) {
            tempLong = picNum;
            isAddMorePic = true;
        } else {
            tempLong = this.m_Pics.size();
        }
        for (int i = 0; i < tempLong; i++) {
            ImageView view = null;
            if (i == picNum - 1 && isAddMorePic) {
                view = createImageView(null, true);
            } else {
                // On the more path the check above ensures the list has at least picNum-1 entries,
                // so every index read here exists.
                view = createImageView(m_Pics.get(i), false);
            }
            addView(view);
        }
    }

    @Override
    public void run() {
        this.width = this.getWidth();
        this.hight = this.getHeight();
        addViews();
    }
}
