/*
 * Declares a single constant holding the app's JPUSH_MESSAGE custom permission name.
 */
package com.norsalia.zt.client.main;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.norsalia.zt.client.main.permission.JPUSH_MESSAGE";
    } 
}
