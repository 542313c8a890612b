/*
 * Builds a Swing tree of folders whose children are created lazily: the first getChildCount call
 * runs defineChildNodes, which either lists local directories through java.io.File or asks the NAS
 * through navi_ConnEngine for folder names, and turns each usable one into a child OutlineNode.
 * For the remote case it walks down to BACKUPDATA_<username>, then to a folder named after the
 * local host, and adds the folders found there on a background thread held in scanSubNode, which
 * isScanSubNodeAilve reports on. Selection is mirrored into the shared SimTree through addNode and
 * removeNode, and the constructor that takes a dirty flag reads its initial selection back from
 * SimTree. searchChildren is a one-shot alternative that fills the children synchronously once a
 * MainResource is set.
 */
package com.alderia.smartNavi.plugins.smartSYNC;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OutlineNode extends DefaultMutableTreeNode {
	static Logger log = Logger.getLogger(OutlineNode.class);
	/**
	 * Set once defineChildNodes runs, so getChildCount lists children only on its first call;
	 * reload calls defineChildNodes directly and does not depend on it.
	 */
	private boolean areChildrenDefined = false;
	private String outlineStr;
	public String pathStr;
	private Point point = new Point(0, 0);
	private Rectangle r = new Rectangle(0, 0, 0, 0);
	protected boolean isSelected = true;
	protected boolean isEnabled = true;
	ResourceBundle bundle = ResourceBundle
			.getBundle("com.alderia.smartNavi.plugins.smartSYNC.resource.bundle.ResourceBundle");
	String OsType = new String();
	String ConfigPath = "";
	String ProductName = "NAS";
	String DeviceName = "C:";
	SimTree simtree;
	int dirtyflag;
	boolean isNASLan = false;
	/**
	 * Chooses the remote request: when true, navi_getFolderArchitecture with a folder path is
	 * sent; when false, navi_getHomeArchitecture with the username and path is sent.
	 */
	private boolean isRestoreingSpecficFolder = false;
	/**
	 * Thread started by the no-argument defineWanChildNodes to add remote children; it stays null
	 * until that method first reaches its listing step.
	 */
	Thread scanSubNode;
	/**
	 * Checked before each child is added in both local-listing methods; reload resets it to false.
	 */
	private boolean cancelScanNode = false;
	/**
	 * Holds this node, so it can be passed as the parent to fill from searchChildren.
	 */
	private OutlineNode self;
	private MainResource mainresource;
	private boolean isNS4600 = false;
	private boolean isSearched = false;
	public void cancelScanSubNodeAilve(){
		cancelScanNode = true;
	}

	public boolean isScanSubNodeAilve() {
		if (scanSubNode == null)
			return false;
		else
			return scanSubNode.isAlive();
	}

	public OutlineNode(String ostype, String pathStr, String outlineStr) {
		OsType = ostype;
		this.pathStr = pathStr;
		this.outlineStr = outlineStr;
		isSelected = false;
		self = this;
	}

	public OutlineNode(String ostype, String pathStr, String outlineStr,
			SimTree simtree) {
		OsType = ostype;
		this.pathStr = pathStr;
		this.outlineStr = outlineStr;
		isSelected = false;
		this.simtree = simtree;
		self = this;
	}

	/**
	 * Besides storing the fields, this asks the SimTree whether the path is recorded as selected.
	 * If so, the node starts selected, and when checkParentNode also holds for the path, dirtyflag
	 * becomes 1 whatever was passed. simtree must be non-null here because it is called
	 * immediately.
	 */
	public OutlineNode(String ostype, String pathStr, String outlineStr,
			SimTree simtree, int dirtyflag) {
		OsType = ostype;
		this.pathStr = pathStr;
		this.outlineStr = outlineStr;
		isSelected = false;
		this.simtree = simtree;
		this.dirtyflag = dirtyflag;
		self = this;
		if (simtree.checkNode(pathStr)) {
			isSelected = true;
			if (simtree.checkParentNode(pathStr)) {
				this.dirtyflag = 1;
			}
		}
	}

	public void setIsRestoreingSpecficFolder(boolean flag) {
		isRestoreingSpecficFolder = flag;
	}

	public void setLocationOnScreen(Point point) {
		this.point = point;
	}

	public void setNASLan(boolean isNASLan) {
		this.isNASLan = isNASLan;
	}

	public Point getPoint() {
		return point;
	}

	public void setBounds(Rectangle r) {
		this.r = r;
	}

	public Rectangle getBounds() {
		return r;
	}

	public void setEnable(boolean isEnable) {
		isEnabled = isEnable;
	}

	public boolean isEnable() {
		return isEnabled;
	}

	/**
	 * Records the change in SimTree. Selecting adds this node under its parent's path with
	 * outlineStr, pathStr and "1"; deselecting removes both the node entry and its child entries.
	 * The parent must be an OutlineNode and simtree must be set, because both are dereferenced.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (isSelected) {
			OutlineNode parentnode = (OutlineNode) getParent();
			simtree.addNode(parentnode.toPathString(), outlineStr, pathStr, "1");
		} else {
			simtree.removeNode(pathStr);
			simtree.removeChNode(pathStr);
		}
	}

	/**
	 * Pushes a selection flag down the whole subtree without touching SimTree; the string argument
	 * only picks this overload. Only children that already exist are visited, because the children
	 * vector is read directly rather than through getChildCount.
	 */
	public void setSelected(boolean selected, String arg) {
		isSelected = selected;
		if (this.children != null) {
			Enumeration enume = this.children.elements();
			while (enume.hasMoreElements()) {
				OutlineNode childnode = (OutlineNode) enume.nextElement();
				childnode.setSelected(isSelected,
						"only to mark the child to be selected");
			}
		}
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Always false, so the tree shows an expand handle on every folder before its children are
	 * known.
	 */
	public boolean isLeaf() {
		return false;
	}

	/**
	 * Listing is triggered here because the tree asks for the child count before it expands a
	 * node; later calls return the cached count.
	 */
	public int getChildCount() {
		if (!areChildrenDefined) {
			defineChildNodes();
		}
		return super.getChildCount();
	}
	
	public void setIsNS4600(boolean isNS4600){
		this.isNS4600 = isNS4600;
	}

	/**
	 * The local directory listing is used only on the NAS LAN without the NS4600 flag; every other
	 * combination uses the remote listing.
	 */
	private void defineChildNodes() {
		if (isNASLan) {
			if (isNS4600) {
				defineWanChildNodes();
			} else {
				defineLanChildNodes();
			}

		} else {
			defineWanChildNodes();

		}
		this.areChildrenDefined = true;
	}
	
	/**
	 * Runs at most once per node: it takes the username from mainResource and, when that reports a
	 * NAS, fills this node from pathStr synchronously. isSearched is set even when no NAS is
	 * reported. The remote listing reads the mainresource field, not this argument, so
	 * setMainResource must have been called first.
	 */
	public void searchChildren(MainResource mainResource) {
		if (isSearched)
			return;
		username = mainResource.getUsername();
		if (mainResource.isNAS()) { 
			defineWanChildNodes(pathStr, self);
		}
		isSearched = true;
	}
	
	/**
	 * Walks a directory tree depth-first, stopping at hidden entries, PUBLIC, Macintosh HD and
	 * non-directories.
	 */
	private void traceFolder(File file) {
		if (file.getName().startsWith("."))
			return ;
		if ("PUBLIC".equals(file.getName()))
			return ;
		if ("Macintosh HD".equals(file.getName()))
			return ;
		if (!file.isDirectory())
			return ;
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (!files[i].isDirectory()) 
				continue;
			traceFolder(files[i]);
		}
	}

	/**
	 * Normalises pathStr in place: empty becomes "/", and a trailing "/" is added, so "D:/photos"
	 * becomes "D:/photos/". It then adds one child per subdirectory, except RECYCLER and System
	 * Volume Information. A child is enabled only when its directory directly holds a file.
	 */
	private void defineLanChildNodes() {
		Vector<String> dirPath = new Vector<String>();
		Vector<String> dirName = new Vector<String>();
		if (pathStr == null)
			return;
		if ("".equals(pathStr))
			pathStr = "/";
		if (!pathStr.endsWith("/"))
			pathStr = pathStr + "/";
		File folder = new File(pathStr);
		if (folder.exists())
			if (folder.isDirectory()) {
				File[] dirFile = folder.listFiles();
				for (int i = 0; dirFile != null && i < dirFile.length; i++) {
					if (dirFile[i].isDirectory()) {
						if (dirFile[i].getName().equals("RECYCLER"))
							continue;
						if (dirFile[i].getName().equals("System Volume Information"))
							continue;

						dirPath.addElement(dirFile[i].getPath());
						dirName.addElement(dirFile[i].getName());
					}
				}
			}
		// If cancelScanNode is set, this stops partway and keeps the children already added.
		for (int i = 0; i < dirPath.size(); i++) {
			if(cancelScanNode)
				return;
			OutlineNode childNode = new OutlineNode(OsType, dirPath.elementAt(
					i), dirName.elementAt(i), simtree, 0);
			System.out.println("hasFile((String) dirPath.elementAt(i)) : "
					+ hasFile(dirPath.elementAt(i)));
			childNode.setEnable(hasFile(dirPath.elementAt(i)));
			this.add(childNode);
		}
	}

	/**
	 * Fills the given node from the given path without appending "/"; any exception raised while
	 * listing, such as a null listFiles result, is printed and ends the listing.
	 */
	private void defineLanChildNodes(String remotePath, DefaultMutableTreeNode node) {
		Vector<String> dirPath = new Vector<String>();
		Vector<String> dirName = new Vector<String>();
		if (remotePath == null)
			return;
		if ("".equals(remotePath))
			remotePath = "/";
		File folder = new File(remotePath);
		try {
			if (folder.exists()) {
				File[] dirFile = folder.listFiles();
				for (int i = 0; i < dirFile.length; i++) {
					if (dirFile[i].isDirectory()) {
						if (dirFile[i].getName().equals("RECYCLER"))
							continue;
						if (dirFile[i].getName().equals("System Volume Information"))
							continue;
						
						dirPath.addElement(dirFile[i].getPath());
						dirName.addElement(dirFile[i].getName());
					}						
				} 
			}
			for (int i = 0; i < dirPath.size(); i++) {
				if(cancelScanNode)
					return;
				OutlineNode childNode = new OutlineNode(OsType, dirPath.elementAt(i),dirName.elementAt(i), simtree, 0);
				System.out.println("hasFile((String) dirPath.elementAt(i)) : " + hasFile(dirPath.elementAt(i)));
				childNode.setEnable(hasFile(dirPath.elementAt(i)));
				node.add(childNode);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private String nasIp = "";
	public void setNASIP(String ip) {
		nasIp = ip;
	}
	
	public String username = "";
	public void setUsername(String username) {
		this.username = username;
	}

	private String remotePath = "";
	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}
	
	private String speficFolderName = "";
	/**
	 * Descends the remote tree in three requests: it finds BACKUPDATA_<username> under remotePath,
	 * then a folder named after the local host inside it, then lists the usable subfolders there.
	 * If either level is missing, it returns with no children. Example: remotePath "/share", user
	 * "bob" and host "pc1" give children under "/share/BACKUPDATA_bob/pc1".
	 */
	private void defineWanChildNodes() {
		String remotePath = this.remotePath;
		try {
			// Takes the NAS address from the global MainResource when setNASIP has not supplied
			// one.
			if ("".equals(nasIp)) {
				nasIp = SmartSYNC.getMainResource().getNASData().getIP();
			}
			Hashtable table = null;
			if (isRestoreingSpecficFolder) {
				table = getRemoteFolders(remotePath);
			} else {
				table = getRemoteHomeFolders(remotePath);
			}
			Iterator it = table.keySet().iterator();
			String key = null;
			boolean found = false;
			while (it.hasNext()) {
				key = (String) it.next();		
				String folderName = (String) table.get(key);
				if (folderName.equals("BACKUPDATA_" + username)) {
					found = true;
					break;
				}
			}
			if (!found)
				return ;
			found = false;
			if (isRestoreingSpecficFolder) {
				remotePath += "/BACKUPDATA_" + username;
				table = getRemoteFolders(remotePath);
			} else {
				remotePath += "/BACKUPDATA_" + username;
				table = getRemoteHomeFolders(remotePath);
			}
			// The local host name selects the per-computer folder; if it cannot be resolved, the
			// UnknownHostException handler ends the call with no children.
			String hostName = InetAddress.getLocalHost().getHostName();
			it = table.keySet().iterator();
			key = null;
			while (it.hasNext()) {
				key = (String) it.next();
				String folderName = (String) table.get(key);
				if (folderName.equals(hostName)) {
					found = true;
					break;
				}
			}
			if (!found)
				return ;
			
			remotePath += "/" + hostName;		
			if (isRestoreingSpecficFolder) {
				table = getRemoteFolders(remotePath);
			} else {
				table = getRemoteHomeFolders(remotePath);
			}		
			final Vector<String> dirPath = new Vector<String>();
			final Vector<String> dirName = new Vector<String>();
			it = table.keySet().iterator();
			key = null;
			while (it.hasNext()) {
				key = (String) it.next();		
				String folderName = (String) table.get(key);
				if (isPrintableFolder(folderName)) {
					dirPath.addElement(remotePath + "/" + folderName);
					dirName.addElement(folderName);
				}
			}
			// The two vectors are sorted separately. Every path is remotePath + "/" + name with
			// the same prefix, so both sort into the same order and index i still pairs a path
			// with its name.
			Collections.sort(dirPath);
			Collections.sort(dirName);
			// Children are added on this thread, so getChildCount can return before they exist.
			// Paths ending in .thumbs are skipped, and each child gets the global MainResource.
			scanSubNode = new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < dirPath.size(); i++) {
						if (dirPath.elementAt(i).endsWith(".thumbs"))
							continue;
						OutlineNode childNode = new OutlineNode(OsType, dirPath
								.elementAt(i), dirName.elementAt(i), simtree, 0);
						childNode.setMainResource(SmartSYNC.getMainResource());
						add(childNode);
					}
				}
			});
			scanSubNode.start();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
	public void setMainResource(MainResource mainresource) {
		this.mainresource = mainresource;
	}

	/**
	 * True when any map in the list has strFtype equal to "FILE"; each element must be a HashMap.
	 */
	private boolean hasFile(List list) {
		for (int i = 0; i < list.size(); i++) {
			HashMap map = (HashMap) list.get(i);
			if ("FILE".equals(map.get("strFtype"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the directory directly contains a regular file. Subdirectories are not searched,
	 * and a path that cannot be listed gives false.
	 */
	private boolean hasFile(String path) {
		System.out.println("hasFile - path : " + path);

		File file = new File(path);
		File[] subFiles = file.listFiles();
		System.out.println("subFiles : " + subFiles);
		for (int i = 0; subFiles != null && i < subFiles.length; i++) {
			File subFile = subFiles[i];
			if (subFile.isFile())
				return true;
		}
		return false;
	}

	public void setspeficFolderName(String speficFolderName) {
		this.speficFolderName = speficFolderName;
	}

	navi_ConnEngine engine = null;

	/**
	 * Synchronous remote listing into node. It connects on the PHP port from mainresource, or port
	 * 80 if reading it throws. It sends navi_getFolderArchitecture for AD users or when restoring
	 * a specific folder, and navi_getHomeArchitecture otherwise. It then adds one child per usable
	 * folder that does not end in .thumbs, reading the response as key to folder name.
	 */
	private void defineWanChildNodes(String remotePath, DefaultMutableTreeNode node) {
		if ("".equals(nasIp)) {
			nasIp = mainresource.getNASData().getIP();
		}
		int port = 80;
		try {
			port = mainresource.getNASData().getPhpTcpPort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		engine = new navi_ConnEngine(port);
		engine.connect(nasIp);
		if (mainresource.isADUser()) {
			engine.setIdent("navi_getFolderArchitecture");
			engine.addData("folder", remotePath);
		} else {
			if (isRestoreingSpecficFolder) {
				engine.setIdent("navi_getFolderArchitecture");
				engine.addData("folder", remotePath);
			} else {
				engine.setIdent("navi_getHomeArchitecture");
				engine.addData("username", username);
				engine.addData("path", remotePath);
			}
		}
		Hashtable table = engine.sendRequest();
		final Vector<String> dirPath = new Vector<String>();
		final Vector<String> dirName = new Vector<String>();
		Iterator it = table.keySet().iterator();
		String key = null;
		while (it.hasNext()) {
			key = (String) it.next();
			String folderName = (String) table.get(key);
			if (isPrintableFolder(folderName)) {
				dirPath.addElement(remotePath + "/" + folderName);
				dirName.addElement(folderName);
			}
		}
		Collections.sort(dirPath);
		Collections.sort(dirName);
		for (int i = 0; i < dirPath.size(); i++) {
			if (dirPath.elementAt(i).endsWith(".thumbs"))
				continue;
			OutlineNode childNode = new OutlineNode(OsType, dirPath.elementAt(i),
					dirName.elementAt(i), simtree, 0);
			childNode.setMainResource(mainresource);

			node.add(childNode);
		}
	}

	/**
	 * Rejects only exact, case-sensitive matches with FOLDERS_UNUSABLE, so "Homes" is accepted.
	 */
	private boolean isPrintableFolder(String foldername) {
		for (int i = 0; i < FOLDERS_UNUSABLE.length; i++) {
			if (FOLDERS_UNUSABLE[i].equals(foldername))
				return false;
		}
		return true;
	}

	public static final String[] FOLDERS_UNUSABLE = { ".AppleDesktop",
			"Temporary Items", "Network Trash Folder", ".AppleDouble",
			".AppleDB", "homes"};
	public void setConfigPath(String ConfigPath) {
		this.ConfigPath = ConfigPath;
	}

	public void setProductName(String ProductName, String DeviceName) {
		this.ProductName = ProductName;
		this.DeviceName = DeviceName;
	}

	/**
	 * Clears the cancel flag first so an earlier cancel cannot stop this listing, then drops all
	 * children and lists again.
	 */
	public void reload() {
		cancelScanNode = false;
		this.removeAllChildren();
		defineChildNodes();
	}

	/**
	 * Reuses the existing engine and creates one only when none exists yet.
	 */
	private Hashtable getRemoteHomeFolders(String remotePath) {
		int port = SmartSYNC.getMainResource().getNASData().getPhpTcpPort();
		if (engine == null)
			engine = new navi_ConnEngine(port);
		engine.connect(nasIp);
		engine.setIdent("navi_getHomeArchitecture");
		engine.addData("username", username);
		engine.addData("path", remotePath);
		return engine.sendRequest();
	}

	/**
	 * Always builds a new engine; the port falls back to 80 if looking it up throws.
	 */
	private Hashtable getRemoteFolders(String remotePath) {
		int port = 80;
		try {
			port = SmartSYNC.getMainResource().getNASData().getPhpTcpPort();
		} catch (Exception e) {
		}
		engine = new navi_ConnEngine(port);
		engine.connect(nasIp);
		engine.setIdent("navi_getFolderArchitecture");
		engine.addData("folder", remotePath);
		return engine.sendRequest();
	}

	public String toString() {
		return outlineStr;
	}

	public String toPathString() {
		return pathStr;
	}

	/**
	 * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, keeping
	 * the original as its cause.
	 */
	static Class class$(String className){
		Class result = null;
		try {
			result = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);			
		}
		return result;
	}
	
	static{
		// Enables every log level for this class's logger.
		log.setLevel(Level.ALL);
	}
}
