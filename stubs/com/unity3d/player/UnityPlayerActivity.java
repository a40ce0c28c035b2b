// Stand-in for Unity's UnityPlayerActivity (the Unity engine is the host and is not rebuilt
// here): a plain activity that the game's BaseUnityActivity extends.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unity's version also creates and shows the player view; this one does nothing more.
        super.onCreate(savedInstanceState);
    }
}
