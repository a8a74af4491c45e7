package com.albetor.ndk.wspx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.albetor.proto.core.ProtoReader;

import org.junit.Test;

import java.io.ByteArrayInputStream;

/** The native proxy's settings written in the wire format and read back. */
public class SettingsTest {

    @Test
    public void writtenSettingsReadBackEqual() throws Exception {
        Settings settings = new Settings();
        settings.setHost("127.0.0.1");
        settings.setPort(8123);
        settings.addPort(80);
        settings.addPort(300);
        settings.addName("^http://[^/]*\\.example/");
        byte[] bytes = settings.toByteArray();
        assertEquals(settings.getSerializedSize(), bytes.length);

        Settings read = new Settings();
        read.mergeFrom(ProtoReader.newInstance(new ByteArrayInputStream(bytes)));
        assertEquals(settings, read);
        assertEquals(300, read.getPort(1));
        assertEquals("^http://[^/]*\\.example/", read.getName(0));
        // realm is required and was never set
        assertFalse(read.isInitialized());
    }

    @Test
    public void equalSettingsHashAlike() {
        Settings fresh = new Settings();
        Settings set = new Settings();
        set.setHeartbeat(60);
        assertEquals(fresh.equals(set), fresh.hashCode() == set.hashCode());
    }
}
