/*
 * Drives a storage controller through the V4JNI singleton and then prepares a disk on the host.
 * Disk arrays and logical drives are created or deleted by packing string settings into maps and
 * passing them to V4JNI with fixed leading arguments. formatVolume writes a diskpart script and a
 * command file to the temp directory, runs the command file, and polls two reader threads until
 * both finish. It then calls assignVolumeInfo, which formats the new partition and registers it
 * through DSJNI. Both steps clear the shared isVolumeCreated flag when a reader reports an error.
 */
package com.alderia.v4.test;

import com.alderia.ds.jni.DSJNI;
import com.alderia.v4.jni.V4JNI;
import com.alderia.v4.structure.DAInfoGroup;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Wizard {

		public final static int DISK_ARRAY_ERROR_UNKNOWN = 0;
		private final String CMD_MACOS_DISKUTIL = "diskutil";
		private final String PARAMETER_MACOS_PARTITION = "partitionDisk";
		private final String PARAMETER_MACOS_JOURNALED_HFS_PLUS = "Journaled HFS+";
		/**
		 * Set to false by both formatVolume and assignVolumeInfo whenever either reader thread
		 * reports an error.
		 */
		private boolean isVolumeCreated = false;
		

		/**
		 * Create a test disk array from physical disks 129, 130 and 131.
		 */
		public void doCreateDA() {
			// The arguments are positional strings in createDiskArray's parameter order; each
			// inline note gives the map key the value ends up under.
			this.createDiskArray("1", //daAutoId
					"DA1", //DAName
					"0", //daID
					"1",//daMediaPatEnable
					"1",//daPDMEnable
					"3",//daNumOfPd
					"129,130,131" //daPDList
					);
		}

		/**
		 * Builds a fixed logical-drive request; each string lands under the key in its inline note
		 * and is passed on without being parsed.
		 */
		public void doCreateLD() {
			this.createLogicalDrive("1",//logDrvAutoId
					"1", //logDrvAutoSize
					"1", //logDrvAutoFit
					"0", //logDrvAutoRAIDLvl
					"0", 		//logDrvFlatId
					"0", 		// logDrvRaidLvl
					"128", 	//logDrvStripeSize
					"LDX",		//logDrvName
					"55555", 	//logDrvSize		
					"0", 		// logDrvAttributes
					"0", 		//logDrvInitType
					"0", 		//logDrvSecSizeCode
					"0", 		//logR5Algrothm
					"0", 		//logNumOfAxles
					"0", 		//logFragEndAddr
					"65535" 	//logPreferedctrlId
					);
		}

		/**
		 * Create Disk Array on the selected physical disks.
		 *
		 * @param id
		 *            (IN) Disk array ID
		 * @param name
		 *            (IN) Disk array name
		 * @return always true
		 */
		public boolean createDiskArray(
				String isAutoID,//(IN)auto create diskarray, "1":true, "0": false
				String name,//(IN)diskarray name
				String id,//(IN)diskarray id
				String mediaPatrlEnabled,//(IN)media patrol enable:1:true,"0":false
				String PDMEnabled,//(IN)PDM enable:1:true,"0":false
				String numOfPD,//(IN)number of PD
				String PDList//(IN)Physical disk list (ID)
				) {
			V4JNI v4 = V4JNI.getInstance();
			// The keys are handed as-is to addDiskArray, and the values stay strings, so the disk
			// list travels as one comma-separated text such as "129,130,131".
			Map daInfo = new HashMap();
			daInfo.put("daAutoId", isAutoID);
			daInfo.put("daName", name);
			daInfo.put("daId", id);
			daInfo.put("daMediaPatEnable", mediaPatrlEnabled);
			daInfo.put("daPDMEnable", PDMEnabled);
			daInfo.put("daNumOfPd", numOfPD);
			daInfo.put("daPdList", PDList);
			// The outcome of addDiskArray is not inspected, so the method returns true whatever
			// the call does.
			v4.addDiskArray(0, 0, daInfo);
			return true;
		}
		
		/**
		 * Packs the sixteen settings into one map and wraps it in a single-element list, because
		 * addLogDrv takes a list of drive descriptions. Like createDiskArray, it returns true
		 * without checking the call.
		 */
		public boolean createLogicalDrive(String autoID,
				String autoSize,
				String autoFit,
				String autoRAIDLevel,
				String flatID,
				String RAIDLevel,
				String stripeSize,
				String name ,
				String sectorSize,
				String attribute,
				String initType,
				String sectorSizeCode,
				String r5Algrothm,
				String numOfAxles,
				String fragmentEndAddr,
				String perferedCtrlID
				) {
			V4JNI v4 = V4JNI.getInstance();
			List logDrvInfo = new ArrayList();
			Map ld = new HashMap();
			ld.put("logDrvAutoId", autoID);
			ld.put("logDrvAutoSize", autoSize);
			ld.put("logDrvAutoFit", autoFit);
			ld.put("logDrvAutoRAIDLvl", autoRAIDLevel);
			ld.put("logDrvFlatId", flatID);
			ld.put("logDrvRaidLvl", RAIDLevel);
			ld.put("logDrvStripeSize", stripeSize);
			ld.put("logDrvName",  name);		
			// The sectorSize argument is stored under the logDrvSize key, unconverted.
			ld.put("logDrvSize", sectorSize);
			ld.put("logDrvAttributes", attribute);
			ld.put("logDrvInitType", initType);
			ld.put("logDrvSecSizeCode", sectorSizeCode);		
			ld.put("logR5Algrothm", r5Algrothm);	
			ld.put("logNumOfAxles", numOfAxles);	
			ld.put("logFragEndAddr", fragmentEndAddr);	
			ld.put("logPreferedctrlId", perferedCtrlID);	
			logDrvInfo.add(ld);
			v4.addLogDrv(0, 0, 0, logDrvInfo);
			return true;
		}

		/**
		 * Partitions and then formats the disk described by a hard-coded slice. It returns true
		 * only when the loop leaves through the branch where both readers have finished. A reader
		 * error, an interrupt or an I/O failure returns false.
		 */
		public boolean formatVolume() {

			Process p = null;
			boolean rtnValue = false;

			try {
				// TODO This is test only.
				SliceModel slice = new SliceModel("DS-VVVV4001", "NTFS", "100G");
				Map map = new HashMap();
				// The slice is its own key, since the script builders walk the key set and look up
				// each value.
				map.put(slice, slice);
				// Disk ID 1 becomes the target of "select disk" in the diskpart script.
				slice.setDiskID(1);
				File scriptFile = null;
				try {
					// Besides writing both scripts, this call assigns the slice its mount point.
					scriptFile = createMKpartitionScript("PRIMARY", map);

				} catch (IOException e) {

				}

				if (!scriptFile.exists()) {
				}

				String[] cmd = { scriptFile.getAbsolutePath() };

				// Both of the child's output streams are drained by reader threads so the child
				// cannot stall on a full pipe.
				p = Runtime.getRuntime().exec(cmd);
				InputStream is = p.getInputStream();
				InputStream es = p.getErrorStream();
				StringBuffer sb = new StringBuffer();

				errThread err = new errThread(es);
				inThread in = new inThread(is, sb);

				err.start();
				in.start();
				// keep polling until both reader threads are done
				while (true) {
					// The format step runs only once both readers have reached end of stream, so
					// the partition script has completed first.
					if (err.isThreadFinished() && in.isThreadFinished()) {
						assignVolumeInfo(map);
						break;
					} else {
						// The finish test comes before the error test, so output that sets an
						// error flag but finishes before a check still goes on to
						// assignVolumeInfo.
						Thread.sleep(1000);
						// An error clears isVolumeCreated and stops without formatting.
						if (err.hasError() || in.hasError()) {
							isVolumeCreated = false;
							return false;
						} else {
							continue;
						}
					}
				}
				rtnValue = true;
			} catch (InterruptedException ex) {
				Logger.getLogger(Wizard.class.getName()).log(Level.SEVERE, null, ex);
				rtnValue = false;
			} catch (IOException ex) {
				Logger.getLogger(Wizard.class.getName()).log(Level.SEVERE, null, ex);
				rtnValue = false;
			}

			return rtnValue;

		}

		/**
		 * delete the selected disk array.
		 *
		 * @param daIDList
		 *            (IN) Disk array ID list
		 * @return always true
		 */
		public boolean deleteDiskArray(String daIDList) {
			V4JNI v4 = V4JNI.getInstance();
			v4.delDiskArray(0, 0, daIDList);
			return true;
		}

		/**
		 * delete the selected Logical Disk.
		 *
		 * @param daID
		 *            (IN) Disk array ID
		 * @param ldIDList
		 *            (IN) Logical disk list
		 * @return always true
		 */
		public boolean deleteLogicalDisk(int daID, String ldIDList) {
			V4JNI v4 = V4JNI.getInstance();
			v4.delLogDrv(0, 0, daID, ldIDList);
			return true;
		}

		/**
		 * Writes two files to the temp directory: a diskpart script with select disk, clean and
		 * create partition for each slice, and a command file that runs diskpart on that script.
		 * It returns the command file. FileWriter truncates, so each call overwrites both files.
		 */
		private File createMKpartitionScript(String partitionScheme, Map sliceMap)
				throws IOException {

			File scriptMkPartition = new File(System.getProperty("java.io.tmpdir")
					+ File.separator + "mkPartition.cmd");
			if (!scriptMkPartition.exists()) {
				scriptMkPartition.createNewFile();
			}
			String newLine = System.getProperty("line.separator");

			// diskpart command script
			File diskPartScript = new File(System.getProperty("java.io.tmpdir")
					+ File.separator + "diskpart.script");

			if (!diskPartScript.exists()) {
				diskPartScript.createNewFile();
			}

			FileWriter fwDiskPart = new FileWriter(diskPartScript);
			FileWriter fwMkPartition = new FileWriter(scriptMkPartition);

			fwMkPartition.write("chcp 437 " + newLine);
			fwMkPartition.write("diskpart  /s " + diskPartScript.getAbsolutePath()
					+ newLine);

			int counter = 0;
			// Free letters come in order from C to Z, and the counter takes one per slice, so the
			// nth slice gets the nth free letter. More slices than free letters makes get throw.
			Vector deviceLeter = this.getAvailableDeviceLetter();
			Iterator it = sliceMap.keySet().iterator();
			Object key = null;
			while (it.hasNext()) {
				key = it.next();
				SliceModel model = (SliceModel) sliceMap.get(key);
				// substring(0, 2) turns, for example, "E:\" into "E:".
				model.setMountPoint(((String) deviceLeter.get(counter)).substring(
						0, 2));

				fwDiskPart
						.write("select disk "
								+ Integer.toString(model.getDiskID()) + newLine);
				fwDiskPart.write("clean" + newLine);
				fwDiskPart.write("create partition " + partitionScheme + newLine);

				counter++;
			}

			// Both writers are closed before returning so the files are complete when the command
			// file runs.
			fwDiskPart.flush();
			fwDiskPart.close();

			fwMkPartition.flush();
			fwMkPartition.close();

			return scriptMkPartition;
		}

		/**
		 * Formats the partition that was just created. It gets the volume name for the slice's
		 * disk from DSJNI and writes a format command into a second command file, then runs it.
		 * After both readers finish, it records the slice name against the volume through
		 * setVolumeInfo. On a reader error it clears isVolumeCreated and skips setVolumeInfo.
		 */
		private void assignVolumeInfo(Map sliceMap) {
			try {
				DSJNI dsjni = DSJNI.getInstance();
				File scriptMkPartition2;
				String newLine = System.getProperty("line.separator");

				FileWriter fwMkPartition;
				int counter = 0;
				Iterator sliceIterator = sliceMap.keySet().iterator();
				Object key = null;
				SliceModel model = null;
				// After this loop, model is the last slice iterated; with the single slice
				// formatVolume builds, that is the only one.
				while (sliceIterator.hasNext()) {
					key = sliceIterator.next();
					model = (SliceModel) sliceMap.get(key);
					counter++;
				}

				String volumeName = dsjni.getVolumeName(model.getDiskID());
				// drop the trailing character of the volume name
				String volumeNameNoTail = volumeName.substring(0,
						volumeName.length() - 1);

				scriptMkPartition2 = new File(System.getProperty("java.io.tmpdir")
						+ File.separator + "mkPartition2.cmd");
				if (!scriptMkPartition2.exists()) {
					scriptMkPartition2.createNewFile();
				}
				fwMkPartition = new FileWriter(scriptMkPartition2);
				fwMkPartition.write("chcp 437 " + newLine);
				// Yields, for example, "format <name> /fs:NTFS /q /y": the trimmed volume name
				// plus the slice's file system, with a quick format and no confirmation prompt.
				String cmds = "format " + volumeNameNoTail + " /fs:"
						+ model.getFileSystemType() + " /q" + " /y ";
				fwMkPartition.write(cmds);

				fwMkPartition.flush();
				fwMkPartition.close();
				Process p = null;
				p = Runtime.getRuntime()
						.exec(scriptMkPartition2.getAbsolutePath());
				InputStream is = p.getInputStream();
				InputStream es = p.getErrorStream();
				StringBuffer sb = new StringBuffer();

				errThread err = new errThread(es);
				inThread in = new inThread(is, sb);

				err.start();
				in.start();
				while (true) {
					if (err.isThreadFinished() && in.isThreadFinished()) {
						// setVolumeInfo receives the untrimmed volume name, not the one passed to
						// format.
						dsjni.setVolumeInfo(volumeName, model.getSliceName());
						break;

					} else {
						try {
							Thread.sleep(1000);
							if (err.hasError() || in.hasError()) {
								isVolumeCreated = false;
								break;
							} else {
								continue;
							}
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Lists the roots C:\ through Z:\ and removes each one that File.listRoots reports.
		 * Matching uses the root's toString form, such as "D:\". The result holds the unused
		 * letters in alphabetical order; A and B are never offered.
		 */
		private Vector getAvailableDeviceLetter() {

			Vector avaliableRoot = new Vector();
			File[] usedRoot = null;

			usedRoot = File.listRoots();
			for (int i = 'C'; i <= 'Z'; i++) {
				avaliableRoot.addElement((char) i + ":\\");
			}
			// remove all exist device root
			for (int i = 0; i < usedRoot.length; i++) {
				if (avaliableRoot.indexOf(usedRoot[i].toString()) != -1) {
					avaliableRoot.remove(avaliableRoot.indexOf(usedRoot[i]
							.toString()));
				}

			}
			avaliableRoot.trimToSize();
			return avaliableRoot;
		}

		/**
		 * Runs discovery, fetches the disk arrays with fixed arguments 0, 0 into a list, then
		 * parses and prints them through DAInfoGroup.
		 */
		public static void main(String[] args) {
			V4JNI v4 = V4JNI.getInstance();
			v4.discover();
			List list = new ArrayList();
			v4.getDiskArrays(0, 0, list);
			System.out.println("original array : " + list);
			DAInfoGroup daInfoGroup = new DAInfoGroup();
			daInfoGroup.parseDAInfo(list);
			// print disk array info at command line...
			daInfoGroup.printDAInfoList();
			
			Wizard wizard = new Wizard();
			
		}

}
