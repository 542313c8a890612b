/*
 * Pairs a level string with an event string, both fixed at construction since no setters exist.
 */
package com.alderia.smartNavi.das.event;

public class MailData
{

    private String level;
    private String event;

    public MailData(String level, String event)
    {
        this.level = level;
        this.event = event;
    }

    public String getLevel()
    {
        return level;
    }

    public String getEvent()
    {
        return event;
    }
}
