package com.landelor.core.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import timber.log.Timber;

/**
 * This class contains some useful IO methods.
 */
public final class IOUtils {

    /* PRIVATE STATIC UTILS FUNCTION ******************************************************************************** */
    private static void closeSilently(final OutputStream os) {
        // Null is accepted so finally blocks can pass a stream that was never opened; a failing
        // close is ignored because the caller's result is already decided.
        if (os != null) {
            try {
                os.close();
            } catch (final IOException ignored) {
            }
        }
    }

    /**
     * Same contract as the output variant: null is a no-op and close errors are dropped.
     */
    private static void closeSilently(final InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (final IOException ignored) {
            }
        }
    }

    /**
     * Same contract for readers: null is a no-op and close errors are dropped.
     */
    private static void closeSilently(final Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (final IOException ignored) {
            }
        }
    }

    /* PUBLIC STATIC UTILS FUNCTIONS ******************************************************************************** */

    /**
     * This method allows to save an utf-8 string in a file.
     *
     * @param string string to save
     * @param file   file to write into
     * @return return true the operation succeeded, false otherwise.
     */
    public static boolean saveStringInFile(final String string, final File file) {
        // Starts as null so the finally block can still run when the FileOutputStream constructor
        // throws.
        BufferedOutputStream bos = null;
        byte[] bytes;
        try {
            // A null string throws NullPointerException here instead of returning false.
            bytes = string.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            Timber.e(e, "cannot save string to file");
            return false;
        }

        try {
            // FileOutputStream truncates an existing file, so a write that fails part way leaves
            // the old content lost.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(bytes);
            bos.flush();
        } catch (final IOException e) {
            Timber.e(e, "cannot write json to file");
            return false;
        } finally {
            closeSilently(bos);
        }

        return true;
    }


    /**
     * Read a file in utf-8
     *
     * @param file file to read
     * @return the content of the file, or null if it cannot be read.
     */
    public static String readStringFromFile(final File file) {
        // A null file is a programming error and throws; only I/O problems are reported as null.
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }

        FileInputStream fis = null;
        BufferedReader reader = null;
        final String result;

        try {
            fis = new FileInputStream(file);
            final InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            reader = new BufferedReader(isr);

            final StringBuilder sb = new StringBuilder();
            // Reads 4096 chars at a time and appends only the chars actually read, since the last
            // read is usually partial. An empty file yields "".
            final char[] buffer = new char[4096];
            int count;

            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }

            result = sb.toString();
        } catch (final FileNotFoundException e) {
            Timber.e(e, "cannot read string");
            return null;
        } catch (final IOException e) {
            Timber.e(e, "cannot read string");
            return null;
        } finally {
            // Both are closed because the reader may be null when opening failed after the stream
            // was created.
            closeSilently(fis);
            closeSilently(reader);
        }

        return result;
    }
}
