/*
 * Treats a null collection the same as an empty one.
 */
package utils;

import java.util.Collection;

/**
 * List checks shared by the screens.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
