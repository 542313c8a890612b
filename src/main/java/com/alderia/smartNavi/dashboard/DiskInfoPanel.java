/*
 * Shows one disk slot as a row of three images: a drive image for the slot on the left, a banner
 * label in the middle drawn over a stretched background, and a fixed end cap on the right. Callers
 * either create it with a slot id or call init later. init stores the id, status and capacity,
 * loads the slot's four drive images through initIconImage, then lets parsePortStatus pick the
 * drive and banner images for the numeric status. The four disk_* fields are the state these steps
 * share, and setEmptyText reuses them to show the empty look.
 */
package com.alderia.smartNavi.dashboard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/*
 * 主要用来显示端口状态
 * 每一个都有一个 id 对应
 * 通过 init 函数通过 id 传递进入对应的内容
 */

public class DiskInfoPanel extends javax.swing.JPanel {


    /**
     * Selects the image set in initIconImage; only 0 to 3 have one, and any other id keeps
     * whatever images the disk_* fields already hold.
     */
    private int diskID;         //硬盘ID
    private String temperature;     //温度
    
    /**
     * Status code as passed to init, which parsePortStatus reads as a value from 0 to 10.
     */
    private int portStatus;              //端口状态
    private String capacity;        //容量

    /**
     * These constants are not used by parsePortStatus, which switches on its own codes 0 to 10.
     */
    public static final int DISK_ACTIVE = 0;
    public static final int DISK_REBUILDING = 1;
    public static final int DSIK_ERROR = 2;
    public static final int DSIK_EMPTY = 3;

    /**
     * The two banner images for DiskTemperLabel: status 7 and setEmptyText use titleDiskOf, and
     * every other known status uses titleDiskOn.
     */
    private ImageIcon titleDiskOn = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd2_on.png"));
    private ImageIcon titleDiskOf = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd2_of.png"));

    /**
     * Start as slot 0's files, so a panel from the no-argument constructor, or with an id outside
     * 0 to 3, still has images to show; initIconImage replaces all four together.
     */
    private ImageIcon disk_of = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_a.png"));
    private ImageIcon disk_rebuilding = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_g.png"));
    private ImageIcon disk_error = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_r.png"));
    private ImageIcon disk_on = new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_w.png"));

    /**
     * Creates new form DiskInfoPanel
     */
    public DiskInfoPanel() {
        // Leaves diskID at 0 without calling initIconImage, so the title keeps the image set in
        // initComponents until init is called.
        initComponents();
    }
    
    public DiskInfoPanel(int diskID) {
        // Must run before initIconImage, which sets titleLabel's icon and would throw a
        // NullPointerException while the label is still null.
        initComponents();
        this.diskID=diskID;
        // Shows this slot's disk_of image until a status is applied.
        initIconImage();
    }
    
    /**
     * initIconImage must run before parsePortStatus. The status switch picks from the per-slot
     * icons that initIconImage loads, so in the other order the previous slot's images would show.
     */
    public void init(int diskID, int portStatus, String capacity){
        // Overwriting the id lets one panel be reused for another slot, and the image set then
        // follows the new id.
        this.diskID=diskID;
        this.portStatus=portStatus;
        this.capacity=capacity;
        
        initIconImage();
        parsePortStatus(portStatus);
    }
    
    private void initIconImage(){
        // Each case loads files whose number is the id plus one: for example, id 2 loads hd1_3_a,
        // hd1_3_g, hd1_3_r and hd1_3_w. It also resets titleLabel to disk_of, so an image from the
        // previous slot is not left showing.
        switch(diskID){
            case 0:
                disk_of =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_a.png"));
                disk_rebuilding =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_g.png"));
                disk_error =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_r.png"));
                disk_on =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_w.png"));
                
                titleLabel.setIcon(disk_of);
                break;
            case 1:
                disk_of =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_2_a.png"));
                disk_rebuilding =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_2_g.png"));
                disk_error =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_2_r.png"));
                disk_on =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_2_w.png"));
                
                titleLabel.setIcon(disk_of);
                break;
            case 2:
                disk_of =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_3_a.png"));
                disk_rebuilding =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_3_g.png"));
                disk_error =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_3_r.png"));
                disk_on =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_3_w.png"));
                
                titleLabel.setIcon(disk_of);
                break;
            case 3:
                disk_of =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_4_a.png"));
                disk_rebuilding =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_4_g.png"));
                disk_error =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_4_r.png"));
                disk_on =new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_4_w.png"));
                
                titleLabel.setIcon(disk_of);
                break;
            // Ids outside 0 to 3 change nothing: the fields and titleLabel keep their current
            // images.
            default:
                break;
        }
    }
    
