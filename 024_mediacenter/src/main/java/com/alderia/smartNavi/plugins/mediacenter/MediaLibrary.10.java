package com.alderia.smartNavi.plugins.mediacenter;
import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JPanel;

public class MediaLibrary extends JPanel implements SubpluginInterface, Observer {
	private MainResource mainResource;
	
	protected static boolean blReadOnly; //NAS是否为ReadOnly的状态
		
	//获得List的项目数目
    private String getWANNumberInList(String sListID){
    	navi_ConnEngine nasHttpEngine = new navi_ConnEngine();
		nasHttpEngine.connect(mainResource.getNASData().getIP());
		nasHttpEngine.setIdent("dlna_get_playlist");
		nasHttpEngine.addData("oid", sListID);		
		
		//先到DLNA Folder搜索指定的List
		Hashtable htRoot = nasHttpEngine.sendRequest();
		
		// The count is passed back as the string the NAS sent. "0" is used when there is no
		// response or no count field.
		if(htRoot!=null)
			return ((htRoot.get("count")!=null)?(String)htRoot.get("count"):"0");
		else
			return "0";
    }
    
	//取得Playlist的Node
	public MediaNode getListNode(String sRootPath) {
		MediaNode mnListRoot = new MediaNode("Playlist", 1);
		
		// The "Create Playlist" entry appears when DLNA is supported or when the NAS is writable.
		if(MediaCenter.blDLNASupport || blReadOnly==false){
			MediaNode mnCreateList = new MediaNode("Create Playlist", 7);
			mnListRoot.add(mnCreateList);
		}
		
		try {
			//取得Folder下所有支持的Playlist档名
			List alListFile = getSupportFile(sRootPath, MediaCenter.htSupportListType);
			
			for (int i = 0; i < alListFile.size(); i++) {
				// The node name is the file name between the last separator and the last dot, so
				// "/share/list/Mix.m3u" becomes "Mix". getSupportFile only returns paths that
				// contain a dot.
				String sNodeName=((String)alListFile.get(i)).substring(((String)alListFile.get(i)).lastIndexOf(File.separatorChar)+1, ((String)alListFile.get(i)).lastIndexOf("."));			
				MediaNode mnListNode = new MediaNode(sNodeName,4);
				mnListRoot.add(mnListNode);
			}
			
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return mnListRoot;
	}
	
	//取得Music的Node
	public MediaNode getMusicNode(String sRootPath) {
		MediaNode mnMusicRoot = new MediaNode("Music", 2);
		
		obtainAllMediaNode(sRootPath, mnMusicRoot, 5);
		
		return mnMusicRoot;
	}
	
	//取得Video的Node
	public MediaNode getVideoNode(String sRootPath) {
		MediaNode mnVideoRoot = new MediaNode("Video", 3);
		
		obtainAllMediaNode(sRootPath, mnVideoRoot, 6);
		
		return mnVideoRoot;
	}
	
	//依照指定的Path去取得nodeCategory下的各Media node
	private void obtainAllMediaNode(String sRootPath, MediaNode mnMediaRoot, int iNodeType){
		try {
			File fRootPath = new File(sRootPath);
			String[] arrFileList = fRootPath.list();
	
			// list() returns null when the path is not a readable directory. The exception that
			// follows is caught, and the node keeps whatever children were added so far.
			for (int i = 0; i < arrFileList.length; i++) {
				File fSubPath = new File(sRootPath+File.separatorChar+arrFileList[i]);
				
				// Hidden folders and folders whose names are in the filter list are skipped, along
				// with everything beneath them.
				if (fSubPath.isDirectory() && !fSubPath.isHidden() && !MediaCenter.htFilterFolderName.contains(fSubPath.getName())) {
					MediaNode mnMediaNode = new MediaNode(arrFileList[i], iNodeType);
					mnMediaRoot.add(mnMediaNode);
					
					//递回搜寻
					obtainAllMediaNode(sRootPath+File.separatorChar+arrFileList[i], mnMediaNode, iNodeType);
				}
			}
			
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	//取得DLNA List的ID
	public String getDLNAListNodeID(String sNodeName){
		if(sNodeName==null||sNodeName.length()==0){
			return null;
		}
		
		// The shared engine is used with oid "0" to list the top level, where the playlists are
		// found.
		MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
		MediaCenter.nasHttpEngine.addData("oid", "0");
		
		//先到DLNA Folder搜索指定的List
		Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
		
		Vector vRootKey = new Vector(htRoot.keySet());
		
		Iterator itRoot = vRootKey.iterator();
		
		while (itRoot.hasNext()) {
			String sKey = (String)itRoot.next();
			String sRootInformation = (String) htRoot.get(sKey);
			
			if (sRootInformation != null && !"".equals(sRootInformation) && sRootInformation.indexOf("type=500") != -1) {
				// The list ID is the text between "oid=" and the first "~", and the name is
				// everything after "filename=". For example, "oid=12~type=500~filename=Rock" gives
				// ID "12" and name "Rock".
				String sListID = sRootInformation.substring(sRootInformation.indexOf("oid=") + 4, sRootInformation.indexOf("~"));
				String sListName = sRootInformation.substring(sRootInformation.indexOf("filename=") + 9, sRootInformation.length());
				
				//必需要Node名称和List名称相同
				if(sListName.equals(sNodeName))
					return sListID;
			}
		}
		
		return null;
	}
	
	//取得DLNA的List Node
	public MediaNode getDLNAListNode() {
		MediaNode mnListRoot = new MediaNode("Playlist", 1);
		
		MediaNode mnCreateList = new MediaNode("Create Playlist", 7);
		mnListRoot.add(mnCreateList);
		
		Hashtable htDLNA = new Hashtable();
		
		MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
		MediaCenter.nasHttpEngine.addData("oid", "0");
		
		//先到DLNA Folder搜索指定的List
		Hashtable htRoot = MediaCenter.nasHttpEngine.sendRequest();
		
		System.out.println("PlayList htRoot"+htRoot);
		
		Vector vRootKey = new Vector(htRoot.keySet());
		
		Iterator itRoot = vRootKey.iterator();
		
		while (itRoot.hasNext()) {
			String sKey = (String)itRoot.next();
			String sRootInformation = (String) htRoot.get(sKey);
			
			if (sRootInformation != null && !"".equals(sRootInformation) && sRootInformation.indexOf("type=500") != -1) {
				// The same "oid=" and "filename=" extraction as in getDLNAListNodeID.
				String sListID = sRootInformation.substring(sRootInformation.indexOf("oid=") + 4, sRootInformation.indexOf("~"));
				String sListName = sRootInformation.substring(sRootInformation.indexOf("filename=") + 9, sRootInformation.length());
				
				MediaNode mnListNode = new MediaNode(sListName, sListID, 4);
				// Entries are keyed by list name, so two lists with the same name collapse into
				// the last one read.
				htDLNA.put(sListName, mnListNode);
			}
		}
		
		Vector vDLNAKey = new Vector(htDLNA.keySet());
		
		// Sorting the names puts the playlists in alphabetical order under "Create Playlist",
		// which is always added first here.
		Collections.sort(vDLNAKey);
		
		Iterator itDLNA = vDLNAKey.iterator();
		
		while (itDLNA.hasNext()){
			String sKey = (String)itDLNA.next();
			MediaNode mnListNode = (MediaNode)htDLNA.get(sKey);
			mnListRoot.add(mnListNode);
		}
		System.out.println("PlayList mnListRoot"+mnListRoot);
		return mnListRoot;
	}
	
	//以ID的方式取得DLNA的Music Node
	private MediaNode getDLNAMusicNode(String sRootID) {
		MediaNode mnMusicRoot = new MediaNode("Music", MediaCenter.ROOT_MUSIC, 2);
		
		obtainDLNAAllMediaNode(mnMusicRoot, 5);
		
		return mnMusicRoot;
	}
	
	//以ID的方式取得DLNA的Video Node
	private MediaNode getDLNAVideoNode(String sRootID) {
		MediaNode mnVideoRoot = new MediaNode("Video", MediaCenter.ROOT_VIDEO, 3);
		
		obtainDLNAAllMediaNode(mnVideoRoot, 6);
		
		return mnVideoRoot;
	}
	
	//依照指定的ID去取得下一层DLNA的各Media Node
	private void obtainDLNAAllMediaNode(MediaNode mnMediaRoot, int iNodeType){
		navi_ConnEngine nasHttpEngine = new navi_ConnEngine();
		nasHttpEngine.connect(mainResource.getNASData().getIP());
		nasHttpEngine.setIdent("dlna_browse_children");
		// This browses a single level below the node's ID. Unlike the file-based version, it does
		// not recurse.
		nasHttpEngine.addData("oid", mnMediaRoot.sNodeID);
		
		Hashtable htRoot = nasHttpEngine.sendRequest();
		
		Vector vRootKey = new Vector(htRoot.keySet());
		
		Collections.sort(vRootKey);
		
		Iterator itRoot = vRootKey.iterator();
		
		int j = 0;
		
		while (itRoot.hasNext()) {
			String sKey = (String)itRoot.next();
			
			String sRootInformation = (String)htRoot.get(sKey);
			
			if(sRootInformation==null||sRootInformation.length()==0){
				continue;
			}
			
			//Folder部分
			if(sRootInformation.indexOf("type=10") != -1) {
			
				String sNodeID = null;
				String sNodeName = null;
	
				// Entries are "~"-separated key=value pairs. A pair that has no "=" or has more
				// than one "=" does not split into exactly two parts and is ignored.
				String[] arrRootInformation = sRootInformation.split("~");
				
				for(int i=0 ; i<arrRootInformation.length ; i++){
					String[] arrRootInformationToken = arrRootInformation[i].split("=");
					
					if(arrRootInformationToken.length==2 && "oid".equals(arrRootInformationToken[0])){
						sNodeID = arrRootInformationToken[1];
					}
					
					if(arrRootInformationToken.length==2 && "filename".equals(arrRootInformationToken[0])){
						sNodeName = arrRootInformationToken[1];
					}
				}
				
				// A folder is added only when both oid and filename were found and the name is not
				// in the filter list.
				if(sNodeID!=null && sNodeName!=null && !MediaCenter.htFilterFolderName.contains(sNodeName)){
					MediaNode mnMediaNode=new MediaNode(sNodeName, sNodeID, iNodeType);
					
					mnMediaRoot.add(mnMediaNode);
				}
			}
		}
	}
	
	//依照指定的ID去取得指定的node底下的各Media Node
	private MediaNode[] getDLNAAllMediaNode(MediaNode mnMediaNode){
		navi_ConnEngine nasHttpEngine = new navi_ConnEngine();
		nasHttpEngine.connect(mainResource.getNASData().getIP());
		nasHttpEngine.setIdent("dlna_browse_children");
		nasHttpEngine.addData("oid", mnMediaNode.sNodeID);
		
		Hashtable htRoot = nasHttpEngine.sendRequest();
		
		Vector vMediaNode = new Vector();
		
		Vector vRootKey = new Vector(htRoot.keySet());
		
		Collections.sort(vRootKey);
		
		Iterator itRoot = vRootKey.iterator();
		
		int j = 0;
		
		while (itRoot.hasNext()) {
			String sKey = (String)itRoot.next();
			
			String sRootInformation = (String)htRoot.get(sKey);
			
			if(sRootInformation==null||sRootInformation.length()==0){
				continue;
			}
			
			//Folder部分
			if(sRootInformation.indexOf("type=10") != -1) {
			
				String sNodeID = null;
				String sNodeName = null;
	
				String[] arrRootInformation = sRootInformation.split("~");
				
				for(int i=0 ; i<arrRootInformation.length ; i++){
					String[] arrRootInformationToken = arrRootInformation[i].split("=");
					
					if(arrRootInformationToken.length==2 && "oid".equals(arrRootInformationToken[0])){
						sNodeID = arrRootInformationToken[1];
					}
					
					if(arrRootInformationToken.length==2 && "filename".equals(arrRootInformationToken[0])){
						sNodeName = arrRootInformationToken[1];
					}
				}
				
				if(sNodeID!=null && sNodeName!=null && !MediaCenter.htFilterFolderName.contains(sNodeName)){
					// Children inherit the node type of the parent they were browsed from.
					MediaNode mnTempNode=new MediaNode(sNodeName, sNodeID,mnMediaNode.iNodeType);
					
					vMediaNode.add(mnTempNode);
				}
			}
		}
		
		return (MediaNode[])vMediaNode.toArray(new MediaNode[vMediaNode.size()]);
	}
	
	//换算成时间
	public static String NumberToTime(int iTotalTime){
		String sTime="";
		
		// For example, 3725 seconds splits into 1 hour, 2 minutes and 5 seconds.
		int iHour=iTotalTime/3600;
		
		int iMin=(iTotalTime-iHour*3600)/60;
		
		int iSec=iTotalTime-iHour*3600-iMin*60;
		
		//不足一小时时不显示时
		if(iHour==0){
			String sMin="";
			String sSec="";
			
			if(iMin<10)
				sMin="0"+iMin;
			else
				sMin=""+iMin;
	
			if(iSec<10)
				sSec="0"+iSec;
			else
				sSec=""+iSec;
			
			sTime=sMin+":"+sSec;
			
		}else{
			String sHour="";
			String sMin="";
			String sSec="";
			
			if(iHour<10)
				sHour="0"+iHour;
			else
				sHour=""+iHour;
			
			if(iMin<10)
				sMin="0"+iMin;
			else
				sMin=""+iMin;
	
			if(iSec<10)
				sSec="0"+iSec;
			else
				sSec=""+iSec;
			
			sTime=sHour+":"+sMin+":"+sSec;
		}		
		
		return sTime;
	}	
	
	//返回特定目录下特有扩展名的档名
	private List getSupportFile(String sRootPath, Hashtable htSupportType) {
		//利用arraylist的特性来创建未确定大小的array
		List alSupportFile = new ArrayList();

		try {
			File fRootPath = new File(sRootPath);
			String[] arrFileList = fRootPath.list();

			for (int i = 0; i < arrFileList.length; i++) {
				File fFilePath = new File(sRootPath+File.separatorChar+arrFileList[i]);
				
				if (fFilePath.isFile()) {
					//路径名
					String sAbsolutePath = fFilePath.getAbsolutePath();

					if (sAbsolutePath.lastIndexOf(".") != -1) {
						//取得档名的附属档名
						String sFileType = sAbsolutePath.substring(sAbsolutePath.lastIndexOf(".") + 1,sAbsolutePath.length());

						//比对附属档名
						if (htSupportType.contains(sFileType.toLowerCase())) {
							alSupportFile.add(sAbsolutePath);
						}
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}finally{
			// Returning from finally means the caller always gets a list, even a partial or empty
			// one after an exception.
			return alSupportFile;
		}
	}
	
	//删除指定的文件夹
	private static boolean deleteFolder(String sFolder){
		boolean blDeleteFolder=true;
		
		try{
			File fFolderPath=new File(sFolder);
			
			// A folder that does not exist already counts as deleted.
			if(!fFolderPath.exists())
				return true;
			
			String[] arrFileList=fFolderPath.list();
			
			// Deletion continues past failures so that as much as possible is removed. Any single
			// failure makes the result false.
			for(int i=0;i<arrFileList.length;i++){
				String sFilePath=sFolder+File.separatorChar+arrFileList[i];
			
				File fFilePath=new File(sFilePath);
				
				if(fFilePath.exists()){
					if(fFilePath.isDirectory()){
						if(!deleteFolder(sFilePath))
							blDeleteFolder=false;
					}
					else{
						if(!fFilePath.delete())
							blDeleteFolder=false;
					}
				}
			}
			
			// The folder itself is deleted last, because a directory must be empty before
			// File.delete can remove it.
			if(fFolderPath.exists()){
				if(!fFolderPath.delete())
					blDeleteFolder=false;
			}
		}catch(Exception e){
			// Any exception reports failure, whatever was deleted before it.
			return false;
		}
		
		return blDeleteFolder;
	}
}
