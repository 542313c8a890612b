package com.alderia.smartNavi.dashboard.nas;

import java.util.Hashtable;

public class SystemInfo {

	public static final String SMART_FAN_ENABLE="1";
	public static final String SMART_FAN_DISABLE="0";
	
	private String system_temp="";		//current system temperature
	private String temp_warnning="";	//system temperature threshold
	private String fan="";				//current fan speed
	private String fan_warnning="";		//alert to fan speed
	private String smart_fan="";		//1 -> enable; otherwise 0->disable
	
	private String v5="";
	private String v5_min="";
	private String v5_max="";
	
	private String v33="";
	private String v33_min="";
	private String v33_max="";
	
	private String v12="";
	private String v12_min="";
	private String v12_max="";
	
	
	/**
	 * Keys absent from the table become null and overwrite the "" defaults. The warning checks
	 * then hit a NullPointerException and report false.
	 */
	public SystemInfo(Hashtable table){
		system_temp=(String)table.get("system_temp");
		temp_warnning=(String)table.get("temp_warnning");
		fan=(String)table.get("fan");
		fan_warnning=(String)table.get("fan_warnning");
		smart_fan=(String)table.get("smart_fan");
		
		v5=(String)table.get("v5");
		v5_min=(String)table.get("v5_min");
		v5_max=(String)table.get("v5_max");
		
		v33=(String)table.get("v33");
		v33_min=(String)table.get("v33_min");
		v33_max=(String)table.get("v33_max");
		
		v12=(String)table.get("v12");
		v12_min=(String)table.get("v12_min");
		v12_max=(String)table.get("v12_max");
	}
	
	public void setSystemTemperature(String current, String warn){
		system_temp=current;
		temp_warnning=warn;
	}
	
	public void setFanStatus(String current, String warn, String s_fan){
		fan=current;
		fan_warnning=warn;
		smart_fan=s_fan;
	}
	
	public void setV3_3Voltage(String current, String min, String max){
		v33=current;
		v33_min=min;
		v33_max=max;
	}
	
	public void setV5Voltage(String current, String min, String max){
		v5=current;
		v5_min=min;
		v5_max=max;
	}
	
	public void setV12Voltage(String current, String min, String max){
		v12=current;
		v12_min=min;
		v12_max=max;
	}
	
	public String getSysTemp(){
		return system_temp;
	}	
	
	/**
	 * Warns when the temperature is above its warning value, compared as numbers. Any exception,
	 * such as a null value, yields false.
	 */
	public boolean isSysTempWarning(){
		try{
			if( Double.parseDouble(system_temp) > Double.parseDouble(temp_warnning) ){
				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			return false;
		}
	}
	
	public String getFanSpeed(){
		return fan;
	}
	
	/**
	 * A smart_fan value of "0" suppresses the fan warning regardless of speed. Any other value,
	 * including null, goes on to the speed comparison: a fan below its warning speed warns.
	 */
	public boolean isFanWarning(){
		try{
			if(SMART_FAN_DISABLE.equals(smart_fan)){
				return false;
			}else{
				if( Double.parseDouble(fan) < Double.parseDouble(fan_warnning) ){
					return true;
				}else{
					return false;
				}
			}
		}catch (Exception e){
			return false;
		}
	}
	
	/**
	 * Only the exact string "1" counts as enabled. Null or any other value is disabled.
	 */
	public boolean isSmartFanEnable(){
		if( SMART_FAN_ENABLE.equals(smart_fan) ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Each rail must lie strictly between its min and max, so a reading equal to a bound warns.
	 * Values are compared as numbers. A null field on any rail makes the whole check return false.
	 */
	public boolean isVoltageWarnning() {
		boolean v3_3_is_Warnning = false;
		boolean v5_is_Warnning = false;
		boolean v12_is_Warnning = false;
		
		try{
			if( Double.parseDouble(v33) > Double.parseDouble(v33_min) && Double.parseDouble(v33) < Double.parseDouble(v33_max)){
				v3_3_is_Warnning = false;
			}else{
				v3_3_is_Warnning = true;
			}
			
			if( Double.parseDouble(v5) > Double.parseDouble(v5_min) && Double.parseDouble(v5) < Double.parseDouble(v5_max)){
				v5_is_Warnning = false;
			}else{
				v5_is_Warnning = true;
			}
			
			if( Double.parseDouble(v12) > Double.parseDouble(v12_min) && Double.parseDouble(v12) < Double.parseDouble(v12_max)){
				v12_is_Warnning = false;
			}else{
				v12_is_Warnning = true;
			}
		
		}catch(Exception e){
			return false;
		}
		if(v3_3_is_Warnning || v5_is_Warnning || v12_is_Warnning ){
			return true;
		}else{
			return false;
		}
	}
	
	public static void main(String[] args){
		
	}
}
