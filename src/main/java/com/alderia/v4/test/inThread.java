/*
 * Drains a child process's standard output on its own thread, and Wizard polls its flags. It flags
 * an error and stops reading at the first line containing "Specified drive does not exist".
 */
package com.alderia.v4.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class inThread extends Thread {

	StringBuffer sb = null;
	InputStream is = null;

	public inThread(InputStream is, StringBuffer sb) {
		this.is = is;
		this.sb = sb;
	}
	private boolean hasError = false;

	@Override
	public void run() {

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String message = null;

			while (((message = br.readLine()) != null)) {
				if (message.indexOf("Specified drive does not exist") >= 0) {
					hasError = true;
					// finished is still set after this break, so the polling loop sees both the
					// error and completion.
					break;
				}
			}
			finished = true;
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	private boolean finished = false;

	public boolean isThreadFinished() {
		return finished;
	}

	public boolean hasError() {
		return hasError;
	}
}
