/*
 * Carries the outcome of a Time Machine initiation: an error ID drawn from the four constants and
 * a sparse bundle file path.
 */
package com.alderia.smartNavi.plugins.vessraid.sharefolder;

public class TimeMachineInitiatorModel {
	public static final int RESULT_INITIATE_TIMEMACHINE_SUCCESS = 0;
	public static final int RESULT_INITIATE_TIMEMACHINE_FAIL = 1;
	public static final int RESULT_INITIATE_TIMEMACHINE_FILE_EXISTED = 2;
	public static final int RESULT_INITIATE_TIMEMACHINE_NO_HARDWARE_UUID = 3;
	
	/**
	 * Starts at 1, RESULT_INITIATE_TIMEMACHINE_FAIL, so a model that is never updated reports an
	 * error.
	 */
	int id = 1;
	String path = "";
	
	public void setErrorID(int id) {
		this.id = id;
	}
	
	public void setSparseBundleFilePath(String path) {
		this.path = path;
	}
	
	public int getErrorID() {
		return id;
	}
	
	public String getSparseBundleFilePath() {
		return path;
	}
	
	/**
	 * Only FAIL counts as an error; FILE_EXISTED and NO_HARDWARE_UUID both return false.
	 */
	public boolean hasError() {
		return (id == TimeMachineInitiatorModel.RESULT_INITIATE_TIMEMACHINE_FAIL);
	}
	
	public String toString() {
		return "ID : " + id + " | path : " + path;
	}
}
