package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Replacement for FancyCoverFlow's adapter base: subclasses build each cover in
 * {@link #getCoverFlowItem}, which serves as the adapter's getView.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
