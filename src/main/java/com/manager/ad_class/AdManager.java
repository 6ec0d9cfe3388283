/*
 * Reads ad switches, ad unit ids and a display cap from the private SharedPreferences file named
 * by AllPreferenceKeys.PREF_KEY. It reopens the file on every call, so each method sees the latest
 * stored values. Flag getters default to false for an absent key, NO_ADS returns the inverse of
 * its stored flag, and id getters return a stored AdMob id only when the admob flag is on. Show_AD
 * and CAP_LIMIT_UPDATE form a countdown: the cap defaults to 5, each update lowers it by one, and
 * Show_AD returns false at zero when limiting is enabled.
 */
package com.manager.ad_class;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.Random;

@SuppressWarnings({"JavaDoc", "SameReturnValue"})
public class AdManager {

    public boolean IS_NATIVE(@NonNull Context context) {
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.IS_NATIVE, false);
    }

    public boolean IS_APP_OPEN(@NonNull Context context) {
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.IS_APP_OPEN, false);
    }

    public boolean IS_SPLASH(@NonNull Context context) {
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.IS_SPLASH, false);
    }

    public boolean IS_CREATE(@NonNull Context context) {
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.IS_CREATE, false);
    }

    public boolean IS_BANNER(@NonNull Context context) {
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.IS_BANNER, false);
    }

    public boolean IS_ADMOB(@NonNull Context context) {
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.IS_ADMOB, false);
    }

    // Inverted: returns true when the stored NO_ADS flag is false or missing, meaning ads are
    // allowed. The id selectors branch on true to use the real ids.
    public boolean NO_ADS(@NonNull Context context) {
        return !context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.NO_ADS, false);
    }

    public boolean IS_INTERSTITIAL(@NonNull Context context) {
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.IS_INTERSTITIAL, false);
    }

    public boolean IS_LIMITED(@NonNull Context context) {
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getBoolean(AllPreferenceKeys.IS_LIMITED, false);
    }

    // Without limiting, every call returns true. With limiting, a cap of 1 or more returns true
    // and 0 or below returns false.
    public boolean Show_AD(@NonNull Context context){
        if (IS_LIMITED(context)){
            return CAP_LIMIT(context)>0?true:false;
        }else {
            return true;
        }
    }

    public int CAP_LIMIT(@NonNull Context context) {
        // An absent key reads as 5, so the countdown starts from 5 until a value is stored.
        return context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getInt(AllPreferenceKeys.CAP_LIMIT, 5);
    }

    // Decrements the stored cap and clamps it at zero: 5 becomes 4, 1 becomes 0, and 0 or any
    // negative value is written as 0.
    public void CAP_LIMIT_UPDATE(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor this_preferences_editor = prefs.edit();
        int CAPP =CAP_LIMIT(context);
        if (CAPP>0){
            this_preferences_editor.putInt(AllPreferenceKeys.CAP_LIMIT,CAPP-1);
        }else {
            this_preferences_editor.putInt(AllPreferenceKeys.CAP_LIMIT,0);
        }
        // apply writes asynchronously and commit then writes synchronously. Both save the same
        // edit, and commit's result is ignored.
        this_preferences_editor.apply();
        this_preferences_editor.commit();
    }

    // Returns a value from 0 to num-1 using a new Random; num must be positive or nextInt throws
    // IllegalArgumentException.
    public int Randomnumber(int num){
        return new Random().nextInt(num);
    }

    @NonNull
    public String ADMOB_BANNER(@NonNull Context context) {
        // Starts from the literal default and replaces it only when the admob flag is set, in
        // which case an unset stored id falls back to the app's string resource. ADMOB_NATIVE,
        // ADMOB_INTERSTITIAL and ADMOB_OPEN follow the same pattern with their own keys.
        String RE = "ABC";
        SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        if (IS_ADMOB(context)) {
            RE = prefs.getString(AllPreferenceKeys.ADMOB_BANNER, context.getResources().getString(R.string.ADMOB_BANNER));
        }
        return RE;
    }

    @NonNull
    public String ADMOB_NATIVE(@NonNull Context context) {
        String RE = "ABC";
        SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        if (IS_ADMOB(context)) {
            RE = prefs.getString(AllPreferenceKeys.ADMOB_NATIVE, context.getResources().getString(R.string.ADMOB_NATIVE));
        }
        return RE;
    }

    @NonNull
    public String ADMOB_INTERSTITIAL(@NonNull Context context) {
        String RE = "ABC";
        SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        if (IS_ADMOB(context)) {
            RE = prefs.getString(AllPreferenceKeys.ADMOB_INTERSTITIAL, context.getResources().getString(R.string.ADMOB_INTERSTITIAL));
        }
        return RE;
    }

    @NonNull
    public String ADMOB_OPEN(@NonNull Context context) {
        String RE = "ABC";
        SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        if (IS_ADMOB(context)) {
            RE = prefs.getString(AllPreferenceKeys.ADMOB_OPEN, context.getResources().getString(R.string.ADMOB_OPEN));
        }
        return RE;
    }

}
