/*
 * Displays live DAS enclosure readings (fan speed, temperature and three voltage rails) and the
 * firmware version as title/value label pairs. init asks DSJNI for a sensor map keyed by names
 * such as m_fan_1 and formats each value into its label. It then calls checkEnclosureStatus, which
 * takes a second reading and colours each value red when it is outside the DasManagement limits
 * and white otherwise. The constructor builds the labels before calling init, and setRemainTime
 * calls init again, so each call refreshes the whole panel. If the device is missing or the sensor
 * read fails, the labels keep their previous text, which is "0" and "none" at start.
 */
package com.alderia.smartNavi.plugins.dasmanagement;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.commonAction.DASChecker;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

public class SystemInformation extends JPanel implements SubpluginInterface{
	
	private MainResource mainResource;
	
	/**
	 * Package-visible thread handle; stopRefresh interrupts it only when it is non-null and alive.
	 */
	Thread refresh;
	
	public ResourceBundle resourceBundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/dasmanagement/bundle/ResourceBundle");
	
	public SystemInformation(MainResource mainResource)
	{
		this.mainResource = mainResource ;
		// initComponents must run before init, because init writes to the value labels it creates.
		initComponents();
		init();
		fanSpeedTitle.setText(resourceBundle.getString("Fan Speed"));
		enclTempTitle.setText(resourceBundle.getString("Enclosure Temperature"));
		voltage33Title.setText(resourceBundle.getString("Voltage 3.3"));
		voltage5Title.setText(resourceBundle.getString("Voltage 5"));
		voltage12Title.setText(resourceBundle.getString("Voltage 12"));
		FirmwareVersionTitle.setText(resourceBundle.getString("Firmware Version"));
	}	
	
	public void init(){
		// The pattern "#.#" keeps at most one decimal and drops a trailing zero, so 5.0 prints as
		// 5 and 3.312 as 3.3.
		java.text.NumberFormat f = new java.text.DecimalFormat("#.#");
		DSJNI dsJni = DSJNI.getInstance();	
		int errorCode ;
		Map sensorData = new HashMap();
		if(!DASChecker.checkDASExistence(mainResource,"DASManagement-SystemInformation-init()"))
			return;
		
		// getSensorData fills sensorData in place. Any non-zero result leaves every label
		// unchanged and skips the colour check.
		errorCode = dsJni.getSensorData(sensorData);
		if(errorCode != 0)
			return;
        
		// Each value must be present as a String. A missing key yields null, which prints here as
		// "null RPM", while the parse calls below throw on it.
		fanSpeedValueLB.setText((String)sensorData.get("m_fan_1") + " RPM");
		
		int tempF = 0;
		// Converts Celsius to Fahrenheit in integer arithmetic. Multiplying before dividing delays
		// truncation to the single division: 37 gives 37*9 = 333, then 333/5 = 66, then 66+32 =
		// 98.
		tempF = (Integer.parseInt((String)sensorData.get("m_temperature_1")) ) * 9/5 + 32 ;
		
		// Shows both scales, for example 37℃ / 98℉, using the Unicode degree-Celsius and
		// degree-Fahrenheit signs.
		enclTempValueLB.setText((String)sensorData.get("m_temperature_1") + "\u2103 / "  + tempF + "\u2109");
		
		// Readings are divided by 1000 before formatting, so a raw 3312 becomes 3.312 and shows as
		// 3.3V, and 12096 becomes 12.096 and shows as 12.1V.
		voltageValue33LB.setText(f.format((Float.parseFloat((String)sensorData.get("m_voltage_3_3")) / 1000.0F) ) + "V");
		voltageValue5LB.setText(f.format((Float.parseFloat((String)sensorData.get("m_voltage_5")) / 1000.0F) ) + "V");
    	voltageValue12LB.setText(f.format((Float.parseFloat((String)sensorData.get("m_voltage_12")) / 1000.0F) ) + "V");
    	
    	FirmwareVersionValueLB.setText(dsJni.getFirmwareVersion());
    	
    	// Runs last so the colours apply after the texts are set. It makes its own DSJNI read
    	// instead of reusing sensorData, so the colours reflect that second reading.
    	checkEnclosureStatus();    	
    }
	
	/**
	 * Interrupts the refresh thread only when one is set and still alive. An interrupt only
	 * signals the thread, which has to check its interrupt status in order to stop.
	 */
	public void stopRefresh(){
		if(refresh != null && refresh.isAlive())
			refresh.interrupt();
	}
	
	/**
	 * Refreshes the panel by rerunning init, which re-reads the sensors and firmware version and
	 * reapplies the colours.
	 */
	public void setRemainTime(String LCDTime){
		init();
	}
	
