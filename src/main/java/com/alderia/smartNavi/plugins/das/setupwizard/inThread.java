/*
 * Drains a process stream line by line into a caller-supplied StringBuffer, trimming each line and
 * appending a newline. finished becomes true only when end of stream is reached; an IOException
 * leaves it false.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class inThread extends Thread {
	   StringBuffer sb = null;
	            InputStream is = null;
	   public inThread(InputStream is,StringBuffer sb){
	          this.is = is;
	                    this.sb = sb;
	   }
	   public void run(){

	            try{
	                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
	                    String message = null;
	                    while((message = br.readLine())!=null){
	                            sb.append(message.trim()+"\n");
	                    }
	                    finished = true;
	            }catch(IOException ex){
	                    ex.printStackTrace();
	            }
	   }
	   /**
	    * Polled from another thread by VolumeCreator while this thread runs.
	    */
	   private boolean finished = false;
	   public boolean isThreadFinished(){
	          return finished;
	   }
	   public static void main(String[] arg){

	   }
}
