/*
 * Unity player activity subclass whose onCreate only defers to the parent.
 */
package com.selnedex.XXqqkp;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class BaseUnityActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle instance){
		super.onCreate(instance);
	}
}
