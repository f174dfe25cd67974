package com.lorvetro.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.lorvetro.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Debug aid: in a debuggable build, copies the app's database file to the app's external files
 * directory, where it can be pulled from the device and inspected. A failed copy is only logged.
 */
public class DatabaseUtil {

    public static void copyDatabaseToExtStg(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        File database = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        File externalDir = context.getExternalFilesDir(null);
        if (!database.exists() || externalDir == null) {
            return;
        }
        try {
            InputStream in = new FileInputStream(database);
            try {
                OutputStream out = new FileOutputStream(new File(externalDir, DatabaseHelper.DATABASE_NAME));
                try {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("DatabaseUtil", "copyDatabaseToExtStg", e);
        }
    }
}
