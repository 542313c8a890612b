/*
 * Swing panel that lists storage volumes and shows the selected volume's RAID level, capacity,
 * usage percentage and background status, with a status line below for progress and errors.
 * VolumeData supplies the data: the panel asks it to fetch from the NAS, and as an Observer it
 * rebuilds the list when update receives "Disk Data received". Selecting a volume builds
 * status-map keys from the last character of its name and fills the labels, or hands over to
 * dealOfflineVolume when the volume is offline. One shared timer field drives the animated
 * progress text, and the received, busy and error notifications cancel it.
 */
package com.alderia.smartNavi.plugins.volumeconfiguration;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Implements SubpluginInterface with fixed answers from getName, getProperty and DispatchEvent,
 * and Observer so that update can react to notification strings.
 */
public class VolumeList extends javax.swing.JPanel implements SubpluginInterface, Observer {
 
    /**
     * Function status codes compared with the value of volumedata.getFuncStaus; any code other
     * than OFFLINE and CRITICAL hides functionStatusLabel.
     */
    private final int OFFLINE=0;
    private final int FUNCTIONAL=1;
    private final int CRITICAL=2;
    private final int DEGRADE=3;
    /**
     * Graph of the selected volume's used percentage. It stays null until a list is built, and
     * each build creates a new one and adds it to usagePanel.
     */
    private UsageGraph usage;
    private VolumeData volumedata;
    /**
     * Tick count of the progress animation, reset to 0 by showGetInfoProgress; counter % 4 decides
     * how many dots follow the message.
     */
    private int counter;
    /**
     * Shared by the progress animation and the refresh menu. Code that starts a new task cancels
     * the previous timer first, and update cancels it when a fetch ends.
     */
    private Timer timer;
    /**
     * Base text that the animation task repeats with zero to three trailing dots.
     */
    private String progressMessage;
    private RootPanel rootpanel;
    private Vector tempVolumeData;
    private Vector volumeData;
    
    
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.volumeconfiguration.resource/MainBundle");
    /**
     * Volume names in the order they were added to volumeListPane; entry 0 is the one selected
     * after each rebuild.
     */
    List volumeModel = new ArrayList();
    
    /**
     * Name of the last non-empty selection from volumeListPane, used to derive the volume key.
     */
    private String objectName = "";
    
