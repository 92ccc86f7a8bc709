package com.elrelia.yuzhengtong.http;

/**
 * Called when the server no longer accepts the stored login (refresh token rejected), see
 * {@link AuthInterceptor}. The application implements it to drop the user back to the login screen.
 */
public interface LogoutListener {

    void logout();
}
