package com.landelor.core.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptToolTest {

    @Test
    public void md5AndSha256GiveTheKnownLowerCaseHexDigests() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", EncryptTool.getMD5(""));
        // This digest starts with zero bytes, so a hex conversion that dropped leading zeros would
        // return fewer than 32 characters.
        assertEquals("0000000018e6137ac2caab16074784a6", EncryptTool.getMD5("jk8ssl"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", EncryptTool.getSHA256("abc"));
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", EncryptTool.getSHA256(""));
    }
}
