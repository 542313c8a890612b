/*
 * Holds one event record and builds its display text. V4Event.getAllEvent fills the numeric fields
 * and the formatted time through the setters. getLevelDesc and getEventDesc ask the V4JNI
 * singleton for text each time they are called, and store the result in a field as a side effect.
 * getEventOwnerDesc only returns what getEventDesc last stored, so call getEventDesc first.
 */
package com.alderia.v4.event;

import com.alderia.v4.jni.V4JNI;

public class EventElement {
    private int sequenceNumber= 0;
    private long timeStamp = 0;
    private String timeStampDate = "";
    private int level = 0;
    private String levelDesc = "";
    private int evtClassId = 0;
    private int evtDeviceId = 0;
    private int evtEnclosurId = 0;
    private int evtCtrlId = 0;
    private int evtEventCode = 0;
    private String eventOwnerDesc = "";
    private int eventId = 0;
    private String eventDescription = "";

    public void setSequenceNumber(int  sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Stores the already formatted time text, kept apart from the raw timeStamp; V4Event passes
     * the output of getDateString here.
     */
    public void setTimeStampDesc(String timeStampDate) {
        this.timeStampDate = timeStampDate;
    }

    public String getTimeStampDesc() {
        return this.timeStampDate;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Looks up the text for the current level on every call and overwrites levelDesc, so a later
     * setLevel is reflected the next time this is called.
     */
    public String getLevelDesc() {
        this.levelDesc =  V4JNI.getInstance().getEventLevel(level);
        return levelDesc;
    }

    public void setEvtClassId(int evtClassId) {
        this.evtClassId = evtClassId;
    }

    public int getEvtClassId() {
        return this.evtClassId;
    }

    public void setEvtDeviceId(int evtDeviceId) {
        this.evtDeviceId = evtDeviceId;
    }

    public int getEvtDeviceId() {
        return this.evtDeviceId;
    }

    public void setEvtEnclosurId(int evtEnclosurId) {
        this.evtEnclosurId = evtEnclosurId;
    }

    public int getEvtEnclosurId() {
        return this.evtEnclosurId;
    }

    public void setEvtCtrlId(int evtCtrlId) {
        this.evtCtrlId = evtCtrlId;
    }

    public int getEvtCtrlId() {
        return this.evtCtrlId;
    }

    public void setEvtEventCode(int evtEventCode) {
        this.evtEventCode = evtEventCode;
    }

    public int getEvtEventCode() {
        return this.evtEventCode;
    }

    /**
     * Returns the owner text that getEventDesc last cached, or "" if getEventDesc has not run on
     * this element yet.
     */
    public String getEventOwnerDesc() {
        return this.eventOwnerDesc;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return this.eventId;
    }

    /**
     * The owner is looked up from the five location and code fields and cached in eventOwnerDesc.
     * It is then wrapped in parentheses and put before the description for eventId, so owner "A"
     * and description "B" give "(A)B".
     */
    public String getEventDesc() {
        this.eventOwnerDesc = V4JNI.getInstance().getEventOwner(evtClassId, evtDeviceId, evtEnclosurId, evtCtrlId, evtEventCode);
        this.eventDescription =  "(" + eventOwnerDesc + ")"+ V4JNI.getInstance().getEventDescription(eventId);
        return eventDescription;
    }
}
