/*
 * Collects command-line tokens in insertion order. get hands them out as a String array for
 * Runtime.exec, and toString joins them with spaces for display.
 */
package com.alderia.multimedia.util;

import java.util.ArrayList;
import java.util.List;

public class ProcessParameter {

    /**
     * Holds only Strings; each numeric overload converts its number with toString before adding
     * it.
     */
    List listParameter = new ArrayList();

    public void add(String param) {
        listParameter.add(param);
    }

    public void add(int param) {
        listParameter.add(Integer.toString(param));
    }

    public void add(String param, String value) {
        // The option and its value are dropped as a pair when the value is empty, so a blank
        // optional setting adds nothing. A null value throws NullPointerException at length().
        if (value.length() != 0) {
            listParameter.add(param);
            listParameter.add(value);
        }
    }

    public void add(String param, int value) {
        listParameter.add(param);
        listParameter.add(Integer.toString(value));
    }

    public void add(String param, long value) {
        listParameter.add(param);
        listParameter.add(Long.toString(value));
    }

    public void addQuote(String param, String value) {
        if (value.length() != 0) {
            listParameter.add(param);
            // The quote characters become part of the stored token itself: a value of a b is
            // stored as "a b" with the quotes included.
            listParameter.add("\"" + value + "\"");
        }
    }

    public void addQuote(String param, int value) {
        listParameter.add(param);
        listParameter.add("\"" + Integer.toString(value) + "\"");
    }

    public String[] get() {
        String[] params = new String[listParameter.size()];
        for (int i = 0; i < listParameter.size(); i++) {
            params[i] = (String) listParameter.get(i);
        }
        return params;
    }

    @Override
    public String toString() {
        StringBuffer commandLine = new StringBuffer();
        for (int i = 0; i < listParameter.size(); i++) {
            String param = (String) listParameter.get(i);
            commandLine.append(' ').append(param);
        }
        // substring(1) drops the space appended before the first token. With no tokens the buffer
        // is empty and this throws StringIndexOutOfBoundsException.
        return commandLine.substring(1);
    }
}
