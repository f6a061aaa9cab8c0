/*
 * Reuses LoginTask's sending and reply handling, choosing only the path and a form body with one
 * field.
 */
package unnamed;

import android.content.Context;

import okhttp3.FormBody;

/** Signs in with a customer code; same reply and outcomes as LoginTask. */
public class CustomerCodeLoginTask extends LoginTask {

    public CustomerCodeLoginTask(Context context, LoginListener listener) {
        super(context, listener);
    }

    public void login(String customerCode) {
        // Sends the code as form field code to api/login/code. For example, login("ABC") sends
        // code=ABC.
        send("api/login/code", new FormBody.Builder().add("code", customerCode).build());
    }
}
