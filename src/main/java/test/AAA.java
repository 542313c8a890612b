/*
 * Builds a test window of nested split panes with a button that collapses the left side and a
 * BusyGlassPane as glass pane, and prints the look-and-feel colours at startup. Most of the class
 * turns packed 32-bit PD and LD status words into display labels. The top byte of a word holds
 * state, the next byte condition, the next operation and the low byte configuration. Each decoder
 * cuts out a byte with a *_FLAG helper, then matches an exact code or tests single bits, and maps
 * the result to the label constants. The decoders share no mutable state, so they can be called in
 * any order.
 */
package test;

import com.alderia.smartNavi.dialog.WaitDialog;
import com.alderia.smartNavi.util.BusyGlassPane;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class AAA extends javax.swing.JFrame 
{

  
    /**
     * Created during field initialisation with this frame as owner, so it exists before the
     * constructor body and initComponents run.
     */
    final WaitDialog dialog = new WaitDialog(this, true);

    /**
     * Field initialisers, including bg declared further down, run before this body, so
     * setGlassPane receives a fully built BusyGlassPane.
     */
    public AAA() {
        initComponents();
        setGlassPane(bg);
       
        // Prints each look-and-feel default whose value is a Color as key, colon, value on
        // standard output and skips every other value type.
        UIDefaults defs = UIManager.getDefaults();
        Enumeration keys = defs.keys();
        while(keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = defs.get(key);
            if(value instanceof Color) {
                System.out.println(key + ": " + value);
            }
        }
        
    }
    
    /**
     * Loads up_bg.png again on each call and stretches the whole image over the full width and
     * height given by getWidth and getHeight.
     */
    protected void paintComponent(Graphics g)
    {
        ImageIcon imgBG = new ImageIcon(AAA.class.
                getResource("/com/alderia/smartNavi2/resource/image/up_bg.png"));       
        g.drawImage(
                imgBG.getImage(),
                0, 0, getWidth(), getHeight(),
                0, 0, imgBG.getIconWidth(), imgBG.getIconHeight(), null);
    }

    /**
     * The main split is horizontal with its divider at 200 px. Its left side holds a vertical
     * split with the divider at 100 px, and its right side holds the panel with the collapse
     * button. pack() comes last because it sizes the frame from the preferred sizes of everything
     * added before it.
     */
    private void initComponents() {

        jTree1 = new javax.swing.JTree();
        mainSplitPane = new javax.swing.JSplitPane();
        leftSplitPane = new javax.swing.JSplitPane();
        leftTopPanel = new javax.swing.JPanel();
        leftBottomPanel = new javax.swing.JPanel();
        rightPanel = new javax.swing.JPanel();
        collapseLeftButton = new javax.swing.JButton();
        mainMenuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        editMenu = new javax.swing.JMenu();

        jTree1.setOpaque(false);

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        mainSplitPane.setBorder(null);
        mainSplitPane.setDividerLocation(200);

        leftSplitPane.setDividerLocation(100);
        leftSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        leftSplitPane.setLastDividerLocation(0);
        leftSplitPane.setTopComponent(leftTopPanel);
        // On a vertical split the right component is the bottom one, so leftBottomPanel sits under
        // leftTopPanel.
        leftSplitPane.setRightComponent(leftBottomPanel);

        mainSplitPane.setLeftComponent(leftSplitPane);

        collapseLeftButton.setText("jButton1");
        collapseLeftButton.setPreferredSize(new java.awt.Dimension(100, 100));
        collapseLeftButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collapseLeftButtonActionPerformed(evt);
            }
        });
        rightPanel.add(collapseLeftButton);

        mainSplitPane.setRightComponent(rightPanel);

        getContentPane().add(mainSplitPane, java.awt.BorderLayout.CENTER);

        fileMenu.setText("File");
        mainMenuBar.add(fileMenu);

        editMenu.setText("Edit");
        mainMenuBar.add(editMenu);

        setJMenuBar(mainMenuBar);

        pack();
    }

    private void collapseLeftButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A divider location of 0 gives the whole width to rightPanel and hides the left split
        // pane.
        mainSplitPane.setDividerLocation(0);
    }
    final BusyGlassPane bg = new BusyGlassPane(); 
    public static void main(String args[]) {
        
        // Both system properties are set on the event thread before the frame and its menu bar are
        // built. The connect timeout is given in milliseconds, here 7000.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                System.setProperty("sun.net.client.defaultConnectTimeout", "7000");
                new AAA().setVisible(true);
            }
        });
    }
    

    // Variables declaration - do not modify
    private javax.swing.JButton collapseLeftButton;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuBar mainMenuBar;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JPanel leftTopPanel;
    private javax.swing.JPanel leftBottomPanel;
    private javax.swing.JSplitPane mainSplitPane;
    private javax.swing.JSplitPane leftSplitPane;
    private javax.swing.JTree jTree1;
    // End of variables declaration


    private final int DEVICE_STATE_MASK			= 0xFF000000;
		/**
		 * Together with the state mask, these masks cover four disjoint bytes, so one int carries
		 * all four fields.
		 */
		private final int DEVICE_COND_MASK				  = 0x00FF0000;
		private final int DEVICE_OPERATION_MASK	    = 0x0000FF00;
		private final int DEVICE_CONFIG_MASK			  = 0x000000FF;

    /*
     	PD State bit mask
    */
    private final int PHYDRV_STATE_MASK						= 0xFF000000;
    /**
     * Keeps only the top byte, since ~0x00FFFFFF has the same bits as 0xFF000000; for 0x01200001
     * it returns 0x01000000.
     */
    private final int PHYDRV_STATE_FLAG						(int u32Flag) { return ((u32Flag) & ~0x00FFFFFF); }
    /**
     * State codes are compared with ==, so a byte such as 0x03000000 matches none of them and the
     * decoders fall to their default.
     */
    private final int PHYDRV_STATE_ONLINE						= 0x01000000;
    private final int PHYDRV_STATE_MISSING					= 0x02000000;
    private final int PHYDRV_STATE_REBUILD					= 0x08000000;

    /*
     	PD Condition bit mask
    */
    private final int PHYDRV_COND_MASK						= 0x00FF0000;
		/**
		 * Condition values are single bits, tested with & so that several can hold at once.
		 */
		private final int PHYDRV_COND_FLAG						(int u32Flag) { return ((u32Flag) & 0x00FF0000); }
		private final int PHYDRV_COND_PFA							= 0x00020000;
    private final int PHYDRV_COND_FORCED					= 0x00040000;
    private final int PHYDRV_COND_TEMP						= 0x00080000;
    private final int PHYDRV_COND_TEMPSPARE				= 0x00100000;
    private final int PHYDRV_COND_PRESENT					= 0x00200000;
    private final int PHYDRV_COND_ACCESSIBLE 			= 0x00400000;

    /*
     	PD Operation bit mask
    */
    private final int PHYDRV_OPERATION_MASK				    = 0x0000FF00;
		private final int PHYDRV_OPERATION_FLAG						(int u32Flag) { return ((u32Flag) & 0x0000FF00); }
	  /**
	   * Operation values are numbered codes that share bits (0x0500 contains 0x0400), so the
	   * decoders compare them with == and never with &.
	   */
	  private final int PHYDRV_OPERATION_INITIALIZING			= 0x00000400;
		private final int PHYDRV_OPERATION_MP				      = 0x00000500;
		private final int PHYDRV_OPERATION_SYNCHRONIZING    = 0x00000600;
		private final int PHYDRV_OPERATION_TRANSITION       = 0x00000700;
		private final int PHYDRV_OPERATION_MIGRATION        = 0x00000800; //Migration progressing
		private final int PHYDRV_OPERATION_PDM              = 0x00000900; //Physical Drive Migration progressing


    /*
     	PD Config bit mask
    */
    private final int PHYDRV_CONFIG_MASK              = 0x000000FF;
		private final int PHYDRV_CONFIG_FLAG	            (int u32Flag) { return ((u32Flag) & 0x000000FF); }
    /**
     * Configuration is matched by exact value as well; 0x00 means no bit set, and a mix such as
     * 0x03 equals none of these.
     */
    private final int PHYDRV_CONFIG_UNCONFIGURED			= 0x00000000;
    private final int PHYDRV_CONFIG_CONFIGURED				= 0x00000001;
    private final int PHYDRV_CONFIG_GLOBALSPARE				= 0x00000002;
    private final int PHYDRV_CONFIG_DEDICATEDSPARE		= 0x00000004;
    private final int PHYDRV_CONFIG_STALE							= 0x00000008;
    private final int PHYDRV_CONFIG_PASSTHRU          = 0x00000010;

    /*
     	LD State bit mask
    */
    private final int LOGDRV_STATE_MASK								= 0xFF000000;
		private final int LOGDRV_STATE_FLAG								(int u32Flag) { return ((u32Flag) & ~0x00FFFFFF); }
    private final int LOGDRV_STATE_ONLINE							= 0x01000000;
    private final int LOGDRV_STATE_CRITICAL						= 0x02000000;
    private final int LOGDRV_STATE_DEGRADED						= 0x04000000;

    /*
     	LD Condition bit mask
    */
    private final int LOGDRV_COND_MASK								= 0x00FF0000;
		private final int LOGDRV_COND_FLAG								(int u32Flag) { return ((u32Flag) & 0x00FF0000); }
    private final int LOGDRV_COND_INITIALIZED					= 0x00010000;
    private final int LOGDRV_COND_PFA									= 0x00020000;
	private final int LOGDRV_COND_SYNCHRONIZED   	            	= 0x00040000;
	/**
	 * Lies in the condition byte despite its name, and the LD decoders test it as a condition bit.
	 */
	private final int LOGDRV_MIGRATION_NVWM_MISSING       			= 0x00080000; 
	private final int LOGDRV_COND_TRANSPORT_READY			        = 0x00100000;

    /*
     	LD Operation bit mask
    */
    private final int LOGDRV_OPERATION_MASK								= 0x0000FF00;
		private final int LOGDRV_OPERATION_FLAG								(int u32Flag) { return ((u32Flag) & 0x0000FF00); }
    /**
     * Idle is zero. getLdOpSatusString has no case for it and returns the unknown text, while
     * getLdOp1SatusString adds no entry for it.
     */
    private final int LOGDRV_OPERATION_IDEL					      = 0x00000000;
    private final int LOGDRV_OPERATION_REBUILDING					= 0x00000100;
    private final int LOGDRV_OPERATION_INITIALIZING					= 0x00000400;
    private final int LOGDRV_OPERATION_REDCHECKING					= 0x00000500;
    private final int LOGDRV_OPERATION_SYNCHRONIZING				= 0x00000600;
    private final int LOGDRV_OPERATION_MIGRATING							= 0x00000800;


    /*
     	LD Config bit mask
    */
    private final int LOGDRV_CONFIG_MASK							    = 0x000000FF;
		private final int LOGDRV_CONFIG_FLAG								(int u32Flag) { return ((u32Flag) & 0x000000FF); }
    private final int LOGDRV_CONFIG_CONFIGURED				    = 0x00000001;

    //转换为 字符
    private final String STRING_UNKNOWN = "Unknow";
      /*
     	PD Operation Status
      */
    private final String OPSTATUS_UNKNOWN						= STRING_UNKNOWN;
    private final String OPSTATUS_OTHER							= "Other";
    private final String OPSTATUS_OK								= "OK";
    private final String OPSTATUS_DEGRADED					= "Degraded";
    private final String OPSTATUS_STRESSED					= "Stressed";
    private final String OPSTATUS_PFA								= "PFA";
    private final String OPSTATUS_ERROR							= "Error";
    private final String OPSTATUS_FATAL							= "Fatal";
    private final String OPSTATUS_STARTING					= "Starting";
    private final String OPSTATUS_STOPPING					= "Stopping";
    private final String OPSTATUS_STOPPED						= "Stopped";
    private final String OPSTATUS_INSERVICE					= "In Service";
    private final String OPSTATUS_NOCONTACT					= "No Contact";
    private final String OPSTATUS_LOSTCOMM					= "Lost\tCommunication";
    private final String OPSTATUS_ABORTED						= "Aborted";
    private final String OPSTATUS_DORMANT						= "Dormant";
    private final String OPSTATUS_SUPENTITYERR			= "Supporting Entity in\tError";
    private final String OPSTATUS_COMPLETED					= "Completed";
    private final String OPSTATUS_DEAD							= "Dead";
    private final String OPSTATUS_MISSING						= "Missing";
    private final String OPSTATUS_FORCED_ONLINE			= "Forced Online";
    private final String OPSTATUS_FORCED_OFFLINE		= "Forced Offline";
    private final String OPSTATUS_TEMP_OFFLINE		  = "Temporary Offline";
    private final String OPSTATUS_REBUILDING				= "Rebuilding";
  	private final String OPSTATUS_MPRUNNING					= "Media Patrol\tRunning";
  	private final String OPSTATUS_ACCESSIBLE				= "Accessible";
  	/**
  	 * This label, not OPSTATUS_DEVICE_NOT_ACCESSIBLE, is what getPdOpStatusString adds when the
  	 * accessible bit is clear.
  	 */
  	private final String OPSTATUS_NOT_ACCESSIBLE		= "Not usable";
  	private final String OPSTATUS_NOT_PRESENT				= "Not Present";
	private final String OPSTATUS_MIGRATING   	    	= "Migration Running";
  	private final String OPSTATUS_TRANSITIONING			= "Transition Running";	
  	private final String OPSTATUS_PDMRUNNING  	      	= "PDM Running";          
  	private final String OPSTATUS_STALE                	= "Stale";
		private final String OPSTATUS_SPARECHECKING					= "Spare Check Running";

    /*
     	LD Operation Status
    */
    private final String OPSTATUS_CRITICAL        		  = "Critical";
    private final String OPSTATUS_OFFLINE						  = "Offline";
    private final String OPSTATUS_INITIALIZING		      = "Initializing";
    private final String OPSTATUS_SYNCHRONIZING			    = "Synchronizing";
    private final String OPSTATUS_REDCHECKING           = "Redundancy Checking";
		private final String OPSTATUS_INCOMPLETE						= "Incomplete";

    /*
     	LUN State information
    */
    private final String OPSTATUS_MISSING_PD							= "Missing PD";
    private final String OPSTATUS_MISSING_WATERMARK				= "Missing Watermark";
    private final String OPSTATUS_MIGRATION_SUSPENDED   	= "Migration Suspended";
    private final String OPSTATUS_MIGRATION_ABORTED     	= "Migration Aborted";
    private final String OPSTATUS_TRANSPORT_READY     		= "Transport Ready";
    private final String OPSTATUS_ORPHAN_WATERMARK				= "Orphan Watermark";
    private final String OPSTATUS_BGA_RUNNING							= "BGA Running";
    private final String OPSTATUS_MAINTENANCE             = "Maintenance";
    private final String OPSTATUS_DEVICE_NOT_ACCESSIBLE   = "Not Accessible";
		private final String OPSTATUS_SHUTDOWN  							= "Shutdown";
		
		private final String OPSTATUS_NA  												= "Unknow";
	
    /*
     	PD Config Status
    */
    private final String CONFIGSTATUS_NA  										= "N/A";
    private final String CONFIGSTATUS_UNCONFIGURED  					= "Unconfigured";
    private final String CONFIGSTATUS_CONFIGURED				    	= "Configured";
    private final String CONFIGSTATUS_STALE						    		= "Stale Config";
    private final String CONFIGSTATUS_GLOBAL_SPARE				    	= "Global Spare";
    private final String CONFIGSTATUS_DEDICATED_SPARE				    = "Dedicated Spare";
    /**
     * The two revert labels are chosen instead of the plain spare labels when
     * PHYDRV_COND_TEMPSPARE is set.
     */
    private final String CONFIGSTATUS_REVERT_GLOBAL_SPARE		  	= "Revert Global Spare";
    private final String CONFIGSTATUS_REVERT_DEDICATED_SPARE		= "Revert Dedicated Spare";

  	private final String CONFIGSTATUS_UNKNOW = STRING_UNKNOWN;

    /**
     * Matches the whole state byte exactly. For example, 0x02000000 gives Critical, while
     * 0x00000000 or 0x03000000 falls to the default, Offline.
     */
    public String getLdStateString(int u32Flags) 
    {
      int flag = LOGDRV_STATE_FLAG(u32Flags);
      String strRes="";
      switch(flag)
      {
        case LOGDRV_STATE_ONLINE:
        {
          strRes = OPSTATUS_OK;
          break;
        }
        case LOGDRV_STATE_CRITICAL:
        {
          strRes = OPSTATUS_CRITICAL;
          break;
        }
        case LOGDRV_STATE_DEGRADED:
        {
          strRes = OPSTATUS_DEGRADED;
          break;
        }
        default:
        {
          strRes = OPSTATUS_OFFLINE;
        }
      }
      return strRes;
    }

    /**
     * Bits are checked in priority order and only the first match is returned. For 0x00120000
     * (transport ready plus PFA) the result is Transport Ready. The initialized and synchronized
     * bits are never looked at, so a word with only those gives the unknown text.
     */
    public String getLdCondStatusString(int u32Flags)
    {
        String strRes = "";
        int flag = LOGDRV_COND_FLAG(u32Flags);
        
        if ((flag & LOGDRV_COND_TRANSPORT_READY) != 0)
        {
          strRes = OPSTATUS_TRANSPORT_READY;
        }
        else if ((flag & LOGDRV_MIGRATION_NVWM_MISSING) != 0)
        {
          strRes = OPSTATUS_MISSING_WATERMARK;
        }
        else if ((flag & LOGDRV_COND_PFA) != 0)
        {
          strRes = OPSTATUS_PFA;
        }
        else
        {
          strRes = OPSTATUS_UNKNOWN;
        }
        
        return strRes;
    }


    
     //取得 LD 的 operational status 信息
    public String getLdOpSatusString(int u32Flags) 
    {
      // Exact match on the operation byte: 0x04100500 masks to 0x0500 and gives Redundancy
      // Checking, while idle (0) and any other code give the unknown text.
      int flag = LOGDRV_OPERATION_FLAG(u32Flags);
      String strRes = "";
      switch(flag)
      {
        case LOGDRV_OPERATION_REBUILDING:
        {
          strRes = OPSTATUS_REBUILDING;
          break;
        }
        case LOGDRV_OPERATION_INITIALIZING:
        {
          strRes = OPSTATUS_INITIALIZING;
          break;
        }
        case LOGDRV_OPERATION_SYNCHRONIZING:
        {
          strRes = OPSTATUS_SYNCHRONIZING;
          break;
        }
        case LOGDRV_OPERATION_REDCHECKING:
        {
          strRes = OPSTATUS_REDCHECKING;
          break;
        }
        case LOGDRV_OPERATION_MIGRATING:
        {
          strRes = OPSTATUS_MIGRATING;
          break;
        }
			default:
        {
			strRes = STRING_UNKNOWN;
          	break;
	      }
      }
      return strRes;
    }

