package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Replacement for FancyCoverFlow: a horizontal strip of cover items, centred on the selected one.
 * A plain Gallery does the work; its LayoutParams serve as FancyCoverFlow.LayoutParams.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
