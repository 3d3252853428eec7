package pickerlistener;

import android.view.View;

/**
 * Stand-in for the option picker library's OnOptionsSelectListener, written from this app's
 * callers.
 */
public interface OnOptionsSelectListener {

    /** Confirmed: the chosen row of each column (0 where a column is empty) and the confirm view. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
