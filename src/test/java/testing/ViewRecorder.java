/*
 * Wraps a view interface in a dynamic proxy. Each call of a non-Object method appends its name to
 * calls, stores its arguments and returns null, so an interface method with a primitive return
 * type fails with NullPointerException in its caller.
 */
package testing;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen's view interface that records the presenter's calls, as the screen would receive them:
 * {@code ViewRecorder<MyOrderListView> rec = new ViewRecorder<>(MyOrderListView.class);}
 */
public class ViewRecorder<V> {

    /** Method names in call order. */
    public final List<String> calls = new ArrayList<>();
    /**
     * Keyed by method name only, so a later call, or an overload with the same name, replaces the
     * stored arguments.
     */
    private final Map<String, Object[]> args = new HashMap<>();
    public final V view;

    public ViewRecorder(Class<V> type) {
        view = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered here and not recorded: equals by identity, the
                // identity hash, and the string view for toString.
                return method.getName().equals("equals") ? proxy == a[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
            }
            calls.add(method.getName());
            // For a method with no parameters the proxy passes null here, so await then returns
            // null.
            args.put(method.getName(), a);
            return null;
        }));
    }

    /** Waits (looping the main looper) for the method to be called, and gives its last first argument. */
    @SuppressWarnings("unchecked")
    public <T> T await(String method) {
        ServerRule.await(() -> calls.contains(method));
        Object[] a = args.get(method);
        return a == null ? null : (T) a[0];
    }

    /** Argument i of the last call of the method. */
    @SuppressWarnings("unchecked")
    public <T> T arg(String method, int i) {
        return (T) args.get(method)[i];
    }

    /** Forgets the calls so far. */
    public void clear() {
        calls.clear();
        args.clear();
    }
}
