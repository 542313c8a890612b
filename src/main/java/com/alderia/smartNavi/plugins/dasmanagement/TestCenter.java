/*
 * Construction calls readHeader, which builds a File for a fixed path without opening it;
 * randomNumber scales random draws, and main is empty.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import java.io.File;

public class TestCenter {

	public TestCenter(){
		readHeader();
	}
	
	
	private void readHeader(){
		File f = new File("C:\\ds4300-R1.15-with-header.bin");
		
	}
	
	
	private void randomNumber() {
		 long total = 0;
		for(int i=0;i<100;i++)
		{
			double p=Math.random();
			  // Each pass overwrites total, so it ends as the last draw, in 0 to 999999; for
			  // example p=0.25 gives 250000.
			  total = (long) (p*1000000);
		}
	}
	
	
	public static void main(String args[]){
	}
	
}
