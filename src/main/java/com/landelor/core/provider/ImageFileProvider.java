/*
 * FileProvider whose getType reports every URI as image/jpg, whatever the file name.
 */
package com.landelor.core.provider;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

public class ImageFileProvider extends FileProvider {
    @Override
    public String getType(@NonNull Uri uri) {
        return "image/jpg";
    }
}
