package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NASDataGenerator;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.commonAction.afp.ByteWriter;
import com.alderia.smartNavi.commonAction.afp.DSI_Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

@SuppressWarnings("unchecked")

public class VolumeConfiguration extends javax.swing.JPanel implements PluginInterface
{
	private final String VERSION = "1.0.0.43";
//	Defines the firmware version.
	public static final int FIRMWRE_VERSION_NS4600 = 0x01;
	public static final int FIRMWRE_VERSION_NS4600_SR1 = 0x02;
//	Default firmware version.
	public static int iUseFirmware = FIRMWRE_VERSION_NS4600_SR1;
	private final static int OFFLINE = 0;
	private final static int FUNCTIONAL = 1;
	private final static int CRITICAL = 2;
	private final static int DEGRADE = 3;
	static VolumeConfiguration vcInstance;
	private VolumeData volumedata;

	private static MainResource mainresource;
	private navi_ConnEngine engine;

	private int volumeNumber = 0;
	private int freeDiskNumber = 0;
	private int pdNumber = -1;

	private CreateVolume createVolume;
	private ExpandVolume expandVolume;
	private RebuildVolume rebuildVolume;
	private VolumeStatusList volumeStatusList;

	private boolean hasInvalidVolume = false;
	
	private SubpluginInterface currentSubInterface = null;

	ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/volumeconfiguration/resource/MainBundle");
	private String sVolumelist = bundle.getString("volumelist");
	private String sVolumestatuslist = bundle.getString("volumestatuslist");
	private String sCreatevolume = bundle.getString("createvolume");
	private String sRecreatevolume = bundle.getString("recreatevolume");
	private String sExpandvolume = bundle.getString("expandvolume");

	private ImageIcon iVolumelistOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/volumelist_on.png"));
	private ImageIcon iVolumelistOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/volumelist_of.png"));
	private ImageIcon iVolumestatuslistOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/volumestatuslist_on.png"));
	private ImageIcon iVolumestatuslistOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/volumestatuslist_of.png"));
	private ImageIcon iCreatevolumeOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/create_volume_on.png"));
	private ImageIcon iCreatevolumeOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/create_volume_of.png"));
	private ImageIcon iRecreatevolumeOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/recreatevolume_on.png"));
	private ImageIcon iRecreatevolumeOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/recreatevolume_of.png"));
	private ImageIcon iExpandvolumeOn = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/expand_volume_on.png"));
	private ImageIcon iExpandvolumeOf = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/submenu/expand_volume_of.png"));
	protected static SmartObject soVolumelist;
	protected static SmartObject soVolumestatuslist;
	protected static SmartObject soCreatevolume;
	protected static SmartObject soRecreatevolume;
	protected static SmartObject soExpandvolume;
	
	private javax.swing.JLabel messageLabel;
	VolumeList volumeList;
	private void initSubmenuIcon()
	{
		System.out.println("V initSubmenuIcon()=============");
		soVolumelist = new SmartObject(sVolumelist,false);
		soVolumelist.setBigIcon(iVolumelistOn);
		soVolumelist.setAnimeBigIcons(new ImageIcon[] {iVolumelistOn});
		soVolumelist.setSelectedBigIcon(iVolumelistOf);
		
		soVolumestatuslist = new SmartObject(sVolumestatuslist,false);
		soVolumestatuslist.setBigIcon(iVolumestatuslistOn);
		soVolumestatuslist.setAnimeBigIcons(new ImageIcon[] {iVolumestatuslistOn});
		soVolumestatuslist.setSelectedBigIcon(iVolumestatuslistOf);

		soCreatevolume = new SmartObject(sCreatevolume,false);
		soCreatevolume.setBigIcon(iCreatevolumeOn);
		soCreatevolume.setAnimeBigIcons(new ImageIcon[] {iCreatevolumeOn});
		soCreatevolume.setSelectedBigIcon(iCreatevolumeOf);

		soRecreatevolume = new SmartObject(sRecreatevolume,false);
		soRecreatevolume.setBigIcon(iRecreatevolumeOn);
		soRecreatevolume.setAnimeBigIcons(new ImageIcon[] {iRecreatevolumeOn});
		soRecreatevolume.setSelectedBigIcon(iRecreatevolumeOf);
		
		soExpandvolume = new SmartObject(sExpandvolume,false);
		soExpandvolume.setBigIcon(iExpandvolumeOn);
		soExpandvolume.setAnimeBigIcons(new ImageIcon[] {iExpandvolumeOn});
		soExpandvolume.setSelectedBigIcon(iExpandvolumeOf);
	}