///////////////////////////////////////////////////


  public String[] getLdOp1SatusString(int u32Flags) {

    // Builds one to three labels in a fixed order: state always, then at most one condition, then
    // at most one operation. For 0x04100600 the result is Degraded, Transport Ready,
    // Synchronizing.
    int  u32State = LOGDRV_STATE_FLAG(u32Flags);
    int  u32Operation = LOGDRV_OPERATION_FLAG(u32Flags);


    java.util.List<String> arrayStrReturn = new java.util.ArrayList<String>();

    // LD State
    if(u32State == LOGDRV_STATE_CRITICAL)
    {
      arrayStrReturn.add(OPSTATUS_CRITICAL);
    }
    else if(u32State == LOGDRV_STATE_DEGRADED)
    {
      arrayStrReturn.add(OPSTATUS_DEGRADED);
    }
    else if(u32State == LOGDRV_STATE_ONLINE)
    {
      arrayStrReturn.add(OPSTATUS_OK);
    }
    else
    {
      arrayStrReturn.add("Offline");
    }

    // The condition bits lie only in the condition byte, so testing the whole word matches testing
    // the masked byte. The priority is the same as in getLdCondStatusString, but nothing is added
    // when no bit matches.
    if ((u32Flags & LOGDRV_COND_TRANSPORT_READY) != 0) {
        arrayStrReturn.add(OPSTATUS_TRANSPORT_READY);
    } else if ((u32Flags & LOGDRV_MIGRATION_NVWM_MISSING) != 0) {
        arrayStrReturn.add(OPSTATUS_MISSING_WATERMARK);
    } else if ((u32Flags & LOGDRV_COND_PFA) != 0) {
        arrayStrReturn.add(OPSTATUS_PFA);
    }



		// LD Operational state...
		if(u32Operation == LOGDRV_OPERATION_REBUILDING)
		{
			arrayStrReturn.add(OPSTATUS_REBUILDING);
		}
		else if(u32Operation == LOGDRV_OPERATION_INITIALIZING)
		{
			arrayStrReturn.add(OPSTATUS_INITIALIZING);
		}
		else if(u32Operation == LOGDRV_OPERATION_SYNCHRONIZING)
		{
			arrayStrReturn.add(OPSTATUS_SYNCHRONIZING);
		}
		else if(u32Operation == LOGDRV_OPERATION_REDCHECKING)
		{
			arrayStrReturn.add(OPSTATUS_REDCHECKING);
		}
		else if(u32Operation == LOGDRV_OPERATION_MIGRATING)
		{
			arrayStrReturn.add(OPSTATUS_MIGRATING);
		}


    return arrayStrReturn.toArray(new String[0]);
  }
