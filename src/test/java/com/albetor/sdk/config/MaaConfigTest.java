package com.albetor.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rules of the configuration the authority check answers. */
@RunWith(RobolectricTestRunner.class)
public class MaaConfigTest {

    @Test
    public void aSuppliedBypassListKeepsTheBuiltInHostsAndZeroIntervalsAreIgnored() {
        MaaConfig config = MaaConfig.parse("{\"authInterval\":0,"
                + "\"antiHijackConfigs\":[{\"domain\":\"news.example\",\"bypassIps\":[\"203.0.113.40\"]}]}");
        assertEquals(60, config.getAuthInterval());
        BypassConfig bypass = config.getAntiHijackConfig();
        assertTrue(bypass.containsDomain("news.example"));
        assertTrue(bypass.containsDomain("auth.sdkvendor.example"));
        assertTrue(bypass.containsDomain("collect.dsp.sdkvendor.example"));
        assertEquals(null, MaaConfig.parse("{not json"));
    }

    @Test
    public void anAddedBypassKeepsItsCNameFlag() {
        BypassConfig bypass = new BypassConfig();
        bypass.addBypass("news.example", false, Arrays.asList("203.0.113.40"));
        assertFalse(bypass.getEntries().get(0).isCName());
    }
}