	/**
	 * Compares raw sensor integers against the DasManagement limits, before any of the division by
	 * 1000 used for display, and sets each value label red or white.
	 */
	private void checkEnclosureStatus(){
		int fanSpeed;
		int sensorTemp;
		int voltage_v33;
		int voltage_v5;
		int voltage_v12;
		Map sensorData = new HashMap();
		DSJNI dsJni = DSJNI.getInstance();
		// A failed read prints a message and returns, so the colours from the previous check stay.
		int errorCode = dsJni.getSensorData(sensorData);
		if(errorCode != 0){
			System.out.println("Sensor Data:can not get!");
			return;
		}
		
		// Integer.valueOf requires whole-number text. A value with a decimal point, which init's
		// parseFloat would accept, throws NumberFormatException here.
		fanSpeed		= Integer.valueOf((String)sensorData.get("m_fan_1"));
		sensorTemp		= Integer.valueOf((String)sensorData.get("m_temperature_1"));
		voltage_v33		= Integer.valueOf((String)sensorData.get("m_voltage_3_3"));
		voltage_v5		= Integer.valueOf((String)sensorData.get("m_voltage_5"));
		voltage_v12		= Integer.valueOf((String)sensorData.get("m_voltage_12"));
		
		System.out.println("=======================================");
		System.out.println("Get voltage from DAS by DAS Management");
		System.out.println("voltage 3.3 : " + voltage_v33);
		System.out.println("voltage 5 : " + voltage_v5);
		System.out.println("voltage 12 : " + voltage_v12);
		System.out.println("=======================================");
		
		// Fan speed is flagged only while smart fan is disabled: then a speed below 1500 is red,
		// so 1499 turns red and 1500 stays white. With smart fan on, the label is always white.
		if(dsJni.getSmartFanStatus() == DSJNI.SMART_FAN_DISABLED){
			if (fanSpeed < 1500) {
				fanSpeedValueLB.setForeground(Color.RED);
			} else {
				fanSpeedValueLB.setForeground(Color.WHITE);
			}
		}
		else{
			fanSpeedValueLB.setForeground(Color.WHITE);
		}
		// Reaching the limit counts as over, so a temperature equal to DasManagement.SENSOR_TEMP
		// is already red.
		if (sensorTemp >= DasManagement.SENSOR_TEMP) {
			enclTempValueLB.setForeground(Color.RED);
		} else {
			enclTempValueLB.setForeground(Color.WHITE);
		}
		// Each voltage range is inclusive at both ends. A reading equal to its LOW or HIGH bound
		// stays white, and anything outside the range turns red.
		if (voltage_v33 <= DasManagement.ENCLOSURE_3_3V_HIGH && voltage_v33 >= DasManagement.ENCLOSURE_3_3V_LOW) {
			voltageValue33LB.setForeground(Color.WHITE);
		} else {
			voltageValue33LB.setForeground(Color.RED);
		}
    	if (voltage_v5 <= DasManagement.ENCLOSURE_5V_HIGH && voltage_v5 >= DasManagement.ENCLOSURE_5V_LOW) {
    		voltageValue5LB.setForeground(Color.WHITE);
    	} else {
    		voltageValue5LB.setForeground(Color.RED);
    	}
    	if (voltage_v12 <= DasManagement.ENCLOSURE_12V_HIGH && voltage_v12 >= DasManagement.ENCLOSURE_12V_LOW) {
    		voltageValue12LB.setForeground(Color.WHITE);
    	} else {
    		voltageValue12LB.setForeground(Color.RED);
    	}
    	
    }
	
