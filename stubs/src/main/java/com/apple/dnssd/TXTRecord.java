/*
 * Stand-in for the Bonjour (DNS-SD) Java API, which no registry serves: only the members the
 * program calls, handing the work on to JmDNS (org.jmdns:jmdns), bound to the loopback device.
 */
package com.apple.dnssd;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A DNS TXT record: length-prefixed "key=value" entries, kept in their order. */
public class TXTRecord {
    private final List<String> entries = new ArrayList<>();

    public TXTRecord(byte[] raw) {
        for (int i = 0; raw != null && i < raw.length; i += 1 + (raw[i] & 0xff)) {
            int len = Math.min(raw[i] & 0xff, raw.length - i - 1);
            entries.add(new String(raw, i + 1, len, StandardCharsets.UTF_8));
        }
    }

    public int size() {
        return entries.size();
    }

    public String getValueAsString(int index) {
        String entry = entries.get(index);
        int eq = entry.indexOf('=');
        return eq < 0 ? null : entry.substring(eq + 1);
    }

    public byte[] getValue(String key) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).split("=", 2)[0].equalsIgnoreCase(key)) {
                String value = getValueAsString(i);
                return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