    /** Creates new form VolumeList */
    public VolumeList(final VolumeData volumedata) {
 
        // Must run first, because the listener and the label setup below use the components it
        // creates.
        initComponents();
        
        volumeListPane.addComponentListener(new MercuryListPaneListener(){

            // Called by volumeListPane with the chosen object; it fills the info rows exactly as
            // volumeListvolumeSelected does for the JList.
            public void listValueChange(SmartObject object) {
                System.out.println("listValueChange(SmartObject object)==========");
                // A null or nameless selection hides the legends and returns, leaving the other
                // labels with their earlier text.
                if(object !=null && object.getName() !=null && object.getName().length()>0){
                    objectName = object.getName();
                }else{
                   usedSpaceLegend.setVisible(false);
                   freeSpaceLegend.setVisible(false);
                   return;
                }
                // Only the name's last character is kept: for a name ending in "2", volumeName
                // becomes "VOLUME2" and volumeID "2", and the lookups use keys such as
                // "VOLUME2_RAID" and "VOLUME2_PERCENT".
                String volumeName = "VOLUME"+objectName.substring(objectName.length()-1);
                
                
                HashMap volumeStatus = volumedata.getVolumeStatus();
                System.out.println("volumeStatus=========2="+volumeStatus);  
                try{
                    String volumeID = volumeName.substring(volumeName.length()-1);
                    // A volume counts as offline when its _RAID entry is missing from the status
                    // map or when getFuncStaus returns OFFLINE (0).
                    boolean offline  = (volumeStatus.get(volumeName + "_RAID")==null)?true:false;
                    int funcStatus = volumedata.getFuncStaus(volumeID);    
                    if (funcStatus==OFFLINE || offline){
                        functionStatusLabel.setForeground(Color.RED);
                        functionStatusLabel.setText(bundle.getString("Offline"));
                        functionStatusLabel.setVisible(true);
                        // Returning here skips showOnlineRows, so the usage and BGA rows that
                        // dealOfflineVolume hid stay hidden.
                        dealOfflineVolume(volumeName);
                        return;
                    } else if(funcStatus==CRITICAL){
                        functionStatusLabel.setForeground(Color.RED);
                        functionStatusLabel.setText(bundle.getString("Critical"));
                        functionStatusLabel.setVisible(true);
                    } else {
                        functionStatusLabel.setVisible(false);
                    }
                    System.out.println("volumeName=========2="+volumeName);                    
                    // Rows hidden by an earlier offline selection must be shown again before they
                    // are filled.
                    showOnlineRows();
                    raidlevelLabel.setText(volumeStatus.get(volumeName + "_RAID").toString());
                    capacityLabel.setText(volumeStatus.get(volumeName + "_CAPACITY").toString()+" GB");
                    jlBGAStatusValue.setText(volumeStatus.get(volumeName + "_STATUS").toString());
                    // _PERCENT must parse as an integer, otherwise the catch below handles it. A
                    // value of 0 is raised to 1, so both the graph and the label show 1 % for an
                    // empty volume.
                    int percent = Integer.valueOf(volumeStatus.get(volumeName + "_PERCENT").toString());
                    if(percent==0){
                        percent = 1;
                    }
                    usage.setPersent(percent);
                    usageLabel.setText(percent+" %");
                    
                    usedSpaceLegend.setVisible(true);
                    freeSpaceLegend.setVisible(true);
                    }catch(Exception e){
                      e.printStackTrace();
                    }
  
            }

            public void mouseDoubleClick(SmartObject object) {
                
            }
            
        });
        
        // The legends stay hidden until a volume with usage data is shown.
        usedSpaceLegend.setVisible(false);
        freeSpaceLegend.setVisible(false);
        volumeInformationLabel.setText(bundle.getString("volumeinformation"));
        raidlevelHeader.setText(bundle.getString("raidlevel"));
        capacityHeader.setText(bundle.getString("capacity"));
        usageHeader.setText(bundle.getString("usage"));
        // Sizes the key and value labels from the widest localized key text, measured with
        // raidlevelHeader's font.
        doPartialRelayout();
        
        this.volumedata=volumedata;
        // There are three start-up states: idle, where the list is shown from data already
        // received or fetched first; creating, where only progress is shown; and expanding, where
        // progress is shown and the list is built from the current data.
        if(!volumedata.creating && !volumedata.expanding){
            if (volumedata.volumedataReceived){
                usage = new UsageGraph();
                usagePanel.add(usage);  
                volumeListPane.clear();
                volumeModel.clear();
                Vector volumeVector = volumedata.getVolumeList();
                // Walks the vector backwards: for [V1, V2, V3] the pane receives V3, V2, V1, and
                // V3 ends up selected. The rebuild in update adds the names in forward order
                // instead.
                for(int i=volumeVector.size(); i>0; i--){
                   volumeModel.add(volumeVector.get(i-1));
                   String volumeName = (String)volumeVector.get(i-1);
                   volumeListPane.addComponent(volumedata.getSmartObject(volumeName));
                }
                // Selecting entry 0 lets the info rows show a volume without a user click.
                if(!volumeModel.isEmpty())
                    volumeListPane.SelectedSmartObject((String)volumeModel.get(0));
            }else {
                // No data yet: the animation starts, and the fetch runs once after 100 ms on its
                // own timer. That timer cancels itself after the single run, and the result
                // arrives later through update.
                showGetInfoProgress(bundle.getString("Getting volume info"));
                final Timer timer = new java.util.Timer();
                TimerTask task = new TimerTask(){
                    public void run(){
                        volumedata.getDataFromNAS();
                        timer.cancel();
                    }
                };  
                timer.schedule(task,100);
            }
        } else if(volumedata.creating){
            // While creating, the list is left empty until update receives the data.
            showGetInfoProgress(bundle.getString("Creating"));
        } else if(volumedata.expanding){
            showGetInfoProgress(bundle.getString("Expanding"));
        // If building the list throws, the three key headers are hidden so empty rows show no
        // captions.
        try{
            usage = new UsageGraph();
            usagePanel.add(usage);  
            volumeListPane.clear();
            volumeModel.clear();
            Vector volumeVector = volumedata.getVolumeList();
            for(int i=volumeVector.size(); i>0; i--){
               volumeModel.add(volumeVector.get(i-1));
               String volumeName = (String)volumeVector.get(i-1);
               volumeListPane.addComponent(volumedata.getSmartObject(volumeName));
            }
            if(!volumeModel.isEmpty())
                volumeListPane.SelectedSmartObject((String)volumeModel.get(0));
            }catch(Exception e){
            raidlevelHeader.setVisible(false);
            capacityHeader.setVisible(false);
            usageHeader.setVisible(false);
            }
           }       
    }
    
