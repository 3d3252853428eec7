/*
 * Maps fragment classes to route keys. getUrl returns the registered route, or the class's fully
 * qualified name when none is registered or the route is empty.
 */
package app.tab.menu;

import android.text.TextUtils;

import com.quatelio.shop.module.index.IndexFragment;

import java.util.HashMap;

public class FragmentUrls {

    public static HashMap<Class, String> urls = new HashMap<>();

    static {
        urls.put(IndexFragment.class, "URL/home");
    }

    public static String getUrl(Class fragmentClass) {
        String url = urls.get(fragmentClass);
        if (TextUtils.isEmpty(url)) {
            return fragmentClass.getName();
        }
        return url;
    }

}
