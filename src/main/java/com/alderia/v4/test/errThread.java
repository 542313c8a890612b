/*
 * Drains a child process's error stream on its own thread and raises hasError when any line
 * arrives. It marks itself finished at end of stream, and Wizard polls both flags instead of
 * joining the thread.
 */
package com.alderia.v4.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class errThread extends Thread {

	private InputStream is = null;
	private boolean hasError = false;

	public errThread(InputStream is) {
		this.is = is;
	}

	@Override
	public void run() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String message = null;

			// any output on the error stream counts as an error
			while (((message = br.readLine()) != null)) {
				hasError = true;
			}
			// This is reached only after end of stream; if readLine throws, finished stays false.
			finished = true;
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public boolean hasError() {
		return hasError;
	}

	private boolean finished = false;

	public boolean isThreadFinished() {
		return finished;
	}
}
