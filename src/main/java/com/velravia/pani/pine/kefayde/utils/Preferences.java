package com.velravia.pani.pine.kefayde.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravia.pani.pine.kefayde.KefaydeApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's SharedPreferences: the impression time and user status, which the rewards account sets,
 * and the data_ids of the favourite rows.
 */
public class Preferences {
    public static final String NAME = "kefayde";
    public static final String IMPRESSION_SECOND = "impression_second";
    public static final String USER_STATUS = "user_status";
    private static final String FAVOURITES = "favourites";

    private static SharedPreferences get() {
        // Looked up by NAME on every call; the test writes the same file through Preferences.NAME.
        return KefaydeApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The countdown's length in milliseconds. */
    public static long getImpressionSecond() {
        // 0 until the rewards account has set it.
        return get().getLong(IMPRESSION_SECOND, 0);
    }

    /** The user status, an int held as a String. */
    public static String getuserstatus() {
        // "0" when unset. AppTest shows that status "0" ends the countdown without a credit
        // request.
        return get().getString(USER_STATUS, "0");
    }

    public static Set<String> getFavourites() {
        // Returns a copy, because the set that getStringSet returns must not be modified.
        return new HashSet<>(get().getStringSet(FAVOURITES, new HashSet<>()));
    }

    /**
     * Adding an id already present, or removing one that is absent, rewrites the same set. apply()
     * updates memory at once and disk later.
     */
    public static void setFavourite(String dataId, boolean favourite) {
        Set<String> favourites = getFavourites();
        if (favourite) {
            favourites.add(dataId);
        } else {
            favourites.remove(dataId);
        }
        get().edit().putStringSet(FAVOURITES, favourites).apply();
    }
}
