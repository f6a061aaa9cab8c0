/*
 * Receives the outcome of LoginTask: a parsed session or an exception.
 */
package unnamed;

public interface LoginListener {
    void onLoginSuccess(LoginResult data);

    void onLoginError(Exception e);
}
