// Stand-in for Unity's UnityPlayer (the Unity engine is the host and is not rebuilt here).
// UnitySendMessage keeps every message it is given, in order, so the example and the tests can
// read what the plug-in sent to the game.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Each entry is { gameObjectName, methodName, message }. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    /**
     * Unlike Unity's, this only records; no game object's method is called.
     */
    public static void UnitySendMessage(String gameObjectName, String methodName, String message) {
        messages.add(new String[]{gameObjectName, methodName, message});
    }
}
