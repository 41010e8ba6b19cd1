// Stand-in for CacheCleaner of the in-house "lit" library, written for this project: empties the app's cache folders.
package lit.android.cache;

import android.content.Context;

import java.io.File;

public final class CacheCleaner {

    private CacheCleaner() {
    }

    /** Deletes everything under the internal and the external cache folder. */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
