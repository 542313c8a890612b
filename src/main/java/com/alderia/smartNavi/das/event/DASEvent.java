/*
 * Holds one event as a mutable record of a DASSN string, an id, a severity, a description and a
 * timestamp, all set by the constructor; every field but the id also has a setter.
 */
package com.alderia.smartNavi.das.event;

public class DASEvent
{
    /**
     * Suggested severity labels; neither the constructor nor setSeverity checks that a severity is
     * one of them.
     */
    public static final String EVENT_SEVERITY_INFORMATION = "Information";
    public static final String EVENT_SEVERITY_WARNING = "Warning";
    public static final String EVENT_SEVERITY_ERROR = "Error";
    
    private String sDASSN;
    private int iID;
    private String sSeverity;
    private String sDescription;
    private String sTimeStamp;
    
    /**
     * Stores each argument as given, with no null or format checks.
     */
    public DASEvent(String sDASSN, int iID, String sSeverity, String sDescription, String sTimeStamp)
    {
        this.sDASSN = sDASSN;
        this.iID = iID;
        this.sSeverity = sSeverity;
        this.sDescription = sDescription;
        this.sTimeStamp = sTimeStamp;
    }
    
    public void setDASSN(String sDASSN)
    {
        this.sDASSN = sDASSN;
    }
    
    public String getDASSN()
    {
        return this.sDASSN;
    }

    public void setSeverity(String sSeverity)
    {
        this.sSeverity = sSeverity;
    }
    
    public String getSeverity()
    {
        return this.sSeverity;        
    }

    public void setDescription(String sDescription)
    {
        this.sDescription = sDescription;
    }
    
    public String getDescription()
    {
        return this.sDescription;        
    }

    /**
     * The timestamp stays a plain string, so no date format is checked or parsed.
     */
    public void setTimeStamp(String sTimeStamp)
    {
        this.sTimeStamp = sTimeStamp;
    }
    
    public String getTimeStamp()
    {
        return this.sTimeStamp;        
    }
}
