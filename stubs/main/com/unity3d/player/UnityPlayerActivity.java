/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity: a plain Activity
 * (the engine's view and loop are not rebuilt). Not part of the app.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
