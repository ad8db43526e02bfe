// Stand-in for Unity's Android player (com.unity3d.player.UnityPlayer): the engine is not rebuilt.
// It keeps the activity that the game runs in and logs each message sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + ": " + message);
	}
}
