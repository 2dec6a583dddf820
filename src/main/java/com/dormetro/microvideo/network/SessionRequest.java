package com.dormetro.microvideo.network;

import android.content.Context;

import com.dormetro.microvideo.http.RequestManager;

/**
 * The server session of the signed-in user: the cookies that RequestManager keeps for the API.
 */
public class SessionRequest {

    public SessionRequest(Context context) {
    }

    /** Forgets the session, so the next request goes out signed out. */
    public void clearSession() {
        RequestManager.cookies.getCookieStore().removeAll();
    }
}
