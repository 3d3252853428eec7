/*
 * Checks that ActionForwarder reads its navigator field on every action, so replacing it redirects
 * later actions only.
 */
package app.action;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** ActionForwarder hands each action to the navigator set at that time. */
public class ActionForwarderTest {

    @Test
    public void forwardsEachActionToTheCurrentNavigator() {
        List<String> seen = new ArrayList<>();
        ActionForwarder forwarder = new ActionForwarder(id -> seen.add("a" + id));

        forwarder.onAction(3);
        // Swapped between calls: action 3 went to the first navigator, and 7 goes to the second.
        forwarder.navigator = id -> seen.add("b" + id);
        forwarder.onAction(7);

        assertEquals(List.of("a3", "b7"), seen);
    }
}
