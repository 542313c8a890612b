/*
 * Runs one background thread that asks DSJNI every 15 seconds for per-disk temperatures and SMART
 * status, and lets UI code read the latest values by port index. getInstance creates the single
 * instance lazily, and its constructor starts polling at once. Each poll replaces temperatureList
 * and smartStatusList, then passes the temperatures through checkTemperatureAvailable, which uses
 * previousTemperatureList and the per-disk error counters to hide short runs of zero readings. The
 * readers wait in one-second sleeps until the first poll has finished. cancelDetect and
 * startDetect stop and restart the thread.
 */
package com.alderia.smartNavi.plugins.das.volumeconfiguration;

import com.alderia.ds.jni.DSJNI;
import com.alderia.smartNavi.plugin.MainResource;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/* Singleton for monitor disk temperature.
 *
 * Purpose - 
 * Hides single failed temperature reads from the DSJNI result. 
 * Monitor every disk temperature every 15 seconds. 
 *            
 */
public class DiskTemperatureMonitor 
{
	/**
	 * Holds the last value returned by getDiskTemperature, in degrees Celsius.
	 */
	int diskTemperature = -1 ;
	static DiskTemperatureMonitor diskTemperatureMonitor = null;
	/**
	 * Last nonzero reading per disk, with exactly four slots created in the constructor, so the
	 * smoothing assumes at most four disks.
	 */
	List previousTemperatureList ;
	List temperatureList;
	List smartStatusList ;
	/**
	 * Set by the polling thread after its first full poll; the reader methods wait for it before
	 * touching the lists. cancelDetect does not clear it.
	 */
	boolean isReadyToGetTemperature = false;
	Thread scanTemperature;
	MainResource mainResource;
	private boolean isFinish = true;
	ResourceBundle bundle = 
		ResourceBundle.getBundle("com/alderia/smartNavi/plugins/das/volumeconfiguration/resource/MainBundle");
	/**
	 * Counts consecutive zero readings per disk; each is reset by a nonzero reading.
	 */
	int disk0_err_times = 0;
	int disk1_err_times = 0;
	int disk2_err_times = 0;
	int disk3_err_times = 0;
	
	
	/**
	 * Seeds four zero slots so that a zero reading on the very first poll stays zero.
	 */
	public DiskTemperatureMonitor(MainResource mainResource)
	{
		this.mainResource = mainResource;
		previousTemperatureList = new ArrayList() ;
		previousTemperatureList.add(Integer.valueOf(0));
		previousTemperatureList.add(Integer.valueOf(0));
		previousTemperatureList.add(Integer.valueOf(0));
		previousTemperatureList.add(Integer.valueOf(0));
		
		startDetect();
	}
	
	
	/**
	 * Starts a new polling thread unless one is running.
	 */
	public void startDetect()
	{
		if(scanTemperature != null)
			return;
		final DSJNI dsjni = DSJNI.getInstance();
		scanTemperature = new Thread(new Runnable()
		{
			public void run()
			{
				// The loop below ends only through InterruptedException from Thread.sleep, which
				// is raised when cancelDetect interrupts the thread. If the interrupt arrives
				// during a DSJNI call, the flag stays set and the next sleep throws at once.
				isFinish = false;
				try
				{
					while(true)
					{
						
						long diskStrctMgrData = dsjni.getDiskTemp();
						
						temperatureList = DSJNI.getDiskTempList(diskStrctMgrData);
						// Runs before the ready flag is set, so readers only ever see lists that
						// have already been smoothed.
						checkTemperatureAvailable();
						smartStatusList = DSJNI.getDiskSMARTStatusList(diskStrctMgrData) ;
						isReadyToGetTemperature = true;
						
						Thread.sleep( 15000 );
					}
				}
				catch (InterruptedException ex)
				{
					isFinish = true;
				}
			}
	
		});
		
		scanTemperature.start();
	}
	
	
	
