package magicindicator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Stand-in for the MagicIndicator library's ViewPagerHelper, written from this app's callers: ties
 * a MagicIndicator to a ViewPager so the tab bar follows the pages.
 */
public class ViewPagerHelper {

    /** Forwards the pager's scroll and selection to the indicator and shows its current page. */
    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // Unlike ViewPagerHelper, which only adds the listener, this also selects the pager's
        // current page.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