///////////////////////////////////////////////////////
    public String[] getPdOpStatusString( int u32Flags) {

        // Configuration decides the path. Unconfigured and stale drives report only OK, Stale and
        // PFA. Any other configuration, mixes included, gets a state label, an optional operation
        // label and then the extra condition checks. A final accessibility check applies to every
        // path.
        int  u32State = PHYDRV_STATE_FLAG(u32Flags);
        int  u32Cond = PHYDRV_COND_FLAG(u32Flags);
        int  u32Config = PHYDRV_CONFIG_FLAG(u32Flags);
        int  u32Operation = PHYDRV_OPERATION_FLAG(u32Flags);

        // Cleared only when the online/rebuild checks have already added the not-usable label, so
        // the final check cannot add it a second time.
        boolean bCheckPresentMoreCond = true;
        java.util.List<String> arrayStrReturn = new java.util.ArrayList<String>();

        // For an unconfigured drive the state and operation bytes are ignored; only the PFA bit
        // chooses between OK and PFA.
        if(u32Config == PHYDRV_CONFIG_UNCONFIGURED)
        {
            if((u32Cond & PHYDRV_COND_PFA) == 0)
                arrayStrReturn.add(OPSTATUS_OK);
            else
                arrayStrReturn.add(OPSTATUS_PFA);
        }
        else if(u32Config==PHYDRV_CONFIG_STALE)
        {
            arrayStrReturn.add(OPSTATUS_STALE);
            if((u32Cond & PHYDRV_COND_PFA) != 0)
                arrayStrReturn.add(OPSTATUS_PFA);
        }
        else
        {
            // State is matched exactly first. Only when it is neither online, missing nor rebuild
            // do the forced and temp bits pick an offline variant next to Dead.
            if(u32State == PHYDRV_STATE_ONLINE)
            {
                // online
                if((u32Cond & PHYDRV_COND_FORCED) != 0)
                {
                    arrayStrReturn.add(OPSTATUS_OK);
                    arrayStrReturn.add(OPSTATUS_FORCED_ONLINE);
                }
                else
                    arrayStrReturn.add(OPSTATUS_OK);
            }
            else if(u32State == PHYDRV_STATE_MISSING)
                arrayStrReturn.add(OPSTATUS_MISSING);
            else if(u32State == PHYDRV_STATE_REBUILD)
                arrayStrReturn.add(OPSTATUS_REBUILDING);
            else if((u32Cond & PHYDRV_COND_FORCED) != 0)
            {
                arrayStrReturn.add(OPSTATUS_DEAD);
                arrayStrReturn.add(OPSTATUS_FORCED_OFFLINE);
            }
            else if((u32Cond & PHYDRV_COND_TEMP) != 0)
            {
                arrayStrReturn.add(OPSTATUS_DEAD);
                arrayStrReturn.add(OPSTATUS_TEMP_OFFLINE);
            }
            else
                arrayStrReturn.add(OPSTATUS_DEAD);

            // PD Operational state...
            if(u32Operation == PHYDRV_OPERATION_MP)
                arrayStrReturn.add(OPSTATUS_MPRUNNING);
            else if(u32Operation == PHYDRV_OPERATION_TRANSITION)
                arrayStrReturn.add(OPSTATUS_TRANSITIONING);
            else if(u32Operation == PHYDRV_OPERATION_PDM)
                arrayStrReturn.add(OPSTATUS_PDMRUNNING);
						else if(u32Operation == PHYDRV_OPERATION_MIGRATION)
								arrayStrReturn.add(OPSTATUS_MIGRATING);

            // Only one of these three is added, in priority order. For 0x01200001 (online,
            // present, not accessible, configured) the result is OK followed by Not usable, and
            // the flag is cleared.
            if((u32State == PHYDRV_STATE_ONLINE) || (u32State == PHYDRV_STATE_REBUILD))
            {
                if((u32Cond & PHYDRV_COND_PFA) != 0)
                {
                    arrayStrReturn.add(OPSTATUS_PFA);
                }
                else if((u32Cond & PHYDRV_COND_PRESENT) == 0)
                {
                    arrayStrReturn.add(OPSTATUS_NOT_PRESENT);
                }
                else if((u32Cond & PHYDRV_COND_ACCESSIBLE) == 0)
                {
                    arrayStrReturn.add(OPSTATUS_NOT_ACCESSIBLE);
                    bCheckPresentMoreCond = false;
                }
            }
        }

        // Reached from every branch. For an unconfigured drive with condition 0 the list becomes
        // OK and Not usable. An online drive that is neither present nor accessible gets Not
        // Present here plus Not usable.
        if(bCheckPresentMoreCond && ((u32Cond & PHYDRV_COND_ACCESSIBLE) == 0))
            arrayStrReturn.add(OPSTATUS_NOT_ACCESSIBLE);

        return arrayStrReturn.toArray(new String[0]);
    }


    /**
     * Returns exactly one label. The present-but-not-accessible test comes first, so 0x00200001
     * gives N/A rather than Configured. A drive that is neither present nor accessible still gets
     * its configuration label.
     */
    public String getPdConfigStatusString(int u32Flags) {

        int  u32Config = PHYDRV_CONFIG_FLAG(u32Flags);
        int  u32Cond = PHYDRV_COND_FLAG(u32Flags);

        if(((u32Cond & PHYDRV_COND_ACCESSIBLE) == 0) && ((u32Cond & PHYDRV_COND_PRESENT) != 0))
            return CONFIGSTATUS_NA;//"N/A";

        if(u32Config==PHYDRV_CONFIG_UNCONFIGURED)
            return CONFIGSTATUS_UNCONFIGURED;//"Unconfigured";

        else if(u32Config==PHYDRV_CONFIG_CONFIGURED)
            return CONFIGSTATUS_CONFIGURED;//"Configured";

        else if(u32Config==PHYDRV_CONFIG_STALE)
            return CONFIGSTATUS_STALE;//"Stale Config";
        else
        {
            // Example: 0x00700002 is accessible and present with the temp-spare bit set and
            // configuration 2, so the result is Revert Global Spare; without 0x00100000 it would
            // be Global Spare.
            if((u32Config == PHYDRV_CONFIG_GLOBALSPARE) || (u32Config == PHYDRV_CONFIG_DEDICATEDSPARE))
            {
                if((u32Cond & PHYDRV_COND_TEMPSPARE) != 0)
                {
                    if(u32Config == PHYDRV_CONFIG_GLOBALSPARE)
                        return CONFIGSTATUS_REVERT_GLOBAL_SPARE;//"Revert Global Spare";
                    else
                        return CONFIGSTATUS_REVERT_DEDICATED_SPARE;//"Revert Dedicated Spare";
                }
                else
                {
                    if(u32Config == PHYDRV_CONFIG_GLOBALSPARE)
                        return CONFIGSTATUS_GLOBAL_SPARE;//"Global Spare";
                    else
                        return CONFIGSTATUS_DEDICATED_SPARE;//"Dedicated Spare";
                }
            }
        }

        // Reached for configuration values with no label here, such as PHYDRV_CONFIG_PASSTHRU
        // (0x10) or mixes of several bits.
        return CONFIGSTATUS_UNKNOW;
    }

}