    /**
     * Shows an offline volume. It hides the usage and BGA rows and fills capacity and RAID level
     * from the logical-drive info: getLDMap maps the volume name to an ldid, and getLDInfo holds
     * maps with "ldid", "ldsize" and "raidlevel" entries.
     */
    private void dealOfflineVolume(String volumeName){
        functionStatusLabel.setText(bundle.getString("Offline"));
        functionStatusLabel.setForeground(Color.RED);
        usageHeader.setVisible(false);
        usageLabel.setVisible(false);
        jlBGAStatusKey.setVisible(false);
        jlBGAStatusValue.setVisible(false);
        Map ldMap = volumedata.getLDMap();
        Iterator it = ldMap.keySet().iterator();
        String key = null;
        String ldID = null;
        // Scans the keys for an exact match with volumeName; ldID stays null when the volume has
        // no logical drive.
        while(it.hasNext()){
            key = (String)it.next();
            if(volumeName.equals(key)){
                ldID = (String)ldMap.get(key);
                break;
            }
        }
        Map partialLD = null;
        if(ldID != null){
            List ldList = volumedata.getLDInfo();
            // Stops at the first entry whose "ldid" matches; if none matches, partialLD is left at
            // the last entry examined.
            for(int i=0; i<ldList.size(); i++){
                partialLD = (Map)ldList.get(i);
                String id = (String)partialLD.get("ldid");
                if(ldID.equals(id)){
                    break;
                }
            }
            // The id is checked again because after an unmatched loop partialLD belongs to another
            // drive, and its size and level must not be shown.
            String id = (String)partialLD.get("ldid");
            if(ldID.equals(id)){
                capacityLabel.setText((String)partialLD.get("ldsize")+"GB");
                raidlevelLabel.setText((String)partialLD.get("raidlevel"));
            }
        }else{
            // With no logical drive, both capacity and RAID rows are hidden completely.
            capacityLabel.setVisible(false);
            raidlevelLabel.setVisible(false);
            raidlevelHeader.setVisible(false);
            capacityHeader.setVisible(false);
        }
    }
    
    /**
     * Returns the widest pixel width of the given strings in raidlevelHeader's font. An empty array gives
     * 0.
     */
    private int calculateMaxLength(String[] texts){
        int maxLength = 0;
        Font fontLabel2 = raidlevelHeader.getFont();
        FontMetrics fontMetricsLabel2 = raidlevelHeader.getFontMetrics(fontLabel2);
        for(int i=0; i<texts.length; i++){
            int length = fontMetricsLabel2.stringWidth(texts[i]);
            if(length >= maxLength){
                maxLength = length;
            }
        }
        return maxLength;
    }
    
