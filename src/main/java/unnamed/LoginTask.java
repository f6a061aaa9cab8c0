/*
 * Posts a login form to the server and turns the JSON reply into a LoginResult or an error for the
 * listener. Server.deliver runs the callbacks on the main thread.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/** Signs in with username and password; a reply with a non-zero code is an error with its message. */
public class LoginTask {
    private final Context context;
    private final LoginListener listener;

    public LoginTask(Context context, LoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void login(String username, String password) {
        send("api/login", new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build());
    }

    /**
     * Shared by every form the task posts; the path is resolved against the configured base URL,
     * and each call gets its service from Server.create.
     */
    void send(String path, RequestBody form) {
        Server.deliver(Server.create(context, ServerApi.class).post(path, form), new Server.Result<JSONObject>() {
            @Override
            public void onResult(JSONObject body) {
                // A missing code counts as 1, so only an explicit code of 0 is a success; a
                // missing message gives an exception with empty text.
                if (body.optInt("code", 1) == 0) {
                    listener.onLoginSuccess(LoginResult.parse(body));
                } else {
                    listener.onLoginError(new Exception(body.optString("message")));
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onLoginError(e);
            }
        });
    }
}
