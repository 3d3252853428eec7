package abs;

/**
 * Stand-in for the MagicIndicator library's IPagerTitleView, written from this app's callers: a tab
 * title that a CommonNavigator tells about selection and scrolling.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** This title is leavePercent (0..1) of the way from selected to not selected. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** This title is enterPercent (0..1) of the way from not selected to selected. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