    public void updatePortStatus(int portStatus){
        
    }
    
    public void updateCapacity(String capacity){
        
    }
    
    public void updateTemperature(int temper){
        
    }
    
    //解析后显示对应的端口状态
    private String parsePortStatus(int portStatus){
        // Each known code sets both labels and a text. Code 3 gives disk_rebuilding, 4 and 8 give
        // disk_error, 7 gives disk_of with titleDiskOf, and the rest give disk_on. For example,
        // code 4 returns FAILED, the banner shows titleDiskOn and the drive image becomes the
        // current slot's disk_error. The text is only returned; the labels receive icons, not
        // text.
        String portStatusDescription="";
        
        switch(portStatus){
            case 0:
                portStatusDescription="ACTIVE";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_on); 
                break;
            case 1:
                portStatusDescription="SPARE";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_on); 
                break;
            case 2:
                portStatusDescription="SPARE";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_on); 
                break;
            case 3:
                portStatusDescription="REBUILDING";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_rebuilding); 
                break;
            case 4:
                portStatusDescription="FAILED";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_error); 
                break;
            case 5:
                portStatusDescription="UNUSED";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_on); 
                break;
            case 6:
                portStatusDescription="PRESENT";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_on); 
                break;
            case 7:
                portStatusDescription="MISSING";
                DiskTemperLabel.setIcon(titleDiskOf);
                titleLabel.setIcon(disk_of); 
                break;
            case 8:
                portStatusDescription="INVAILD";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_error); 
                break;
            case 9:
                portStatusDescription="SPARE";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_on); 
                break;
            case 10:
                portStatusDescription="FREE";
                DiskTemperLabel.setIcon(titleDiskOn);
                titleLabel.setIcon(disk_on); 
                break;
            // Unknown codes leave both icons as they were and return the empty string.
            default:
                break;
        }
            
        
        return portStatusDescription;
    }
    
    public void setEmptyText(){
        // Gives the same look as status 7 but also clears the banner text; the drive image is the
        // disk_of of whichever slot was loaded last.
        DiskTemperLabel.setText("");
        DiskTemperLabel.setIcon(titleDiskOf);
        titleLabel.setIcon(disk_of); 
    }
    
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a BorderLayout row with titleLabel west, middlePanel center and tailLabel east;
        // the components are created first because the calls below configure them.
        titleLabel = new JLabel();
        tailLabel = new JLabel();
        // Anonymous panel that stretches hd3.png over its whole area on each paint, mapping the
        // full image onto 0,0 to its current width and height, so the background follows the panel
        // size.
        middlePanel = new javax.swing.JPanel() {
            ImageIcon imgBG = new ImageIcon(DiskInfoPanel.class.getResource(
                    "/com/alderia/smartNavi/dashboard/background/hd3.png"));
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(imgBG.getImage(), 0, 0, getWidth(), getHeight(), 0, 0, imgBG.getIconWidth(),
                        imgBG.getIconHeight(), null);
            }
        };
        DiskTemperLabel = new JLabel();

        // Transparent, so the parent shows through wherever the images leave gaps.
        setOpaque(false);
        setLayout(new BorderLayout());

        // Same file as slot 0's disk_of, but loaded as a separate ImageIcon.
        titleLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd1_1_a.png"))

        );
        add(titleLabel, BorderLayout.WEST);

        tailLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd4.png")));
        add(tailLabel, BorderLayout.EAST);

        middlePanel.setOpaque(false);
        // 142 by 27 is the preferred middle size; GridLayout(1, 0) puts DiskTemperLabel in a
        // single cell that fills the panel.
        middlePanel.setPreferredSize(new java.awt.Dimension(142, 27));
        middlePanel.setLayout(new java.awt.GridLayout(1, 0));

        DiskTemperLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        DiskTemperLabel.setIcon(new ImageIcon(this.getClass().getResource("/com/alderia/smartNavi/dashboard/background/hd2_on.png")));
        DiskTemperLabel.setMaximumSize(new java.awt.Dimension(116, 27));
        DiskTemperLabel.setPreferredSize(new java.awt.Dimension(116, 27));
        middlePanel.add(DiskTemperLabel);

        add(middlePanel, BorderLayout.CENTER);

    }
            // </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel DiskTemperLabel;
    private javax.swing.JPanel middlePanel;
    private javax.swing.JLabel tailLabel;
    /**
     * Holds the drive image, which initIconImage, parsePortStatus and setEmptyText replace.
     */
    private javax.swing.JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
