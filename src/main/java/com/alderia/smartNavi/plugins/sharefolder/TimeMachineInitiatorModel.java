/*
 * Holds the result code and the sparse bundle path of a Time Machine setup attempt.
 */
package com.alderia.smartNavi.plugins.sharefolder;

public class TimeMachineInitiatorModel {
    public static final int RESULT_INITIATE_TIMEMACHINE_SUCCESS=0;
    public static final int RESULT_INITIATE_TIMEMACHINE_FAIL=1;
    public static final int RESULT_INITIATE_TIMEMACHINE_FILE_EXISTED=2;
    public static final int RESULT_INITIATE_TIMEMACHINE_NO_HARDWARE_UUID=3;
    int id = 1; //here using 1 as default, indicates an error
    String path="";

    public void setErrorID(int id){
        this.id = id;
    }
    public void setSparseBundleFilePath(String path){
        this.path = path;
    }

    public int getErrorID(){
        return this.id;
    }
    public String getSparseBundleFilePath(){
        return this.path;
    }
     /**
      * Only code 1, RESULT_INITIATE_TIMEMACHINE_FAIL, counts as an error. FILE_EXISTED and
      * NO_HARDWARE_UUID give false, and a new model reports an error until setErrorID is called.
      */
     public boolean hasError(){
        // here using 1 as error.
        return id == 1;
    }
    public String toString(){
        return "ID : "+id+" | path : "+path;
    }
}
