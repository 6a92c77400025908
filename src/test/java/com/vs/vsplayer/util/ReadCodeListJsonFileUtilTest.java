/*
 * Parses a two-entry JSON array with ReadCodeListJsonFileUtil.readJsonStream and checks that the
 * unknown nested "extra" key is skipped. It also checks that fields missing from the second entry
 * come back as 0 for the account type and an empty string for the username.
 */
package com.vs.vsplayer.util;

import static org.junit.Assert.assertEquals;

import com.vs.vsplayer.entity.CodeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadCodeListJsonFileUtilTest {

    @Test
    public void readsTheBoxCodeListAndSkipsUnknownKeys() throws Exception {
        // The first entry carries every field plus an "extra" object, and the second carries only
        // a code, so one input covers skipping and defaults.
        String json = "[{\"code\":\"A1\",\"accountType\":2,\"accountName\":\"Home\","
                + "\"accountAddress\":\"http://127.0.0.1:8080\",\"username\":\"u\",\"password\":\"p\","
                + "\"extra\":{\"x\":1}},{\"code\":\"B2\"}]";
        // The stream is built from UTF-8 bytes, the same encoding the parser is given here.
        List<CodeList> codes = ReadCodeListJsonFileUtil.readJsonStream(
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, codes.size());
        assertEquals("A1", codes.get(0).getCode());
        assertEquals(2, codes.get(0).getAccountType());
        assertEquals("http://127.0.0.1:8080", codes.get(0).getAccountAddress());
        assertEquals("p", codes.get(0).getPassword());
        assertEquals("B2", codes.get(1).getCode());
        // An absent accountType reads as 0 and an absent username as an empty string, not null.
        assertEquals(0, codes.get(1).getAccountType());
        assertEquals("", codes.get(1).getUsername());
    }
}
