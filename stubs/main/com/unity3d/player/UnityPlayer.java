/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: UnitySendMessage prints the
 * object, method and message that would go to the game's scripts. Not part of the app.
 */
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + "." + method + "(" + message + ")");
    }
}
