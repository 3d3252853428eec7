/*
 * Pairs a tab's item data with the Fragment class that MenuTab instantiates for that tab on first
 * request.
 */
package app.tab.menu;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class TabPair<T> implements Serializable {
    public Class<? extends Fragment> fragmentClass;
    public T item;

    public TabPair(final T item, final Class<? extends Fragment> fragmentClass, final String fragmentTag) {
        this.item = item;
        this.fragmentClass = fragmentClass;
    }
}
