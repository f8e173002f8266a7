/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: UnitySendMessage prints the
 * object, method and message that would go to the game's scripts. Not part of the app.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** Each message sent, as printed, for a run or test to read back. */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        SENT.add(line);
        System.out.println("[unity] " + line);
    }
}
