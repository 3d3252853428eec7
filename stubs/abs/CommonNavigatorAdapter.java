/*
 * There is no notifyDataSetChanged, unlike the library's adapter.
 */
package abs;

import android.content.Context;

/**
 * Stand-in for the MagicIndicator library's CommonNavigatorAdapter, written from this app's
 * callers: tells a CommonNavigator how many titles it has and makes its titles and indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The indicator drawn over the titles; it must be a View. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** The title at index; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);
}