	/**
	 * A reading of 0 is treated as a failed read and replaced by the value in
	 * previousTemperatureList; a nonzero reading is kept there and clears that disk's failure count.
	 */
	private void checkTemperatureAvailable()
	{
		// Trace for disk 0: it reads 40, then zero four times in a row. The first three zeros are
		// each replaced by 40, with counts 1, 2 and 3. On the fourth zero the count reaches 4,
		// recordFailTimes puts 0 back, and the UI shows the value as unknown. Any nonzero reading
		// stores that reading and resets the count.
		for(int i=0 ; i<temperatureList.size() ; i++)
		{
			int temperature = ((Integer)temperatureList.get(i)).intValue() ;
			
			if ( temperature == 0)
			{
				temperature = ((Integer)previousTemperatureList.get(i)).intValue();
				// Removing and then inserting at the same index replaces the element while keeping
				// each disk at its own index.
				temperatureList.remove(i);
				temperatureList.add(i, new Integer (temperature));
				
				recordFailTimes( i ) ;
			}
			else
			{
				previousTemperatureList.set(i, Integer.valueOf(temperature));
				resetFailTimes( i ) ;
			}
		}
	}
	
	
	/**
	 * Called right after a zero was replaced by the previous value. Only indexes 0 to 3 are
	 * counted; higher indexes fall through the switch unchanged.
	 */
	private void recordFailTimes( int index )
	{
		switch( index )
		{
			case 0:
				disk0_err_times++;
				
				if ( disk0_err_times > 3)
				{
					temperatureList.remove(index);
					temperatureList.add(index, new Integer (0) );
				}
				break;
			case 1:
				disk1_err_times++;
				
				if ( disk1_err_times > 3)
				{
					temperatureList.remove(index);
					temperatureList.add(index, new Integer (0) );
				}
				break;
			case 2:
				disk2_err_times++;
				
				if ( disk2_err_times > 3)
				{
					temperatureList.remove(index);
					temperatureList.add(index, new Integer (0) );
				}
				break;
			case 3:
				disk3_err_times++;
				
				if ( disk3_err_times > 3)
				{
					temperatureList.remove(index);
					temperatureList.add(index, new Integer (0) );
				}
				break;
		}
	}
	
	private void resetFailTimes( int index )
	{
		switch( index )
		{
			case 0:
				disk0_err_times = 0;
				break;
			case 1:
				disk1_err_times = 0;
				break;
			case 2:
				disk2_err_times = 0;
				break;
			case 3:
				disk3_err_times = 0;
				break;
		}
	}
	
	
	public boolean isFinish() { return isFinish; }
	
	
	/**
	 * Creates the instance on the first call. Later calls return that same instance and ignore
	 * their argument.
	 */
	public static DiskTemperatureMonitor getInstance( MainResource mainResource )
	{
		if ( diskTemperatureMonitor == null)
		{
			diskTemperatureMonitor = new DiskTemperatureMonitor( mainResource);
		}
		return diskTemperatureMonitor;
	}
	
	
	
	/**
	 * If the waiting thread is interrupted, the loop stops waiting and the list is read in
	 * whatever state it is in.
	 */
	public int getDiskTemperature(int portID, JLabel showTemperatureLabel)
	{
		
		while ( true ) 
		{
			if ( isReadyToGetTemperature ) 
				break ;
			else
			{
				try 
				{
					Thread.sleep(1000);
				} 
				catch (InterruptedException ex) 
				{
					break;
				}
			}
		}
		
		diskTemperature = ((Integer)temperatureList.get( portID )).intValue() ;
		
		// A value of 0 means unknown, either from the device or after more than three failed
		// reads. Fahrenheit uses integer arithmetic and truncates: 41 °C gives 41*9=369, 369/5=73,
		// 73+32=105 °F, where the exact value is 105.8.
		if( diskTemperature != 0 )
		{
			int fahrenheit = diskTemperature * 9 / 5 + 32 ;
			String description = diskTemperature + "\u2103 / " + fahrenheit + "\u2109";
			showTemperatureLabel.setText(description);
		}
		else
		{		
			showTemperatureLabel.setText( bundle.getString("Unknown") + " / " +
					bundle.getString("Unknown") );
		}
		
		return diskTemperature ;
	}
	
	
	/**
	 * Uses the same wait as getDiskTemperature, then returns the SMART entry for that port as
	 * reported by DSJNI. The initial true value is always overwritten.
	 */
	public Boolean getDiskSMARTStatus( final int portID )
	{
		Boolean isHealth = new Boolean(true);
		
		while ( true ) 
		{
			if ( isReadyToGetTemperature ) 
				break ;
			else
			{
				try 
				{
					Thread.sleep(1000);
				} 
				catch (InterruptedException ex) 
				{
					break;
				}
			}
		}
		
		isHealth = (Boolean)smartStatusList.get( portID );
		
		return isHealth;
	}
	
	
	
	/**
	 * Stops the polling thread; startDetect starts a new one.
	 */
	public void cancelDetect()
	{
		if(scanTemperature != null)
			scanTemperature.interrupt();
		// Clearing the reference lets a later startDetect create a fresh thread. isFinish turns
		// true only once the old thread has actually left its loop.
		scanTemperature = null;
	}

}
