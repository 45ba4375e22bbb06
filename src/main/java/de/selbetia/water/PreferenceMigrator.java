/*
 * Resets settings when an upgrade starts from an oldVersion below 25, reapplying the defaults from
 * R.xml.preferences and emptying the stored history; onDowngrade resets only the settings.
 */
package de.selbetia.water;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Resets preferences and history when upgrading from an old version.
 * usage:
 * <pre>
 * PreferenceMigrator.create(this).onUpgrade(oldVersion, newVersion);
 *  
 * or for downgrading:     
 * PreferenceMigrator.create(this).onDowngrade();
 * </pre>
 */
public class PreferenceMigrator {

    private static final int APP_VERSION_1_4_6 = 25;
    
    private Context mContext;
    
    public PreferenceMigrator(Context context){
        mContext = context;
    }
    
    public static PreferenceMigrator create(Context context) {
        return new PreferenceMigrator(context);    
    }
    
    public void onUpgrade(int oldVersion, int newVersion) {      
    	Log.d("Carbodroid", "upgrade from " + oldVersion + " to " + newVersion);
        // For example, an oldVersion of 24 triggers the reset, while 25 or higher only logs.
        if (oldVersion < APP_VERSION_1_4_6) {
        	resetPreferences();
        	resetHistory();
        	PreferenceUtils.removePreference(mContext, "last_version_seen");
        }
        Log.d("Carbodroid", "after upgrade at version " + newVersion);
    }

  
    public void onDowngrade() {
        resetPreferences();
    }
    

    private void resetHistory() {
        // Gson parses the literal string "null" to null, which History.load turns into an empty
        // History.
        PreferenceUtils.setString(mContext, "history", "null");
    }
    
    private void resetPreferences() {
        AppUtils.clearPreferences(mContext);
        // Passing true reapplies the XML defaults even if they were applied before.
        PreferenceManager.setDefaultValues(mContext, R.xml.preferences, true); 
        
        VersionUtils.setFirstRun(mContext, false);
        VersionUtils.markAsLastVersionSeen(mContext);
    }
    
}
