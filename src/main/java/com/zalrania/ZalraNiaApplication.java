/*
 * Activity subclass holding fixed debug and production flag constants; its no-argument onCreate
 * only stores the application context in a private field.
 */
package com.zalrania;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public class ZalraNiaApplication extends Activity{
    public static final boolean DEBUG_MODE = true;
    private static final String TAG ="ZalraNiaApplication";
    public static final boolean DEBUG_DB = true;
    public static final boolean DEBUG_WS = true;
    public static final boolean PROD_MODE = false;
    private Context appContex;
    public NotificationManager notificationManager;
    
    public void onCreate() {
        appContex = getApplicationContext();
    }
    
    
}
