package com.renmetro.networks.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The login session: whether a member is logged in, and the member's id and status.
 * The fragments read the member's id and role from the "share" preferences, which the login
 * fills beside it and the logout clears with it.
 */
public class Session_management {

    private static final String PREF_NAME = "session";
    private static final String IS_LOGIN = "isLoggedIn";
    public static final String KEY_ID = "member_id";
    public static final String KEY_STATUS = "status";

    private SharedPreferences prefs;
    private SharedPreferences share;

    public Session_management(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        share = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    public void createLoginSession(String member_id, String status, String member_role) {
        // apply() writes to disk later, but the new values can be read back at once.
        prefs.edit().putBoolean(IS_LOGIN, true).putString(KEY_ID, member_id).putString(KEY_STATUS, status).apply();
        // The fragments read "memberid" and "memberrole" from "share". These keys differ from
        // KEY_ID in the session file.
        share.edit().putString("memberid", member_id).putString("memberrole", member_role).apply();
    }

    /** The member's id and status; both "" when logged out. */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // The "" defaults make a logged-out member read as empty strings, never null.
        user.put(KEY_ID, prefs.getString(KEY_ID, ""));
        user.put(KEY_STATUS, prefs.getString(KEY_STATUS, ""));
        return user;
    }

    public boolean isLoggedIn() {
        // Only the flag decides. It is false when no login was ever stored.
        return prefs.getBoolean(IS_LOGIN, false);
    }

    public void logoutSession() {
        // Both files are cleared, so nothing of the member stays in "share" after logout.
        prefs.edit().clear().apply();
        share.edit().clear().apply();
    }
}
