/*
 * Reads only the first line of a process stream on its own thread and sets hasError if that line
 * exists. finished is set after that single read, not at end of stream, and stays false if the
 * read throws.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class errThread extends Thread {
	private InputStream is = null;
	private boolean hasError = false;
	public errThread(InputStream is){
		this.is = is;
	}
	public void run(){
		try{
			BufferedReader br = new BufferedReader(new InputStreamReader(is));  
			String message = null;
			if((message = br.readLine())!=null){
				hasError = true;
			}
			finished = true;
		}catch(IOException ex){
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
