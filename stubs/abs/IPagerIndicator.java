package abs;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the MagicIndicator library's IPagerIndicator, written from this app's callers: an
 * indicator view that a CommonNavigator keeps under the current page's title.
 */
public interface IPagerIndicator {

    /**
     * The pager sits between page position and position + 1, positionOffset (0..1) of the way to
     * the latter; titles are the navigator's title views, in the indicator's coordinates.
     */
    void onPageScrolled(List<View> titles, int position, float positionOffset);
}
