package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for RongCloud's avatar view: an ImageView showing a picture address, or its default
 * drawable when there is none.
 */
public class AsyncImageView extends ImageView {

    private Drawable defaultDrawable;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultDrawable(Drawable drawable) {
        defaultDrawable = drawable;
    }

    public void setResource(Uri uri) {
        if (uri == null) {
            setImageDrawable(defaultDrawable);
        } else {
            setImageURI(uri);
        }
    }
}
