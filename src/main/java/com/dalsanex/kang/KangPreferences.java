/*
 * Wraps one SharedPreferences file, "kangframe", with typed getters and setters for a secret key,
 * the last used email, an FCM token, a connected flag and arbitrary boolean keys. Every setter
 * edits while holding a lock on the settings object and commits synchronously, so the value is
 * written before the setter returns. Getters read without the lock.
 */
package com.dalsanex.kang;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Handles Shared preferences.
 * */
public class KangPreferences {
    private static final String PREFS_NAME = "kangframe";

    private final String SecretKeyName = "SecretKeyName";
    private final String lastUsedEmail = "lastUsedEmail";
    private final String fcmToken = "fcmToken";
    private SharedPreferences settings;
    private static final String TAG = KangPreferences.class.getName();

    public KangPreferences(Context ctx)
    {
        // MODE_PRIVATE keeps the file to this app. The platform hands back one shared object per
        // file name in a process, so the synchronized blocks below also serialize writes across
        // separate KangPreferences instances.
        settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setSecretKey(String val)
    {
        synchronized (settings)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(SecretKeyName, val);
            // commit() blocks until the write finishes and returns a success flag; that flag is
            // ignored here, so a failed write goes unnoticed.
            editor.commit();
        }
    }

    public String getSecretKey()
    {
        // Gives null until a value has been stored; the email and token getters behave the same
        // way.
        return settings.getString(SecretKeyName, null);
    }

    public void setLastUsedEmail(String value)
    {
        synchronized (settings)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(this.lastUsedEmail, value);
            editor.commit();
        }
    }

    public String getLastUsedEmail()
    {
        return settings.getString(lastUsedEmail, null);
    }

    public void setFcmToken(String value)
    {
        synchronized (settings)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(this.fcmToken, value);
            editor.commit();
        }
    }

    public String getFcmToken()
    {
        return settings.getString(fcmToken, null);
    }

    public void setIsConnected(boolean value)
    {
        synchronized (settings)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isConnected", value);
            editor.commit();
        }
    }

    public boolean getIsConnected()
    {
        // Defaults to false, but getBoolean defaults to true, so reading "isConnected" through
        // getBoolean before the first write gives true.
        return settings.getBoolean("isConnected", false);
    }

    public void setBoolean(String key, boolean value)
    {
        synchronized (settings)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public boolean getBoolean(String key)
    {
        return settings.getBoolean(key, true);
    }

}