	public ImageIcon getNormalImage()
	{
		return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/Volume_Configuration_on.png"));
	}

	public ImageIcon getSelectedImage()
	{
		return new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/Volume_Configuration_of.png"));
	}

	public ImageIcon[] getSelectedImages()
	{
		ImageIcon[] images = new ImageIcon[1];
		images[0]    = new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/Volume_Configuration_of.png"));
		return images;
	}

	public void start()
	{
		System.out.println("v start()=============");
		initComponents();
		initSubmenuIcon();
		volumedata = new VolumeData(mainresource);
	}

	private void initComponents()
	{
		messageLabel = new javax.swing.JLabel();
		messageLabel.setFont(new java.awt.Font("Dialog", 0, 18));
		messageLabel.setForeground(new java.awt.Color(255, 255, 255));
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setVerticalAlignment(SwingConstants.TOP);
		
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout
            .createSequentialGroup()
            .addContainerGap()
            .add(messageLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
            .addContainerGap()));
		layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout
            .createSequentialGroup()
            .addContainerGap()
            .add(messageLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
            .addContainerGap()));
	}

	public void refresh()
	{
	}

	public boolean isSuite()
	{
		return true;
	}

	public int getType()
	{
		return 0x01110010;
	}

	public String[] getLibraries()
	{
		return new String[] { "UtilityAPI.jar" };
	}

	@Override
	public String getName()
	{
		return bundle.getString("Volume Configuration");
	}

	public SmartObject[] getSubitems()
	{
		System.out.println("v getSubitems()=============");
		if ( engine == null )
		{
			engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());
			engine.connect(mainresource.getNASData().getIP());
		}
		engine.setIdent("navi_getNASstatus");
		engine.sendRequest();
		if ( engine.navi_result != VolumeData.NAVI_RESULT_SUCCESS )
		{
			switch ( engine.navi_result )
			{
				case VolumeData.NAVI_RESULT_FAIL:
					messageLabel.setText(bundle.getString("NAS Busy Message"));
					return null;
			}
		}

		engine.setIdent("navi_getPDs");
		Hashtable htResult = engine.sendRequest();
//		Only when there are no pd plugged, hide the Volume Configuration plugin.
		if ( htResult.size() == 0 )
		{
			messageLabel.setText(bundle.getString("No Disk"));
			return null;
		}
		volumeNumber = volumedata.getVolumeNumber();
		if ( !mainresource.isAdminstrator() )
		{
			if ( volumeNumber == 0 )
				return new SmartObject[] { soVolumestatuslist };
			else
				return new SmartObject[] { soVolumelist, soVolumestatuslist };
		}
