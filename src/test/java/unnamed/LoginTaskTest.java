/*
 * Runs the two login tasks against TestServer and records each callback as a string. Rejected
 * username/password and customer-code logins reach onLoginError with the server's message. An
 * accepted login reaches onLoginSuccess with a token.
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

    /**
     * The listener appends one string per callback, so the order and text of results can be
     * compared after all calls finish.
     */
    private final List<String> outcomes = new ArrayList<>();

    private final LoginListener listener = new LoginListener() {
        @Override
        public void onLoginSuccess(LoginResult data) {
            // Records only whether the token is non-empty plus the display name, which prints as
            // "null" when absent.
            outcomes.add("ok " + !data.getAccessToken().isEmpty() + " " + data.getDisplayName());
        }

        @Override
        public void onLoginError(Exception e) {
            outcomes.add("error " + e.getMessage());
        }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void failedReplySurfacesAsErrorWithServerMessage() {
        // Each login is awaited before the next starts, so outcome index 0, 1, 2 follows call
        // order.
        new LoginTask(RuntimeEnvironment.getApplication(), listener).login("demo", "wrong");
        assertTrue(TestServer.waitUntil(() -> outcomes.size() == 1));
        new CustomerCodeLoginTask(RuntimeEnvironment.getApplication(), listener).login("NOPE");
        assertTrue(TestServer.waitUntil(() -> outcomes.size() == 2));
        new LoginTask(RuntimeEnvironment.getApplication(), listener).login("khach", "123456");
        assertTrue(TestServer.waitUntil(() -> outcomes.size() == 3));

        assertEquals("error Sai tên đăng nhập hoặc mật khẩu", outcomes.get(0));
        assertEquals("error Mã khách hàng không đúng", outcomes.get(1));
        // a good login is a success, with no display name for this user
        assertEquals("ok true null", outcomes.get(2));
    }
}
