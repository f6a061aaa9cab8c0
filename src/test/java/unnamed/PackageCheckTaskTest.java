/*
 * Starts the test server before each test, then runs one PackageCheckTask per item id with a
 * listener that stores its result under that id. The assertions read the two results only after
 * TestServer.waitUntil reports that both have arrived.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velmenix.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckTaskTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void accessOutcomeReachesListener() {
        final Map<String, ChannelItem> results = new HashMap<>();
        // The final loop variable lets each anonymous listener store its result under the id it
        // was checked with.
        for (final String id : new String[]{"2003", "2001"}) {
            new PackageCheckTask(RuntimeEnvironment.getApplication(), new PackageCheckListener() {
                @Override
                public void onResult(ChannelItem result) {
                    results.put(id, result);
                }

                @Override
                public void onError(Throwable throwable) {
                }
            }).check(id, "");
        }
        assertTrue(TestServer.waitUntil(() -> results.size() == 2));
        // a guest on a packaged item: no access, with the text the dialog shows
        assertEquals(0, results.get("2003").getStatus());
        assertEquals("Vui lòng đăng nhập để xem nội dung này", results.get("2003").getMessage());
        // a free item may be opened
        assertEquals(1, results.get("2001").getStatus());
    }
}
