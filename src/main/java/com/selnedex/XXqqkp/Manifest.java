/*
 * Holds the custom JPush message permission name for this package.
 */
package com.selnedex.XXqqkp;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.selnedex.XXqqkp.mi.permission.JPUSH_MESSAGE";
	}
}
