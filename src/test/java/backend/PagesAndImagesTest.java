/*
 * Checks that the server answers every web page and picture its data refers to. It scans the JSON
 * state for {server}h5/... and {server}img/... references, adds the draw tab's page, and requests
 * each path. Each request must return HTTP 200 with a text/html or image/png content type, chosen
 * by the path's prefix.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The stand-in answers each web page and each picture data.json names with its content type. */
public class PagesAndImagesTest {

    @Test
    public void eachPageAndPictureAnswers() throws Exception {
        ShopServer server = new ShopServer();
        try {
            // The draw tab's page (AppConfig.ACTIVE_URL), then every {server}h5/... and img/... of the data
            List<String> paths = new ArrayList<>(List.of("h5/active"));
            // The captured path stops at a quote or a question mark, so query strings are dropped
            // and the JSON string's closing quote is never taken in.
            Matcher m = Pattern.compile("\\{server}((h5|img)/[^\"?]+)").matcher(server.state.toString());
            while (m.find()) {
                paths.add(m.group(1));
            }
            // Guards the scan itself: if the pattern matched nothing, the loop below would pass
            // without testing anything.
            assertTrue(paths.contains("h5/newcomer") && paths.contains("img/tabactive1.png"));
            for (String path : paths) {
                HttpURLConnection call = (HttpURLConnection) new URL(server.url() + path).openConnection();
                assertEquals(path, 200, call.getResponseCode());
                assertTrue(path, call.getContentType().startsWith(path.startsWith("h5") ? "text/html" : "image/png"));
            }
        } finally {
            server.stop();
        }
    }
}
