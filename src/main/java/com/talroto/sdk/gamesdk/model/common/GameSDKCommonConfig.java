/*
 * Persists one boolean, the bind-checked flag, in the simgame_prefs preference file through the
 * inherited SharePrefController helpers; reads default to false.
 */
package com.talroto.sdk.gamesdk.model.common;

import android.content.Context;

import com.talroto.sdk.msdk.utils.SharePrefController;

public class GameSDKCommonConfig extends SharePrefController {

    public static void setBindChecked(Context context, boolean value){
        putBooleanData("simgame_prefs", context, "game_bind_checked", value);
    }
    public static  boolean getBindChecked(Context context){
        return getBooleanData("simgame_prefs", context, "game_bind_checked", false);
    }


}