    /**
     * Worked example: if the widest key text measures 80 px, the headers span x 190 to 270 and the
     * value labels start at x 290 with width 500 - 80 - 210 = 210.
     */
    private void doPartialRelayout(){
        String[] stringArray = {bundle.getString("raidlevel"), bundle.getString("capacity"),
                                bundle.getString("usage")};
        int maxLength = calculateMaxLength(stringArray);
        
        //key labels are sized to the widest localized key text
        raidlevelHeader.setBounds(190,90,maxLength,20);
        capacityHeader.setBounds(190,120,maxLength,20);
        usageHeader.setBounds(190,150,maxLength,20);
        //value labels start right after the key labels
        raidlevelLabel.setBounds(210+maxLength, 90, 500-maxLength-210, 20);
        capacityLabel.setBounds(210+maxLength, 120, 500-maxLength-210, 20);
        usageLabel.setBounds(210+maxLength, 150, 500-maxLength-210, 20);
    }

    /**
     * Builds the component tree. A list of 150 px preferred width sits on the left, with a
     * five-row info grid and the usage panel to its right, and the status line sits below
     * everything at a fixed 27 px height.
     */
    private void initComponents() {
        volumeList = new JList();
        jScrollPane1 = new JScrollPane();
        volumeListPane = new MercuryListPane();
        statusLabel = new JLabel();
        contentPanel = new JPanel();
        listScrollPane = new MercuryScrollPane();
        infoPanel = new JPanel();
        infoRowsPanel = new JPanel();
        volumeInformationRowPanel = new JPanel();
        volumeInformationLabel = new JLabel();
        functionStatusLabel = new JLabel();
        raidlevelRowPanel = new JPanel();
        raidlevelHeader = new JLabel();
        raidlevelLabel = new JLabel();
        capacityRowPanel = new JPanel();
        capacityHeader = new JLabel();
        capacityLabel = new JLabel();
        usageRowPanel = new JPanel();
        usageHeader = new JLabel();
        usageLabel = new JLabel();
        bgaStatusRowPanel = new JPanel();
        jlBGAStatusKey = new JLabel();
        jlBGAStatusValue = new JLabel();
        usagePanel = new JPanel();
        usedSpaceLegend= new JLabel();
        freeSpaceLegend= new JLabel();
        // Font style 0 is Font.PLAIN and 1 is Font.BOLD throughout this method.
        volumeList.setFont(new Font("Dialog", 0, 12));
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one volume is selected.
        volumeList.setSelectionMode(0);
        volumeList.setCellRenderer(new CellRenderer());
        volumeList.setOpaque(false);
        volumeList.setVisibleRowCount(3);
        // A click may open the refresh popup, and a press updates the info rows for the JList's
        // selection.
        volumeList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                volumeListrefresh(evt);
            }
            public void mousePressed(MouseEvent evt) {
                volumeListvolumeSelected(evt);
            }
        });
        // 31 and 21 are the Swing constants for never showing the horizontal and vertical scroll
        // bars.
        jScrollPane1.setHorizontalScrollBarPolicy(31);
        jScrollPane1.setVerticalScrollBarPolicy(21);
        jScrollPane1.setOpaque(false);
        volumeListPane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                volumeListPaneMouseClicked(evt);
            }
        });
        setOpaque(false);
        statusLabel.setFont(new Font("Dialog", 0, 12));
        statusLabel.setForeground(new Color(255, 255, 255));
        // This preferred height matches the fixed 27 px that the vertical group below gives the
        // status line.
        statusLabel.setPreferredSize(new Dimension(0, 27));
        contentPanel.setOpaque(false);
        contentPanel.setLayout(new BorderLayout(15, 0));
        listScrollPane.setHorizontionScrollBarDisplayed(false);
        listScrollPane.setNoBackground(true);
        listScrollPane.setPreferredSize(new Dimension(150, 0));
        listScrollPane.setUsingBorder(false);
        listScrollPane.setVerticalScrollbarPolicy(2);
        listScrollPane.setView(volumeListPane);
        contentPanel.add(listScrollPane,BorderLayout.WEST);

        infoPanel.setOpaque(false);
        infoPanel.setLayout(new BorderLayout(0, 20));
        infoRowsPanel.setOpaque(false);
        infoRowsPanel.setPreferredSize(new Dimension(120, 150));
        // Five rows with as many columns as needed: the heading, RAID, capacity, usage and BGA
        // status panels added below.
        infoRowsPanel.setLayout(new GridLayout(5, 0));
        volumeInformationRowPanel.setOpaque(false);
        volumeInformationRowPanel.setPreferredSize(new Dimension(180, 30));
        volumeInformationRowPanel.setLayout(new BorderLayout());
        volumeInformationLabel.setFont(new Font("Dialog", 1, 18));
        volumeInformationLabel.setForeground(new Color(255, 255, 255));
        volumeInformationLabel.setText("Volume Information:");
        volumeInformationRowPanel.add(volumeInformationLabel, BorderLayout.WEST);
        functionStatusLabel.setFont(new Font("Lucida Grande", 1, 18));
        functionStatusLabel.setForeground(new Color(255, 255, 255));
        // 0 is SwingConstants.CENTER, so the function status sits centred beside the heading; the
        // value labels later use 2, SwingConstants.LEFT.
        functionStatusLabel.setHorizontalAlignment(0);
        volumeInformationRowPanel.add(functionStatusLabel, BorderLayout.CENTER);
        infoRowsPanel.add(volumeInformationRowPanel);
        raidlevelRowPanel.setOpaque(false);
        raidlevelRowPanel.setPreferredSize(new Dimension(115, 30));
        raidlevelRowPanel.setLayout(new BorderLayout(10, 0));
        raidlevelHeader.setFont(new Font("Dialog", 0, 14));
        raidlevelHeader.setForeground(new Color(255, 255, 255));
        // Texts set inside this method come from this local bundle, loaded by its slash-separated
        // path; afterwards the constructor sets the three key headers again from the field bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/volumeconfiguration/resource/MainBundle");
        raidlevelHeader.setText(bundle.getString("raidlevel"));
        raidlevelHeader.setPreferredSize(new Dimension(120, 25));
        raidlevelRowPanel.add(raidlevelHeader, BorderLayout.WEST);
        raidlevelLabel.setFont(new Font("Dialog", 0, 14));
        raidlevelLabel.setForeground(new Color(255, 255, 255));
        raidlevelLabel.setHorizontalAlignment(2);
        raidlevelRowPanel.add(raidlevelLabel, BorderLayout.CENTER);
        infoRowsPanel.add(raidlevelRowPanel);
        capacityRowPanel.setOpaque(false);
        capacityRowPanel.setPreferredSize(new Dimension(115, 30));
        capacityRowPanel.setLayout(new BorderLayout(10, 0));
        capacityHeader.setFont(new Font("Dialog", 0, 14));
        capacityHeader.setForeground(new Color(255, 255, 255));
        capacityHeader.setText(bundle.getString("capacity"));
        capacityHeader.setPreferredSize(new Dimension(120, 25));
        capacityRowPanel.add(capacityHeader, BorderLayout.WEST);
        capacityLabel.setFont(new Font("Dialog", 0, 14));
        capacityLabel.setForeground(new Color(255, 255, 255));
        capacityLabel.setHorizontalAlignment(2);
        capacityRowPanel.add(capacityLabel, BorderLayout.CENTER);
        infoRowsPanel.add(capacityRowPanel);
        usageRowPanel.setOpaque(false);
        usageRowPanel.setPreferredSize(new Dimension(115, 30));
        usageRowPanel.setLayout(new BorderLayout(10, 0));
        usageHeader.setFont(new Font("Dialog", 0, 14));
        usageHeader.setForeground(new Color(255, 255, 255));
        usageHeader.setText(bundle.getString("usage"));
        usageHeader.setPreferredSize(new Dimension(120, 25));
        usageRowPanel.add(usageHeader, BorderLayout.WEST);
        usageLabel.setFont(new Font("Dialog", 0, 12));
        usageLabel.setForeground(new Color(255, 255, 255));
        usageLabel.setHorizontalAlignment(2);
        usageRowPanel.add(usageLabel, BorderLayout.CENTER);
        infoRowsPanel.add(usageRowPanel);
        bgaStatusRowPanel.setOpaque(false);
        bgaStatusRowPanel.setLayout(new BorderLayout(10, 0));
        jlBGAStatusKey.setForeground(new Color(255, 255, 255));
        jlBGAStatusKey.setText(bundle.getString("BGA Status"));
        jlBGAStatusKey.setPreferredSize(new Dimension(120, 25));
        bgaStatusRowPanel.add(jlBGAStatusKey, BorderLayout.WEST);
        jlBGAStatusValue.setForeground(new Color(255, 255, 255));
        bgaStatusRowPanel.add(jlBGAStatusValue, BorderLayout.CENTER);
        infoRowsPanel.add(bgaStatusRowPanel);
        infoPanel.add(infoRowsPanel, BorderLayout.NORTH);
        usagePanel.setOpaque(false);
        usagePanel.setPreferredSize(new Dimension(250, 200));
        usedSpaceLegend.setFont(new Font("Dialog", 0, 12));
        usedSpaceLegend.setForeground(new Color(255, 255, 255));
        usedSpaceLegend.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/yellow.PNG")));
        usedSpaceLegend.setText(bundle.getString("Usedspace"));
        freeSpaceLegend.setFont(new Font("Dialog", 0, 12));
        freeSpaceLegend.setForeground(new Color(255, 255, 255));
        freeSpaceLegend.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/volumeconfiguration/image/blue.png")));
        freeSpaceLegend.setText(bundle.getString("Freespace"));
        // Puts the free and used legends side by side at the bottom left of usagePanel.
        GroupLayout usagePanelLayout = new GroupLayout(usagePanel);
        usagePanel.setLayout(usagePanelLayout);
        usagePanelLayout.setHorizontalGroup(
            usagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(usagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(freeSpaceLegend)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(usedSpaceLegend)
                .addContainerGap(98, Short.MAX_VALUE))
        );
        usagePanelLayout.setVerticalGroup(
            usagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, usagePanelLayout.createSequentialGroup()
                .addContainerGap(141, Short.MAX_VALUE)
                .add(usagePanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(freeSpaceLegend)
                    .add(usedSpaceLegend))
                .addContainerGap())
        );
        infoPanel.add(usagePanel, BorderLayout.CENTER);
        contentPanel.add(infoPanel, BorderLayout.CENTER);
        // contentPanel takes all spare height, and statusLabel stays at its preferred 27 px below
        // it.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, contentPanel, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, statusLabel,GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(contentPanel, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(statusLabel,GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Opens a "Refresh Folder List" popup on a right click, or on a left click with Control held.
     */
    private void volumeListrefresh(MouseEvent evt) {
        // The non-short-circuit & evaluates both tests; either accepted combination sets
        // isCorrectPressed.
        boolean isCorrectPressed=evt.isControlDown() & evt.getButton() == evt.BUTTON1;
        isCorrectPressed|=evt.getButton() == evt.BUTTON3;
        if (isCorrectPressed){
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh Folder List"));
            menuItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Cancelling first leaves at most one pending refresh or progress timer in the
                    // field.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new java.util.Timer();
                    TimerTask task = new TimerTask(){
                        public void run(){
                            // reflashList calls showGetInfoProgress, which cancels this timer. A
                            // cancelled Timer lets its running task finish, so getDataFromNAS
                            // still runs on this timer's thread.
                            reflashList();
                        }
                    };
                    timer.schedule(task,100);
                }
            });
            menu.add(menuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
        
    }

    /**
     * Fills the info rows from the JList selection with the same key scheme as the volumeListPane
     * listener. An index of -1 (no selection) only hides the legends.
     */
    private void volumeListvolumeSelected(MouseEvent evt) {
 
        System.out.println("volumeListvolumeSelected volumeList.getSelectedIndex()=========="+volumeList.getSelectedIndex());
        int i = volumeList.getSelectedIndex();
        if (i==-1) {
            usedSpaceLegend.setVisible(false);
            freeSpaceLegend.setVisible(false);
            return;
        }
        String volumeName = "VOLUME"+((String)volumeList.getSelectedValue()).substring(((String)volumeList.getSelectedValue()).length()-1);
        
        
        HashMap volumeStatus = volumedata.getVolumeStatus();
        System.out.println("volumeStatus=========1="+volumeStatus);  
        try{
            String volumeID = volumeName.substring(volumeName.length()-1);
            boolean offline  = (volumeStatus.get(volumeName + "_RAID")==null)?true:false;
            int funcStatus = volumedata.getFuncStaus(volumeID);    
            if (funcStatus==OFFLINE || offline){
                functionStatusLabel.setForeground(Color.RED);
                functionStatusLabel.setText(bundle.getString("Offline"));
                functionStatusLabel.setVisible(true);
                dealOfflineVolume(volumeName);
                return;
            } else if(funcStatus==CRITICAL){
                functionStatusLabel.setForeground(Color.RED);
                functionStatusLabel.setText(bundle.getString("Critical"));
                functionStatusLabel.setVisible(true);
            } else {
                functionStatusLabel.setVisible(false);
            }
            System.out.println("volumeName=========1="+volumeName);               
            showOnlineRows();
            raidlevelLabel.setText(volumeStatus.get(volumeName + "_RAID").toString());
            capacityLabel.setText(volumeStatus.get(volumeName + "_CAPACITY").toString()+" GB");
            jlBGAStatusValue.setText(volumeStatus.get(volumeName + "_STATUS").toString());
            // Unlike the listener, this method ignores exceptions silently, so a missing key or
            // non-numeric percent just stops the update partway.
            int percent = Integer.valueOf(volumeStatus.get(volumeName + "_PERCENT").toString());
            if(percent==0){
                percent = 1;
            }
            usage.setPersent(percent);
            usageLabel.setText(percent+" %");
            usedSpaceLegend.setVisible(true);
            freeSpaceLegend.setVisible(true);
            }catch(Exception e){
            }
    }

    /**
     * Same popup and refresh flow as volumeListrefresh, attached to volumeListPane.
     */
    private void volumeListPaneMouseClicked(MouseEvent evt) {
        boolean isCorrectPressed=evt.isControlDown() & evt.getButton() == evt.BUTTON1;
        isCorrectPressed|=evt.getButton() == evt.BUTTON3;
        if (isCorrectPressed){
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(bundle.getString("Refresh Folder List"));
            menuItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new java.util.Timer();
                    TimerTask task = new TimerTask(){
                        public void run(){
                            reflashList();
                        }
                    };
                    timer.schedule(task,100);
                }
            });
            menu.add(menuItem);
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
        
    }
    
    /**
     * Undoes the hiding done by dealOfflineVolume and the constructor's exception path.
     */
    private void showOnlineRows(){
        raidlevelHeader.setVisible(true);
        capacityHeader.setVisible(true);
        usageHeader.setVisible(true);
        raidlevelLabel.setVisible(true);
        capacityLabel.setVisible(true);
        usageLabel.setVisible(true);
        jlBGAStatusKey.setVisible(true);
        jlBGAStatusValue.setVisible(true);
    }

    /**
     * Starts a fetch on the caller's thread, without the progress animation.
     */
    public void refreshUI(){
            volumedata.getDataFromNAS();
    }

    
    /**
     * Shows the animated progress message and then fetches, so the status line is busy until
     * update reports an outcome.
     */
    private void reflashList(){
            showGetInfoProgress(bundle.getString("Getting volume info"));
            volumedata.getDataFromNAS();
    }
 
    public void setRootPanel(RootPanel rootpanel){
        this.rootpanel=rootpanel;
    }

    /**
     * Returns true for every event code.
     */
    public boolean DispatchEvent(int i) {
        return true;
    }
    /**
     * Reacts to four notification strings by text; any other value is ignored. obj must not be
     * null, because toString is called on it.
     */
    public void update(Observable observable, Object obj) {
        String notification=obj.toString();
        if (notification.equals("getting information")) {
            // This one message is passed as a literal rather than looked up in the bundle.
            showGetInfoProgress("Getting volume info");
        }else if (notification.equals("Disk Data received")) {
            // Data has arrived, so the progress animation stops and the status line is cleared.
            if (timer!=null) {
                timer.cancel();
            }
            statusLabel.setText(null);
            usage = new UsageGraph();
            usagePanel.add(usage);  
            // Locks the pane so that clearing and refilling it happen as one step with respect to
            // other code that synchronizes on it.
            synchronized (volumeListPane) {
                volumeListPane.clear();
                volumeModel.clear();
                Vector volumeVector = volumedata.getVolumeList();
                // Forward order here: for [V1, V2, V3], V1 becomes entry 0 and is selected.
                for(int i=0; i < volumeVector.size();i++){
                   volumeModel.add(volumeVector.get(i));
                   String volumeName = (String)volumeVector.get(i);
                   volumeListPane.addComponent(volumedata.getSmartObject(volumeName));
                }
                if(!volumeModel.isEmpty())
                    volumeListPane.SelectedSmartObject((String)volumeModel.get(0));
                // Re-lays out the pane after its components were replaced.
                volumeListPane.validate();
            }
        }else if (notification.equals("nas busy")) {
            // Busy and error outcomes stop the animation and leave a fixed message in the status
            // line.
            if (timer!=null) {
                timer.cancel();
            }
            statusLabel.setText(bundle.getString("System Busy"));           
        }else if (notification.equals("Error")) {
            if (timer!=null) {
                timer.cancel();
            }
            statusLabel.setText(bundle.getString("Error"));
        } 
    }
    
    /**
     * Animates progress in statusLabel on a background Timer thread until the timer is cancelled,
     * by a later call or by update.
     */
    private void showGetInfoProgress(String progress) {
        // only one progress animation may run at a time
        if (timer != null) {
            timer.cancel();
        }
        counter = 0;
        progressMessage = progress;
        timer = new java.util.Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The dot count cycles with the tick: counter 5 gives 5 % 4 = 1, which shows the
                // message plus ".".
                switch (counter % 4) {
                    case 0:
                        statusLabel.setText(progressMessage);
                        break;
                    case 1:
                        statusLabel.setText(progressMessage + ".");
                        break;
                    case 2:
                        statusLabel.setText(progressMessage + "..");
                        break;
                    case 3:
                        statusLabel.setText(progressMessage + "...");
                        break;
                }
                counter++;
            }
        };
        // The first tick is immediate and later ticks come every 1000 ms, so a full dot cycle
        // takes four seconds.
        timer.schedule(task, 0, 1000);
    }    
    /**
     * Value labels that the selection handlers fill; the header labels below are the matching
     * captions.
     */
    private javax.swing.JLabel capacityLabel;
    private javax.swing.JLabel functionStatusLabel;
    private javax.swing.JLabel raidlevelLabel;

    private javax.swing.JLabel usageLabel;
    private javax.swing.JLabel volumeInformationLabel;
    private javax.swing.JLabel raidlevelHeader;
    private javax.swing.JLabel capacityHeader;
    private javax.swing.JLabel usageHeader;
    private javax.swing.JLabel usedSpaceLegend;
    private javax.swing.JLabel freeSpaceLegend;
    private javax.swing.JLabel jlBGAStatusKey;
    private javax.swing.JLabel jlBGAStatusValue;
    private javax.swing.JPanel raidlevelRowPanel;
    private javax.swing.JPanel capacityRowPanel;
    private javax.swing.JPanel usageRowPanel;
    private javax.swing.JPanel infoRowsPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel infoPanel;    
    private javax.swing.JPanel volumeInformationRowPanel;
    private javax.swing.JPanel bgaStatusRowPanel;
    private javax.swing.JPanel usagePanel;
    
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel statusLabel;
    private MercuryListPane volumeListPane;
    private MercuryScrollPane listScrollPane;
    private javax.swing.JList volumeList;
    
    /**
     * Fixed identifier returned for this panel.
     */
    public String getName() {
        return "Volume_List";
    }

    /**
     * Returns an empty string for every key.
     */
    public String getProperty(String key) {
        return "";
    }
   
}
