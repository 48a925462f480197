/*
 * Writes a byte array to a named file in a file_cache folder under the app cache, replacing any
 * earlier file of that name, and returns it. Setup failures are only logged; the write itself is
 * done by FileUtils.
 */
package com.landelor.core.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public final class SimpleCacheFileManager {

    public static File cacheFile(Context context, String filename, byte[] data) throws IOException {
        File cacheDir = new File(context.getCacheDir(), "file_cache");
        // A plain file sitting on the folder's path is deleted so mkdirs can make a directory;
        // mkdirs also returns false when the folder already exists, so that warning shows in the
        // normal case too.
        if (cacheDir.exists() && cacheDir.isFile() && !cacheDir.delete()) {
            Timber.w("Cannot delete cache directory");
        }
        if (!cacheDir.mkdirs()) {
            Timber.w("Cannot create cache directory");
        }
        File cachedFile = new File(cacheDir, filename);
        if (cachedFile.exists() && !cachedFile.delete()) {
            Timber.w("Cannot delete file");
        }
        if (!cachedFile.createNewFile()) {
            Timber.w("Cannot create file");
        }
        FileUtils.saveDataToFile(data, cachedFile);
        return cachedFile;
    }

}
