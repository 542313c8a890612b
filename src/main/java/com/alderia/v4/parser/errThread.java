/*
 * Drains a child process's stderr on its own thread so the stream is fully consumed. Any line at
 * all sets hasError, and finished turns true only when the stream ends without an exception.
 * Parser polls both flags to decide whether to give up.
 */
package com.alderia.v4.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class errThread extends Thread 
{
	private InputStream is = null;
	private boolean hasError = false;

  	public errThread ( InputStream is )
  	{
    	this.is = is;
  	}

  	@Override
  	public void run()
  	{
		try
    	{
      		BufferedReader br = new BufferedReader(new InputStreamReader(is));
      		String message = null;
      		// Every line is read so the stream is drained; any line marks an error.
      		while ((message = br.readLine()) != null)
      		{
        		System.out.println("------- : " + message);
				hasError = true;
      		}
		  	
		  	// Set only on a normal end of stream; after an IOException, finished stays false.
		  	this.finished = true;
    	}
    
		catch (IOException ex)
		{
      		ex.printStackTrace();
		}
  	}
  	
	public boolean hasError(){
    	return hasError;
  	}
  
  	private boolean finished = false;
  	public boolean isThreadFinished(){
  		return finished;
	}
}
