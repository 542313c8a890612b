/*
 * Carries an optional task with a message and NAS MAC text, and runs the task on demand.
 */
package com.alderia.smartNavi.commonAction;

public class MyBackgroundActivityRunnable{
	Runnable r = null; 
	String message = "";
	String mac = "";
	
	public void addRunnable(Runnable r) { this.r = r; }
	public void setMessage(String message) { this.message = message; }
	public String getMessage() { return message; }
	public void setNASMac(String mac) { this.mac = mac; }
	public String getNASMac() { return mac; }
	
	/**
	 * Does nothing until addRunnable supplies a task; exceptions from the task reach the caller.
	 */
	public void run() throws RuntimeException{ 
		if ( r!=null ) {
			r.run(); 
		}
	}	    

	/**
	 * Leaves out the MAC.
	 */
	public String toString() {
        return "Message : "+message;
    }
}
