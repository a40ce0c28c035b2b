package com.selnedex.XXqqkp.utils;

import android.content.Context;

public class MyResources {

    /**
     * The id of the resource of that type ("layout", "id", "anim", "style", ...) and name in the
     * app's own package, or 0 when there is none.
     */
    public static int getIdByName(Context context, String type, String name) {
        // Names are resolved at run time, so a renamed resource gives 0 rather than a build error.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
