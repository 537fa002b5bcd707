/*
 * Persists the single-versus-continuous location choice as a boolean in the private "location"
 * preferences file.
 */
package com.calvatra.bdlocation;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationPrefs {


    //设置是否是单次定位
    public static void setOnceLocation(Context context, boolean once) {
        SharedPreferences.Editor edit = context.getSharedPreferences("location", Context.MODE_PRIVATE).edit();
        edit.putBoolean("onceLocation", once);
        // commit() writes synchronously, so the next buildOption() reads the new value.
        edit.commit();
    }

    //是否是单次定位
    public static boolean isOnceLocation(Context context) {
        // Defaults to true, so single-shot mode applies until a value is saved.
        return context.getSharedPreferences("location", Context.MODE_PRIVATE).getBoolean("onceLocation", true);
    }
}