	/**
	 * Creates the six title/value label pairs and a separator, all styled with white 14-point
	 * Dialog text. Value labels start as "0" and the firmware value as "none" until init fills
	 * them.
	 */
	private void initComponents() {
		fanSpeedTitle = new JLabel();
		fanSpeedValueLB = new JLabel();
		enclTempTitle = new JLabel();
		enclTempValueLB = new JLabel();
		voltage33Title = new JLabel();
		voltageValue33LB = new JLabel();
		voltage5Title = new JLabel();
		voltageValue5LB = new JLabel();
		voltage12Title = new JLabel();
		voltageValue12LB = new JLabel();
		firmwareSeparator = new JSeparator();
		FirmwareVersionTitle = new JLabel();
		FirmwareVersionValueLB = new JLabel();
		
		fanSpeedTitle.setFont(new java.awt.Font("Dialog", 0, 14));
		fanSpeedTitle.setForeground(new Color(255, 255, 255));
		fanSpeedTitle.setText(resourceBundle.getString("Fan Speed"));
		fanSpeedValueLB.setBackground(new Color(255, 204, 204));
		fanSpeedValueLB.setFont(new java.awt.Font("Dialog", 0, 14));
		fanSpeedValueLB.setForeground(new Color(255, 255, 255));
		fanSpeedValueLB.setText("0");
		enclTempTitle.setFont(new java.awt.Font("Dialog", 0, 14));
		enclTempTitle.setForeground(new Color(255, 255, 255));
		enclTempTitle.setText(resourceBundle.getString("Enclosure Temperature"));
		enclTempValueLB.setBackground(new Color(255, 204, 204));
		enclTempValueLB.setFont(new java.awt.Font("Dialog", 0, 14));
		enclTempValueLB.setForeground(new Color(255, 255, 255));
		enclTempValueLB.setText("0");
		voltage33Title.setFont(new java.awt.Font("Dialog", 0, 14));
		voltage33Title.setForeground(new Color(255, 255, 255));
		voltage33Title.setText(resourceBundle.getString("Voltage 3.3"));
		voltageValue33LB.setBackground(new Color(255, 204, 204));
		voltageValue33LB.setFont(new java.awt.Font("Dialog", 0, 14));
		voltageValue33LB.setForeground(new Color(255, 255, 255));
		voltageValue33LB.setText("0");
		voltage5Title.setFont(new java.awt.Font("Dialog", 0, 14));
		voltage5Title.setForeground(new Color(255, 255, 255));
		voltage5Title.setText(resourceBundle.getString("Voltage 5"));
		voltageValue5LB.setBackground(new Color(255, 204, 204));
		voltageValue5LB.setFont(new java.awt.Font("Dialog", 0, 14));
		voltageValue5LB.setForeground(new Color(255, 255, 255));
		voltageValue5LB.setText("0");
		voltage12Title.setFont(new java.awt.Font("Dialog", 0, 14));
		voltage12Title.setForeground(new Color(255, 255, 255));
		voltage12Title.setText(resourceBundle.getString("Voltage 12"));
		voltageValue12LB.setBackground(new Color(255, 204, 204));
		voltageValue12LB.setFont(new java.awt.Font("Dialog", 0, 14));
		voltageValue12LB.setForeground(new Color(255, 255, 255));
		voltageValue12LB.setText("0");
		FirmwareVersionTitle.setFont(new java.awt.Font("Dialog", 0, 14));
		FirmwareVersionTitle.setForeground(new Color(255, 255, 255));
		FirmwareVersionTitle.setText(resourceBundle.getString("Firmware Version"));
		FirmwareVersionValueLB.setBackground(new Color(255, 204, 204));
		FirmwareVersionValueLB.setFont(new java.awt.Font("Dialog", 0, 14));
		FirmwareVersionValueLB.setForeground(new Color(255, 255, 255));
		FirmwareVersionValueLB.setText("none");
		
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally the titles share a first column with fixed widths of 185-186 px. The values
		// sit in a second column after a 39-40 px gap, with fixed widths of 115-116 px. The
		// separator spans the width with 10 px margins and stretches.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(voltage12Title, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
					.add(FirmwareVersionTitle, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
					.add(voltage5Title, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
					.add(voltage33Title, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
					.add(enclTempTitle, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
					.add(fanSpeedTitle, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE))
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(39, 39, 39)
						.add(fanSpeedValueLB, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(40, 40, 40)
						.add(enclTempValueLB, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(39, 39, 39)
						.add(voltageValue33LB, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(39, 39, 39)
						.add(voltageValue5LB, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(39, 39, 39)
						.add(voltageValue12LB, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
					.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(40, 40, 40)
						.add(FirmwareVersionValueLB, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
			.add(layout.createSequentialGroup()
				.add(10, 10, 10)
				.add(firmwareSeparator, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
				.add(10, 10, 10))
		);
		// Vertically each title and its value share a row whose value label is fixed at 20 px, and
		// rows are 9 px apart. The separator comes before the firmware row, and a final gap of at
		// least 99 px takes up any extra height.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(fanSpeedTitle)
					.add(fanSpeedValueLB, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.add(9, 9, 9)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(enclTempTitle)
					.add(enclTempValueLB, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.add(9, 9, 9)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(voltage33Title)
					.add(voltageValue33LB, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.add(9, 9, 9)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(voltage5Title)
					.add(voltageValue5LB, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.add(9, 9, 9)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(voltage12Title)
					.add(voltageValue12LB, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.add(9, 9, 9)
				.add(firmwareSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
				.add(10, 10, 10)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(FirmwareVersionTitle)
					.add(FirmwareVersionValueLB, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(99, Short.MAX_VALUE))
		);
	}
	
	/**
	 * refreshUI does nothing, and getProperty returns the same id as getName for any key.
	 */
	public void refreshUI(){}
	public String getProperty(String key){ return "DAS_SystemInformation"; }
	public String getName(){ return "DAS_SystemInformation"; }
	/**
	 * Every event type is answered with false, whereas the Setting panel answers true.
	 */
	public boolean DispatchEvent(int type){ return false; }
	
	private JLabel FirmwareVersionTitle;
	private JLabel FirmwareVersionValueLB;
	private JLabel enclTempTitle;
	private JLabel enclTempValueLB;
	private JLabel fanSpeedTitle;
	private JLabel fanSpeedValueLB;
	private JSeparator firmwareSeparator;
	private JLabel voltage12Title;
	private JLabel voltage33Title;
	private JLabel voltage5Title;
	private JLabel voltageValue12LB;
	private JLabel voltageValue33LB;
	private JLabel voltageValue5LB;
}
