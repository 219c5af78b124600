/*
 * Resolves a path inside the app's private files directory.
 */
package de.tk.apps.android.husteblume.legacydatabase;

import android.content.Context;

import java.io.File;

public class LegacyMigration {

    public static File getFilesDirInJava(Context context, String path){
        File ret = context.getFilesDir();
        // No separator is inserted, so path should begin with one.
        String filesDir = ret + path;
        return new File(filesDir);
    }
}