//		Administrator Mode
		else
		{
//			Get the free disk number.
			freeDiskNumber = volumedata.getFreeDiskNumber();
			if ( volumeNumber > 0 )
			{
				HashMap volumeStatus = volumedata.getVolumeStatus();
				if ( volumeStatus == null || volumeStatus.size() == 0 )
					return new SmartObject[] { soVolumelist, soVolumestatuslist };
//				Get status
				String ldfstatus = null;
				String ldActStat = null;
				String ldActivity = null;
				ArrayList alLDs = (ArrayList)volumedata.getLDInfo();
				if ( alLDs != null && alLDs.size() > 0 )
				{
					HashMap mapLD = (HashMap)alLDs.get(0);
					if ( mapLD != null )
					{
						ldfstatus = (String)mapLD.get("ldfstatus");
						ldActStat = (String)mapLD.get("ldactstat");
						ldActivity = (String)mapLD.get("ldactivity");
					}
				}
				if ( "1".equals(ldActStat) && "3".equals(ldActivity) )
					return new SmartObject[] { soVolumelist, soExpandvolume, soVolumestatuslist };
				else if ( String.valueOf(1).equals(ldfstatus) )
				{
//					If there are free disk, appear the Expand Volume item.
					if ( freeDiskNumber > 0 )
						return new SmartObject[] { soVolumelist, soRecreatevolume, soExpandvolume, soVolumestatuslist };
					else
						return new SmartObject[] { soVolumelist, soRecreatevolume, soVolumestatuslist };
				}
//					Normal Volume
				else if ( String.valueOf(0).equals(ldfstatus) )
					return new SmartObject[] { soVolumelist, soVolumestatuslist };
//					Degrade Volume
				else
					return new SmartObject[] { soVolumelist, soRecreatevolume, soVolumestatuslist };
			}
			else
			{
//				If there are free disk, appear the Create Volume item.
				if ( freeDiskNumber > 0 )
					return new SmartObject[] { soCreatevolume, soVolumestatuslist };
				else
					return new SmartObject[] { soVolumestatuslist };
			}
		}
	}

	public JPanel getSubmenuPanel(String panelName)
	{
		System.out.println("v getSubmenuPanel(String string)=============");
		// name of soSub must be unique
		if ( panelName.equals(bundle.getString("volumelist")) )
		{
			return createPanel("Volume List");
		}

		if ( panelName.equals(bundle.getString("createvolume")) )
		{
			return createPanel("Create Volume");
		}

		if ( panelName.equals(bundle.getString("expandvolume")) )
		{
			return createPanel("Expand Volume");
		}

		if ( panelName.equals(bundle.getString("recreatevolume")) )
		{
			return createPanel("Rebuild Volume");
		}

		if ( panelName.equals(bundle.getString("volumestatuslist")) )
		{
			return createPanel("Volume Status List");
		}
		return null;
	}

	private JPanel createPanel(String panelName)
	{
		System.out.println("v createPanel=============");
		if ( panelName.equals("Volume List") )
		{
			volumeList = new VolumeList(volumedata);
			RootPanel rootpanel = new RootPanel(volumeList);
			volumeList.setRootPanel(rootpanel);
			volumedata.deleteObservers();
			volumedata.addObserver(volumeList);
			rootpanel.refreshUI(volumeList);
			currentSubInterface = volumeList;
			return volumeList;
		}

		if ( panelName.equals("Create Volume") )
		{
			createVolume = new CreateVolume(volumedata);
			volumedata.deleteObservers();
			volumedata.addObserver(createVolume);
			currentSubInterface = createVolume;
			return createVolume;
		}

		if ( panelName.equals("Expand Volume") )
		{
			expandVolume = new ExpandVolume(volumedata);
			volumedata.deleteObservers();
			volumedata.addObserver(expandVolume);
			currentSubInterface = expandVolume;
			return expandVolume;
		}

		if ( panelName.equals("Rebuild Volume") )
		{
			rebuildVolume = new RebuildVolume(volumedata);
			volumedata.deleteObservers();
			volumedata.addObserver(rebuildVolume);
			currentSubInterface = rebuildVolume;
			return rebuildVolume;
		}
		if ( panelName.equals("Volume Status List") )
		{
			volumeStatusList = new VolumeStatusList(volumedata);
			volumedata.deleteObservers();
			volumedata.addObserver(volumeStatusList);
			currentSubInterface = volumeStatusList;
			return volumeStatusList;
		}
		return null;
	}

	public boolean isDaemon()
	{
		return false;
	}

	public boolean hasUI()
	{
		if ( mainresource.isADUser() )
			return false;
		else
			return true;
	}

	public String getVersion()
	{
		return VERSION;
	}

	public void init(MainResource mainResource)
	{
		System.out.println("v init(MainResource mainResource)=============");
		vcInstance = this;
		mainresource = mainResource;
	}

	public boolean execCommand(String commandType,String[] parameters)
	{
		return true;
	}

	public void stop()
	{
		System.out.println("v stop()=============");
		if ( createVolume != null )
			createVolume.stopThread();
		if ( expandVolume != null )
			expandVolume.stopThread();
		if ( rebuildVolume != null )
			rebuildVolume.stopThread();
	}

	public String getProperty(String propertyName)
	{

		if ( propertyName.equals("HTML") )
		{
			return "Volume_Confiruration";
		}


		return null;
	}

	private static int ERROR_TIMES=0;	
	public static boolean checkFolderForReady()
	{
		String ip = mainresource.getNASData().getIP();
		String userName = mainresource.getUsername();
		String passWord = mainresource.getPassword();
		try
		{
			try
			{
				Thread.sleep(5000);
			}
			catch(Exception e)
			{}
			int reqID=0x01;
			Socket s=null;
			OutputStream dos=null;
			InputStream dis=null;
			boolean socket_connectable=false;
			while(!socket_connectable)
			{
				if(ERROR_TIMES++>30)
				{
					ERROR_TIMES=0;
					return false;
				}
				try
				{
					s=new Socket(ip,AFP_PORT);
					dos=s.getOutputStream();
					dis=s.getInputStream();
					socket_connectable=true;
					ERROR_TIMES=0;
				}
				catch(Exception e)
				{
					try
					{
						socket_connectable=false;
						Thread.sleep(3000);
					}
					catch(InterruptedException ex)
					{
						ex.printStackTrace();
					}
				}
			}
			DSI_Packet dp=null;
		//數據包 DSI_OpenSession
			dp= new DSI_Packet(DSI_REQUEST, CMD_OPEN_SESSION, reqID++,new byte[]
			{
				0x01,0x04,0x00,0x00,0x04,0x00
			});
			DSI_Packet.clientSendRecv(dis, dos, dp);
					//
					//數據包 AFP_Login
			ByteWriter ww = new ByteWriter(128);
			ww.writeByte(CMD_LOGIN_EXT);
			ww.writeByte(0x00);
			ww.writeShort(1);
			ww.writePString("AFP3.1");
			ww.writePString("Cleartxt passwrd");
			ww.writeByte(3);
			ww.writeAFPString(userName);
			ww.writeByte(3);
					//if username length is even, add a zero byte
			boolean isUsernameEven=userName.length()%2 ==0;
			if(isUsernameEven)
				ww.writeAFPString("\u0000"); 
			else
				ww.writeAFPString(""); 
			ww.writePString(passWord);
			dp= new DSI_Packet(DSI_REQUEST, CMD_COMMAND, reqID++,ww.toByteArray());
			DSI_Packet.clientSendRecv(dis, dos, dp);
					//
					//數據包 folder
			ww = new ByteWriter(128);
			ww.writeByte(0x10);
			dp= new DSI_Packet(DSI_REQUEST, CMD_COMMAND, reqID++,ww.toByteArray());
			DSI_Packet.clientSendRecv(dis, dos, dp);
					// 檢查視窗內容
			dp.resolveFolder();
			s.close();
			return true;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
	private static final int AFP_PORT =548;
	private final static int DSI_REQUEST = 0x00;
	private final static int CMD_GET_STATUS =3;
	private final static int CMD_OPEN_SESSION = 4;
	private final static int CMD_LOGIN_EXT=63;
	private final static int CMD_COMMAND=2;

	public boolean notifyEvent(int eventID)
	{
		if ( volumedata.creating || volumedata.expanding )
		{
//			If creation or expansion is being done, don't react event from physical disk.
			return false;
		}
		
		boolean isLDGoneEvent = eventID == EVENT_LD_DELETED;
		boolean isLDBackEvent = eventID == EVENT_LD_CREATED;
		boolean isLDOfflineEvent = eventID == EVENT_LD_OFFLINE;
		boolean isPDPluggedEvent = eventID == EVENT_PD_ON;
		boolean isPDUnpluggedEvent = eventID == EVENT_PD_OFF;
		
//		React logical disk event.
		if ( isLDGoneEvent || isLDBackEvent || isLDOfflineEvent || isPDPluggedEvent || isPDUnpluggedEvent )
		{
//			Get the latest volume configuration data.
			if ( volumedata != null )
			{
				volumedata.getDataFromNAS();
			}
			if ( isPDUnpluggedEvent )
			{
//				Check here is because if the last PD be un-mounted, the event of the LD would be earlier than the PD.
				HashMap pdMap = NASDataGenerator.getPDs();
				if ( pdMap.size() == 0 )
				{
					messageLabel.setText(bundle.getString("No Disk"));
					mainresource.setSubitem(null, this);
					return true;
				}
			}
			if (currentSubInterface != null) {
				currentSubInterface.DispatchEvent(eventID);
			}
		
			return true;
		}
		
		return false;
	}
	public String[] getSubmenus()
	{
		return null;
	}
}
