/*
 * Drains a child process's stdout on its own thread. The constructor used picks the mode: lines go
 * into a List, "key: value" pairs go into a HashMap, or the boolean form watches for "successful"
 * in unmount output. finished turns true only after the stream ends normally. Parser waits for
 * that flag before reading the shared list, map or result.
 */
package com.alderia.v4.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

public class inThread extends Thread 
{
	List list = null;
	HashMap map = null;
    boolean isSuccess = false;
    boolean isUmountCMD = false;

    InputStream is = null;

    public inThread ( InputStream is, List list )
    {
        this.is = is;
        this.list = list;
    }

    public inThread ( InputStream is, HashMap map )
    {
        this.is = is;
        this.map = map;
    }
    
    /**
     * Takes the caller's starting value; a matching line can only set it to true, never back to
     * false.
     */
    public inThread ( InputStream is, boolean isSuccess )
    {
        this.is = is;
        this.isSuccess = isSuccess;
        this.isUmountCMD = true;
    }

  	private boolean hasError = false;

  	public boolean isSuccess(){
    	return this.isSuccess;
  	}

  	public void run()
  	{
    	try
    	{
      		BufferedReader br = new BufferedReader(new InputStreamReader(is));
      		String message = null;
      		String[] strs = null;
      		while ((message = br.readLine()) != null)
      		{
      			if (list != null) {
          			list.add(message);
      			}
      			
      			if (map != null) {
      				// "Mount Point: /Volumes/X" gives the key "Mount Point" and the value
      				// "/Volumes/X". A value with its own colon keeps only the text before that
      				// colon, and lines without a colon are ignored.
      				strs  = message.trim().split(":");
		            	if(strs.length > 1){
		            	    map.put(strs[0].trim(), strs[1].trim());
		            	}
      			}
      			
                if(this.isUmountCMD && message.indexOf("successful") != -1 ){
                    this.isSuccess = true;
                }
      		}

      		this.finished = true;
    	}
    
    	catch (IOException ex)
    	{
      		ex.printStackTrace();
    	}
    	
    	catch (Exception ex)
    	{
      		ex.printStackTrace();
    	}
  	}

  	private boolean finished = false;
  	public boolean isThreadFinished(){
    	return finished;
  	}

  	public boolean hasError(){
    	return hasError;
  	}
 }
