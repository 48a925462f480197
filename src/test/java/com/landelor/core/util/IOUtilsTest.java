/*
 * Checks that a string saved to a file comes back unchanged as UTF-8 bytes, and that saving or
 * reading in a directory that does not exist returns false or null instead of throwing.
 */
package com.landelor.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesAndReadsUtf8AndSaysWhenItCannot() throws Exception {
        File file = new File(folder.getRoot(), "favorites.json");
        // Accented letters and a symbol outside Latin-1 mean that any encoding other than UTF-8
        // would give different bytes.
        String text = "[{\"title\":\"Été à -50 % ☀\"}]";
        assertTrue(IOUtils.saveStringInFile(text, file));
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
        assertEquals(text, IOUtils.readStringFromFile(file));

        File missing = new File(folder.getRoot(), "missing/favorites.json");
        assertFalse(IOUtils.saveStringInFile(text, missing));
        assertNull(IOUtils.readStringFromFile(missing));
    }
}
