package com.alderia.smartNavi.plugin;

import com.alderia.smartNavi.commonUI.SmartObject;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Contract each plugin main class implements; the loader creates it by class name.
 */
public interface PluginInterface {
    /**
     * Bit flags for getType; combined types are formed with bitwise OR, as TYPE_NAS_WAN_AND_LAN
     * shows.
     */
    int TYPE_FILTER = -0x1;
	int TYPE_COMMON = 0x1;
	int TYPE_NAS_LAN = 0x10;
	int TYPE_NAS_WAN = 0x100;
	int TYPE_NAS_WAN_AND_LAN = TYPE_NAS_WAN | TYPE_NAS_LAN;
	int TYPE_2300 = 0x01000000;
	int TYPE_4300 = 0x00100000;
	int TYPE_4600 = 0x00010000;
	int TYPE_HBA = 0x10000000;
	int TYPE_DAS = 0x20000000;	
	int TYPE_SAFE_MODE = 0x00001000;	
	
	public Color HEADER_BACKGROUND = new Color(236, 233, 216);
	public Color COLOR_TABLE_CELL_LINE = new Color(102, 102, 102);
	public Color COLOR_TABLE_CELL_SELECTED_BACKGROUND = new Color(137, 162, 202, 40);
	public Color COLOR_TABLE_CELL_SELECTED_FOREGROUND = new Color(18, 36, 102);
	public Color COLOR_TABLE_CELL_UNSELECTED_FOREGROUND = Color.white;
	/**
	 * Null means no background is painted for unselected cells.
	 */
	public Color COLOR_TABLE_CELL_UNSELECTED_BACKGROUND = null;
	
	public static final int BUTTON_MAX_WIDTH = 91;
	public static final int BUTTON_MAX_HEIGHT = 27;
	public static final int BUTTON_PREFERRED_WIDTH = 91;
	public static final int BUTTON_PREFERRED_HEIGHT = 27;
	public static final int LIST_CELL_WIDTH = 80;
	public static final int LIST_CELL_HEIGHT = 88;
	public static final int LIST_CELL_VISIBLE_COUNT = 4;

    // 컨트롤러로부터 받을 수 있는 이벤트의 종류들...
    public final static int EVENT_NOTHING = -0x1;
    public final static int EVENT_PD_OFF = 0x000;
    public final static int EVENT_PD_ON = 0x001;
    public final static int EVENT_LD_OFFLINE = 0x002;
    public final static int EVENT_LD_CREATED = 0x003;
    public final static int EVENT_LD_DELETED = 0x004;
    public final static int DAS_IS_SHUTDOWN = 0x1AF;
    
    
	
    // 플러그인 정보 관련.
	   
    /**
     * 플러그인이 스위트 플러그인인지 검사.
     * 
     * @return 스위트 플러그인이면 <code>true</code>
     */
    public boolean isSuite();
	
	/**
	 * Daemon plugins are created once at startup and the same instance is reused afterwards.
	 */
	public boolean isDaemon();
	
	public boolean hasUI();
	
	public int getType();
	
	public String getName();
	
	public String getProperty(String propertyName);
	
	public String getVersion();
	
	
	/**
	 * 플러그인 초기화.
	 */
	public void init(MainResource mainResource);
	
	public void start();
	
	public void stop();
    
    
    // user interface.
    public ImageIcon getNormalImage();
    
    public ImageIcon getSelectedImage();
    
    public ImageIcon[] getSelectedImages();
    
    
    public String[] getSubmenus();
    
    public SmartObject[] getSubitems();
    
    public JPanel getSubmenuPanel(String submenu);
    
    /**
     * selectedItem holds the sub-items chosen when the command runs.
     */
    public boolean execCommand(String selectedMenu, String selectedItem[]);
	
    public String[] getLibraries();
    
    
    // event...
    /** 
     * Controller로부터 이벤트를 받는다.
     * 
     * 플러그인에서 필요한 이벤트가 있다면 구현을 통해 이벤트를 처리한다.
     * (EVENT_* 는 Controller로부터 받을 수 있는 이벤트 들의 리스트)
     *  - 처리한 경우만 true return
     * @param event Controller 이벤트 종류
     * @return boolean 필요한 이벤트의 경우 구현하여 처리한 경우
     */
    public boolean notifyEvent(int event);



	public void refresh();
}
