/*
 * Runs the diskutil partitionDisk command to lay out a disk and records in isVolumeCreated whether
 * it succeeded. One overload passes a single Journaled HFS+ partition straight to the process as
 * an argument array. The other rescans the device, builds a multi-slice command from a map of
 * SliceModel entries, writes it to a temporary script and runs that with sh. Both attach an
 * errThread and an inThread to the process streams and poll them, and any error-stream line,
 * interrupt or I/O failure leaves the result false.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VolumeCreator {
	private final String CMD_DISKUTIL ="diskutil";
	private final String PARAMETER_PARTITION = "partitionDisk";
	private final String PARAMETER_JOURNALED_HFS_PLUS = "Journaled HFS+";
	private final String PARAMETER_HFS = "HFS";
	/**
	 * Holds the outcome of the last createVolume call; the early return after failed rescans
	 * leaves the previous value untouched.
	 */
	private boolean isVolumeCreated = false;
	MainResource mr = null;


	public VolumeCreator(MainResource mr){
		this.mr = mr;
	}

	public VolumeCreator(){
	}

	public  void createVolume(DSRaidModel model,String volumeName){
		try{
			Process p = null;
	          String[] cmd = null;

              // Asks for exactly one partition, named volumeName and sized by the model's capacity
              // string as given.
              cmd = new String[] {CMD_DISKUTIL, PARAMETER_PARTITION,model.getDiskID() , "1", PARAMETER_JOURNALED_HFS_PLUS, volumeName, model.getCapacity()};

	          p = Runtime.getRuntime().exec(cmd);
	          p.waitFor();
	             InputStream is = p.getInputStream();
	             InputStream es = p.getErrorStream();
	          StringBuffer sb = new StringBuffer();

	          errThread err = new errThread(es);
	          inThread  in  = new inThread(is,sb);
	          err.start();
	          in.start();
	          boolean finished = false;
	          // Polls every 100 ms until both readers report finished; success only when the error
	          // stream produced no line.
	          while(!finished){
	        	  if(err.isThreadFinished() && in.isThreadFinished()){
	        		  if(err.hasError()){
	        			  this.isVolumeCreated = false;
	        			  finished = true;
	        		  }else{
	        			  this.isVolumeCreated = true;
	        			  finished = true;
	        		  }
	        	  }else{
	        		  Thread.sleep(100);
	        	  }
	          }
		}catch(InterruptedException ex){
			isVolumeCreated = false;
		}
		catch(IOException ex){
			isVolumeCreated = false;
		}
	}
	public static void main(String[] arg){
		DSDeviceParser parser = new DSDeviceParser(null);
		DSRaidModel mod = parser.searchDevice(1);
		Map map = new HashMap();
		SliceModel model = new SliceModel("Partition 1","HFS+","100");
		map.put(model.getSliceName(),model);
		VolumeCreator gen = new VolumeCreator();
		gen.createVolume(mod,"GPTFormat",map,1);

	}

	// escapes a value for use inside double quotes in a shell script
	private static String escapeForShell(String value){
		String s = String.valueOf(value);
		// Backslashes are escaped first so the backslashes added for quotes, dollar signs and
		// backticks are not doubled; String.valueOf turns a null into the text "null".
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
	}

	/**
	 * The disk ID comes from the model argument, while the capacity used for slice sizes comes
	 * from a fresh searchDevice(searchType) scan.
	 */
	public  void createVolume(DSRaidModel model,String partitionScheme, Map sliceMap,int searchType){
		try{
			DSDeviceParser parser = new DSDeviceParser(mr);
			DSRaidModel mod = parser.searchDevice(searchType);
			int times = 0;
			// times++>10 first holds when times is 11, so up to 11 rescans follow the first, each
			// followed by a one-second sleep, before giving up.
			while(mod.hasError()){
				if(times++>10){
					return;
				}
				mod = parser.searchDevice(searchType);
				Thread.sleep(1000);
			}

			String capString = mod.getCapacity();

			Process p = null;
	          StringBuffer sb = new StringBuffer();
	                Iterator it = sliceMap.keySet().iterator();
	                Object key = null;
	          sb.append("diskutil ");
	          sb.append("partitionDisk ");
	              sb.append("\""+escapeForShell(model.getDiskID())+"\" ");
	              // Slices are emitted in the map's iteration order, which a HashMap does not
	              // define.
	              sb.append(sliceMap.size()+ " ");
	              sb.append("\""+escapeForShell(partitionScheme)+"\" ");
	          while(it.hasNext()){
	        	  key = it.next();
	        	  SliceModel sm = (SliceModel)sliceMap.get(key);
	        	  sb.append("\""+escapeForShell(sm.getFileSystemType())+"\" ");
	        	  sb.append("\""+escapeForShell(sm.getSliceName())+"\" ");
	        	  // the slice gets its percentage of the disk capacity, in bytes like capString
	        	  sb.append(new BigInteger(capString.substring(0, capString.length()-1)).multiply(BigInteger.valueOf(Integer.parseInt(sm.getCapacity()))).divide(BigInteger.valueOf(100))+"b ");
	          }

	          // createTempFile already creates the file, so the existence check below normally
	          // does nothing.
	          File shFile = File.createTempFile("createRaid", ".sh");
	          if(!shFile.exists()){
	        	  shFile.createNewFile();
	          }
	          String cmd1 = sb.toString();
	          FileWriter fw = new FileWriter(shFile);
	          fw.write("#!bin/sh\n");
	          fw.write(cmd1);
	          fw.write("\n");
	          fw.flush();
	          fw.close();
	          System.out.println("==========================================");
	          System.out.println("=========command string : "+cmd1);
	          System.out.println("==========================================");
	          // Running through sh lets the shell split the double-quoted arguments built above.
	          p = Runtime.getRuntime().exec(new String[] {"sh", shFile.getAbsolutePath()});
	          p.waitFor();
	             InputStream is = p.getInputStream();
	             InputStream es = p.getErrorStream();
	          sb = new StringBuffer();

	          errThread err = new errThread(es);
	          inThread  in  = new inThread(is,sb);
	          err.start();
	          in.start();
	          // stops waiting as soon as the error stream has reported output
	          do{
	        	  if(err.isThreadFinished() && in.isThreadFinished()){
	        		  this.isVolumeCreated = !err.hasError();
	        		  return;
	        	  }
	        	  Thread.sleep(1000);
	          }while(!err.hasError());
	          this.isVolumeCreated = false;

		}
		catch(InterruptedException ex){
			isVolumeCreated = false;
		}
		catch(IOException ex){
			isVolumeCreated = false;
		}
	}
	public boolean isVolumeCreated(){
		return isVolumeCreated;
	}
}
