package uz.mobileprovider;

import android.view.View;

/**
 * Told about a click that opened a nested list, after the fragment transaction has run.
 */
public interface OnClickFragment {
    /**
     * MainActivity reads R.id.service_name from this view for its title.
     */
    void onClick(View view);
}
