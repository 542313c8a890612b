package com.alderia.ds.jni;

import java.awt.BorderLayout;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DS4600Tester extends javax.swing.JFrame
{

    /**
     * Stays -1 until the scan dialog's OK button sets it to a value from 0 to 3.
     */
    private int scanBusSelection = -1;
    /**
     * Stays false while the VPD list shows a placeholder instead of serial numbers, so clicks on
     * that row are ignored.
     */
    private boolean hasFound = false;
    private int confirmRAIDmode = -1;
    private List listDiskCapacity;
    /**
     * Set by createRAIDBtnActionPerformed and read when a RAID radio button is clicked.
     */
    private int currentDASTotalDisks = -1;
    /**
     * Empty until a device is clicked in the scan list. The per-DAS commands pass it as the serial
     * number.
     */
    private String currentDASVPDKey = "";
    private int buzzerStatus = -1;
    /**
     * Filled from m_ConnectionType when the viewer opens: 0 is 1394, 1 is USB, and 2 is the eSATA
     * path.
     */
    private int currentConnectionType = -1;
    /**
     * Kept so anonymous listeners and dialogs can refer to the frame.
     */
    private DS4600Tester self;

    // Number of bytes in a gigabyte (2^30).
    private static final BigInteger UNIT_SECTOR_OF_GIGABYTE = new BigInteger( "2" ).pow( 30 );
    private static final String OSNAME_WINDOWS = "Windows";
    private static final String OSNAME_LINUX = "Linux";
    private static final String OSNAME_MAC = "Mac OS";
    /**
     * Sets exactly one of the OS flags from os.name, checked in the order Windows, Mac OS, Linux.
     * The Mac-only RAID commands depend on isMacOS.
     */
    static
    {
        final String os = System.getProperty( "os.name" );
        if ( os.indexOf( OSNAME_WINDOWS ) >= 0)
        {
            isWindows = true;
        }
        else if ( os.indexOf( OSNAME_MAC ) >= 0)
        {
            isMacOS = true;
        }
        else if ( os.indexOf( OSNAME_LINUX ) >= 0)
        {
            isLinux = true;
        }
        else
        {
            isOtherOS = true;
        }
    }
    static boolean isWindows;
    static boolean isMacOS;
    static boolean isLinux;
    static boolean isOtherOS;
    static final int FIRMWARE_ERROR_CODE_OK = 0;
    static final int FIRMWARE_ERROR_CODE_OLD_VERSION = 1;
    static final int FIRMWARE_ERROR_CODE_INVAILD_BINARY_FILE = 2;
    static final int FIRMWARE_ERROR_CODE_FILE_IS_NOT_EXIST = 3;
    /**
     * These firmware constants and firmwareErrorCode are not read anywhere in this class.
     */
    static final String FIRMWARE_HEADER_IDENTIFY = "PTDS";
    static final String FIRMWARE_HEADER_NEED_CHECK_VER = "Magic";
    int firmwareErrorCode = FIRMWARE_ERROR_CODE_OK;

    private JCheckBox Disk1CB;
    private JCheckBox Disk2CB;
    private JCheckBox Disk3CB;
    private JCheckBox Disk4CB;
    private ButtonGroup HDDriveBGP;
    private JButton HDFileChooserBtn;
    private JLabel HDFirmwarePathLB;
    private JTextField HDFirmwarePathTF;
    private JButton HDUpgradeBtn;
    private JLabel HDUpgradeDriveLB;
    private JPanel HDUpgradePanel;
    private JButton HDUpgrade_SPBtn;
    private JRadioButton RAID0_RadioBtn;
    private JRadioButton RAID10_RadioBtn;
    private JRadioButton RAID1_RadioBtn;
    private JRadioButton RAID5_RadioBtn;
    private JComboBox RAIDInformaiotnFunctionCB;
    private JLabel RAIDInformationArgumentLabel;
    private JTextField RAIDInformationArgumentTextField;
    private JButton RAIDInformationExecuteCommandBtn;
    private JLabel RAIDInformationFunctionNameLabel;
    private JPanel RAIDInformationPanel;
    private JLabel RAIDInformationResultLabel;
    private JTextArea RAIDInformationResultTextArea;
    private JScrollPane RAIDInformationScrollPane;
    private ButtonGroup RAIDModebtnGroup;
    private JList VPDKeyList;
    private JScrollPane VPDKeyScrollPane;
    private JRadioButton allTypeBtn;
    private JDialog askScanTypeDialog;
    private ButtonGroup buzzerStatusGroup;
    private JDialog buzzerStatusSelectDialog;
    private JLabel buzzerTitleLabel;
    private JButton cancelBtn;
    private JButton confirmRAIDBtn;
    private JButton confirmRAIDwithoutResetBtn;
    private JButton createRAIDBtn;
    private JComboBox diskInformaiotnFunctionCB;
    private JLabel diskInformationArgumentLabel;
    private JTextField diskInformationArgumentTextField;
    private JButton diskInformationExecuteCommandBtn;
    private JLabel diskInformationFunctionNameLabel;
    private JPanel diskInformationPanel;
    private JLabel diskInformationResultLabel;
    private JTextArea diskInformationResultTextArea;
    private JScrollPane diskInformationScrollPane;
    private JRadioButton eSataTypeBtn;
    private JButton exitBtn;
    private JLabel filePath;
    private JTextField filePathTF;
    private JRadioButton firewireTypeBtn;
    private JPanel functionListPanel;
    private JLabel scanTypeLabel;
    private JLabel scanTitleLabel;
    private JLabel upgradeResultLabel;
    private JLabel raidModeLabel;
    private JScrollPane upgradeResultScrollPane;
    private JLabel mutilDASArgumentLabel;
    private JTextField mutilDASArgumentTextField;
    private JPanel mutilDASCommandPanel;
    private JButton mutilDASExecuteCommandBtn;
    private JComboBox mutilDASFunctionCB;
    private JLabel mutilDASFunctionNameLabel;
    private JLabel mutilDASResultLabel;
    private JTextArea mutilDASResultTextArea;
    private JScrollPane mutilDASScrollPane;
    private JButton okButton;
    private JButton openBtn;
    private JButton openViewerBtn;
    private JLabel otherArgumentLabel;
    private JTextField otherArgumentTextField;
    private JPanel otherCommandPanel;
    private JButton otherExecuteCommandBtn;
    private JComboBox otherFunctionCB;
    private JLabel otherFunctionNameLabel;
    private JLabel otherResultLabel;
    private JTextArea otherResultTextArea;
    private JScrollPane otherScrollPane;
    private JTabbedPane pageTabbedPane;
    private JTextArea resultTextArea;
    private JButton returnButton;
    private JPanel rootPanel;
    private JButton scanBusBtn;
    private ButtonGroup scanBusTypeGroup;
    private JPanel scanPanel;
    private JDialog selectRAIDmodeDialog;
    private JRadioButton status0RBtn;
    private JRadioButton status1RBtn;
    private JRadioButton status2RBtn;
    private JRadioButton status3RBtn;
    private JRadioButton status4RBtn;
    private JRadioButton status5RBtn;
    private JRadioButton status6RBtn;
    private JRadioButton status7RBtn;
    private JRadioButton status8RBtn;
    private JRadioButton status9RBtn;
    private JCheckBox support22TBCheckBox;
    private JComboBox systemInformaiotnFunctionCB;
    private JLabel systemInformationArgumentLabel;
    private JTextField systemInformationArgumentTextField;
    private JButton systemInformationExecuteCommandBtn;
    private JLabel systemInformationFunctionNameLabel;
    private JPanel systemInformationPanel;
    private JLabel systemInformationResultLabel;
    private JTextArea systemInformationResultTextArea;
    private JScrollPane systemInformationScrollPane;
    private JButton testBtn;
    private JLabel titleLabel;
    private JButton upgradeBtn;
    private JPanel upgradeFWCommandPanel;
    private JRadioButton usbTypeBtn;
    private JLabel winArgumentLabel;
    private JTextField winArgumentTextField;
    private JPanel winCommandPanel;
    private JButton winExecuteCommandBtn;
    private JComboBox winFunctionCB;
    private JLabel winFunctionNameLabel;
    private JLabel winResultLabel;
    private JTextArea winResultTextArea;
    private JScrollPane winScrollPane;

    /**
     * Creates new form DS4600Tester
     */
    public DS4600Tester()
    {
        // self is set before initComponents, so handlers built there can use it.
        self = this;
        listDiskCapacity = new ArrayList();

        initComponents();
        // The dialog sizes are set after initComponents, because the generated code creates the
        // dialogs without sizing them.
        this.askScanTypeDialog.setSize( 343, 155 );
        this.selectRAIDmodeDialog.setSize( 450, 155 );
        this.buzzerStatusSelectDialog.setSize(667, 148);
        // The scan panel is the first screen shown.
        this.refreshUI( this.scanPanel );
    }

    /**
     * Swaps the single panel shown in rootPanel. removeAll comes first so the BorderLayout centre
     * never holds two panels.
     */
    private void refreshUI( JPanel panel )
    {
        System.out.println( "removeall" );
        this.rootPanel.removeAll();
        System.out.println( "add panel" );
        this.rootPanel.add( panel, BorderLayout.CENTER );
        System.out.println( "finish" );
        this.rootPanel.repaint();
        // updateUI re-applies the look-and-feel and revalidates, so the new panel is laid out and
        // not just repainted.
        this.rootPanel.updateUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings( "unchecked" )
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        scanBusTypeGroup = new javax.swing.ButtonGroup();
        RAIDModebtnGroup = new javax.swing.ButtonGroup();
        buzzerStatusGroup = new javax.swing.ButtonGroup();
        askScanTypeDialog = new javax.swing.JDialog();
        allTypeBtn = new javax.swing.JRadioButton();
        scanTypeLabel = new javax.swing.JLabel();
        usbTypeBtn = new javax.swing.JRadioButton();
        firewireTypeBtn = new javax.swing.JRadioButton();
        eSataTypeBtn = new javax.swing.JRadioButton();
        okButton = new javax.swing.JButton();
        selectRAIDmodeDialog = new javax.swing.JDialog();
        RAID0_RadioBtn = new javax.swing.JRadioButton();
        raidModeLabel = new javax.swing.JLabel();
        RAID1_RadioBtn = new javax.swing.JRadioButton();
        RAID5_RadioBtn = new javax.swing.JRadioButton();
        RAID10_RadioBtn = new javax.swing.JRadioButton();
        confirmRAIDBtn = new javax.swing.JButton();
        support22TBCheckBox = new javax.swing.JCheckBox();
        cancelBtn = new javax.swing.JButton();
        confirmRAIDwithoutResetBtn = new javax.swing.JButton();
        buzzerStatusSelectDialog = new javax.swing.JDialog();
        status0RBtn = new javax.swing.JRadioButton();
        buzzerTitleLabel = new javax.swing.JLabel();
        status1RBtn = new javax.swing.JRadioButton();
        status2RBtn = new javax.swing.JRadioButton();
        status3RBtn = new javax.swing.JRadioButton();
        status4RBtn = new javax.swing.JRadioButton();
        status6RBtn = new javax.swing.JRadioButton();
        status7RBtn = new javax.swing.JRadioButton();
        status5RBtn = new javax.swing.JRadioButton();
        status8RBtn = new javax.swing.JRadioButton();
        status9RBtn = new javax.swing.JRadioButton();
        testBtn = new javax.swing.JButton();
        upgradeFWCommandPanel = new javax.swing.JPanel();
        filePathTF = new javax.swing.JTextField();
        filePath = new javax.swing.JLabel();
        openBtn = new javax.swing.JButton();
        upgradeBtn = new javax.swing.JButton();
        upgradeResultLabel = new javax.swing.JLabel();
        upgradeResultScrollPane = new javax.swing.JScrollPane();
        resultTextArea = new javax.swing.JTextArea();
        scanPanel = new javax.swing.JPanel();
        VPDKeyScrollPane = new javax.swing.JScrollPane();
        VPDKeyList = new javax.swing.JList();
        scanBusBtn = new javax.swing.JButton();
        openViewerBtn = new javax.swing.JButton();
        scanTitleLabel = new javax.swing.JLabel();
        exitBtn = new javax.swing.JButton();
        functionListPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        returnButton = new javax.swing.JButton();
        pageTabbedPane = new javax.swing.JTabbedPane();
        systemInformationPanel = new javax.swing.JPanel();
        systemInformaiotnFunctionCB = new javax.swing.JComboBox();
        systemInformationFunctionNameLabel = new javax.swing.JLabel();
        systemInformationExecuteCommandBtn = new javax.swing.JButton();
        systemInformationArgumentTextField = new javax.swing.JTextField();
        systemInformationArgumentLabel = new javax.swing.JLabel();
        systemInformationResultLabel = new javax.swing.JLabel();
        systemInformationScrollPane = new javax.swing.JScrollPane();
        systemInformationResultTextArea = new javax.swing.JTextArea();
        diskInformationPanel = new javax.swing.JPanel();
        diskInformaiotnFunctionCB = new javax.swing.JComboBox();
        diskInformationFunctionNameLabel = new javax.swing.JLabel();
        diskInformationExecuteCommandBtn = new javax.swing.JButton();
        diskInformationArgumentTextField = new javax.swing.JTextField();
        diskInformationArgumentLabel = new javax.swing.JLabel();
        diskInformationResultLabel = new javax.swing.JLabel();
        diskInformationScrollPane = new javax.swing.JScrollPane();
        diskInformationResultTextArea = new javax.swing.JTextArea();
        RAIDInformationPanel = new javax.swing.JPanel();
        RAIDInformaiotnFunctionCB = new javax.swing.JComboBox();
        RAIDInformationFunctionNameLabel = new javax.swing.JLabel();
        RAIDInformationExecuteCommandBtn = new javax.swing.JButton();
        RAIDInformationArgumentTextField = new javax.swing.JTextField();
        RAIDInformationArgumentLabel = new javax.swing.JLabel();
        RAIDInformationResultLabel = new javax.swing.JLabel();
        RAIDInformationScrollPane = new javax.swing.JScrollPane();
        RAIDInformationResultTextArea = new javax.swing.JTextArea();
        createRAIDBtn = new javax.swing.JButton();
        otherCommandPanel = new javax.swing.JPanel();
        otherFunctionCB = new javax.swing.JComboBox();
        otherFunctionNameLabel = new javax.swing.JLabel();
        otherExecuteCommandBtn = new javax.swing.JButton();
        otherArgumentTextField = new javax.swing.JTextField();
        otherArgumentLabel = new javax.swing.JLabel();
        otherResultLabel = new javax.swing.JLabel();
        otherScrollPane = new javax.swing.JScrollPane();
        otherResultTextArea = new javax.swing.JTextArea();
        mutilDASCommandPanel = new javax.swing.JPanel();
        mutilDASFunctionCB = new javax.swing.JComboBox();
        mutilDASFunctionNameLabel = new javax.swing.JLabel();
        mutilDASExecuteCommandBtn = new javax.swing.JButton();
        mutilDASArgumentTextField = new javax.swing.JTextField();
        mutilDASArgumentLabel = new javax.swing.JLabel();
        mutilDASResultLabel = new javax.swing.JLabel();
        mutilDASScrollPane = new javax.swing.JScrollPane();
        mutilDASResultTextArea = new javax.swing.JTextArea();
        winCommandPanel = new javax.swing.JPanel();
        winFunctionCB = new javax.swing.JComboBox();
        winFunctionNameLabel = new javax.swing.JLabel();
        winExecuteCommandBtn = new javax.swing.JButton();
        winArgumentTextField = new javax.swing.JTextField();
        winArgumentLabel = new javax.swing.JLabel();
        winResultLabel = new javax.swing.JLabel();
        winScrollPane = new javax.swing.JScrollPane();
        winResultTextArea = new javax.swing.JTextArea();
        HDUpgradePanel = new javax.swing.JPanel();
        HDFirmwarePathLB = new javax.swing.JLabel();
        HDFirmwarePathTF = new javax.swing.JTextField();
        HDFileChooserBtn = new javax.swing.JButton();
        HDUpgradeDriveLB = new javax.swing.JLabel();
        HDUpgradeBtn = new javax.swing.JButton();
        Disk1CB = new javax.swing.JCheckBox();
        Disk2CB = new javax.swing.JCheckBox();
        Disk3CB = new javax.swing.JCheckBox();
        Disk4CB = new javax.swing.JCheckBox();
        HDUpgrade_SPBtn = new javax.swing.JButton();
        HDDriveBGP = new javax.swing.ButtonGroup();
        rootPanel = new javax.swing.JPanel();

        askScanTypeDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        askScanTypeDialog.setModal(true);

        scanBusTypeGroup.add(allTypeBtn);
        allTypeBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        allTypeBtn.setSelected(true);
        allTypeBtn.setText("All Type");
        allTypeBtn.setOpaque(false);

        scanTypeLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        scanTypeLabel.setText("Select type you want to scan..");

        scanBusTypeGroup.add(usbTypeBtn);
        usbTypeBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        usbTypeBtn.setText("USB");
        usbTypeBtn.setOpaque(false);

        scanBusTypeGroup.add(firewireTypeBtn);
        firewireTypeBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        firewireTypeBtn.setText("1394");
        firewireTypeBtn.setOpaque(false);

        scanBusTypeGroup.add(eSataTypeBtn);
        eSataTypeBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        eSataTypeBtn.setText("eSATA");
        eSataTypeBtn.setOpaque(false);

        okButton.setFont(new java.awt.Font("Dialog", 0, 12));
        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout askScanTypeDialogLayout = new javax.swing.GroupLayout(askScanTypeDialog.getContentPane());
        askScanTypeDialog.getContentPane().setLayout(askScanTypeDialogLayout);
        askScanTypeDialogLayout.setHorizontalGroup(
            askScanTypeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(askScanTypeDialogLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(askScanTypeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(scanTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 221, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(askScanTypeDialogLayout.createSequentialGroup()
                        .addComponent(allTypeBtn)
                        .addGap(18, 18, 18)
                        .addComponent(usbTypeBtn)
                        .addGap(18, 18, 18)
                        .addComponent(firewireTypeBtn)
                        .addGap(18, 18, 18)
                        .addGroup(askScanTypeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(eSataTypeBtn))))
                .addContainerGap(17, Short.MAX_VALUE))
        );
        askScanTypeDialogLayout.setVerticalGroup(
            askScanTypeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(askScanTypeDialogLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scanTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(askScanTypeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(allTypeBtn)
                    .addComponent(usbTypeBtn)
                    .addComponent(firewireTypeBtn)
                    .addComponent(eSataTypeBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 3, Short.MAX_VALUE)
                .addComponent(okButton)
                .addContainerGap())
        );

        RAIDModebtnGroup.add(RAID0_RadioBtn);
        RAID0_RadioBtn.setSelected(true);
        RAID0_RadioBtn.setText("RAID 0");
        RAID0_RadioBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RAID0_RadioBtnActionPerformed(evt);
            }
        });

        raidModeLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        raidModeLabel.setText("Choose RAID mode");

        RAIDModebtnGroup.add(RAID1_RadioBtn);
        RAID1_RadioBtn.setText("RAID 1");
        RAID1_RadioBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RAID1_RadioBtnActionPerformed(evt);
            }
        });

        RAIDModebtnGroup.add(RAID5_RadioBtn);
        RAID5_RadioBtn.setText("RAID 5");
        RAID5_RadioBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RAID5_RadioBtnActionPerformed(evt);
            }
        });

        RAIDModebtnGroup.add(RAID10_RadioBtn);
        RAID10_RadioBtn.setText("RAID 10");
        RAID10_RadioBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RAID10_RadioBtnActionPerformed(evt);
            }
        });

        confirmRAIDBtn.setText("Confirm");
        confirmRAIDBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                confirmRAIDBtnActionPerformed(evt);
            }
        });

        support22TBCheckBox.setText("Volumes support over 2.2TB capacity.");
        support22TBCheckBox.setEnabled(false);

        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelBtnActionPerformed(evt);
            }
        });

        confirmRAIDwithoutResetBtn.setText("ConfirmWithoutResetDevice");
        confirmRAIDwithoutResetBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                confirmRAIDwithoutResetBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout selectRAIDmodeDialogLayout = new javax.swing.GroupLayout(selectRAIDmodeDialog.getContentPane());
        selectRAIDmodeDialog.getContentPane().setLayout(selectRAIDmodeDialogLayout);
        selectRAIDmodeDialogLayout.setHorizontalGroup(
            selectRAIDmodeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(selectRAIDmodeDialogLayout.createSequentialGroup()
                .addGroup(selectRAIDmodeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(selectRAIDmodeDialogLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(raidModeLabel))
                    .addGroup(selectRAIDmodeDialogLayout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addGroup(selectRAIDmodeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(support22TBCheckBox)
                            .addGroup(selectRAIDmodeDialogLayout.createSequentialGroup()
                                .addComponent(RAID0_RadioBtn)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(RAID1_RadioBtn)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(RAID5_RadioBtn)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(RAID10_RadioBtn)))))
                .addContainerGap(209, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, selectRAIDmodeDialogLayout.createSequentialGroup()
                .addContainerGap(168, Short.MAX_VALUE)
                .addComponent(confirmRAIDwithoutResetBtn)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(confirmRAIDBtn)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelBtn)
                .addGap(18, 18, 18))
        );
        selectRAIDmodeDialogLayout.setVerticalGroup(
            selectRAIDmodeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(selectRAIDmodeDialogLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(raidModeLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(selectRAIDmodeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(RAID0_RadioBtn)
                    .addComponent(RAID1_RadioBtn)
                    .addComponent(RAID5_RadioBtn)
                    .addComponent(RAID10_RadioBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(support22TBCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addGroup(selectRAIDmodeDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(confirmRAIDBtn)
                    .addComponent(cancelBtn)
                    .addComponent(confirmRAIDwithoutResetBtn))
                .addContainerGap())
        );

        buzzerStatusGroup.add(status0RBtn);
        status0RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status0RBtn.setSelected(true);
        status0RBtn.setText("BUZZER_OFF");

        buzzerTitleLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        buzzerTitleLabel.setText("Buzzer Status");

        buzzerStatusGroup.add(status1RBtn);
        status1RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status1RBtn.setText("BUZZER_INFINITE_BEEP");

        buzzerStatusGroup.add(status2RBtn);
        status2RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status2RBtn.setText("BUZZER_1_SHORT_BEEP");

        buzzerStatusGroup.add(status3RBtn);
        status3RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status3RBtn.setText("BUZZER_2_SHORT_BEEP");

        buzzerStatusGroup.add(status4RBtn);
        status4RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status4RBtn.setText("BUZZER_3_SHORT_BEEP");

        buzzerStatusGroup.add(status6RBtn);
        status6RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status6RBtn.setText("BUZZER_1_LONG_1_SHORT_BEEP");

        buzzerStatusGroup.add(status7RBtn);
        status7RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status7RBtn.setText("BUZZER_1_LONG_2_SHORT_BEEP");

        buzzerStatusGroup.add(status5RBtn);
        status5RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status5RBtn.setText("BUZZER_1_LONG_BEEP");

        buzzerStatusGroup.add(status8RBtn);
        status8RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status8RBtn.setText("BUZZER_1_LONG_3_SHORT_BEEP");

        buzzerStatusGroup.add(status9RBtn);
        status9RBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        status9RBtn.setText("BUZZER_MAX");

        testBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        testBtn.setText("Confirm");
        testBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                testBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout buzzerStatusSelectDialogLayout = new javax.swing.GroupLayout(buzzerStatusSelectDialog.getContentPane());
        buzzerStatusSelectDialog.getContentPane().setLayout(buzzerStatusSelectDialogLayout);
        buzzerStatusSelectDialogLayout.setHorizontalGroup(
            buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(buzzerStatusSelectDialogLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(buzzerTitleLabel)
                    .addGroup(buzzerStatusSelectDialogLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(status1RBtn)
                            .addComponent(status0RBtn)
                            .addComponent(status3RBtn)
                            .addComponent(status2RBtn))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(status5RBtn)
                            .addComponent(status4RBtn)
                            .addComponent(status7RBtn)
                            .addComponent(status6RBtn))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(status9RBtn)
                                .addComponent(status8RBtn))
                            .addComponent(testBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        buzzerStatusSelectDialogLayout.setVerticalGroup(
            buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(buzzerStatusSelectDialogLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(buzzerTitleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, buzzerStatusSelectDialogLayout.createSequentialGroup()
                        .addComponent(status8RBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(status9RBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                        .addComponent(testBtn))
                    .addGroup(buzzerStatusSelectDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(buzzerStatusSelectDialogLayout.createSequentialGroup()
                            .addComponent(status4RBtn)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(status5RBtn)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(status6RBtn)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(status7RBtn))
                        .addGroup(buzzerStatusSelectDialogLayout.createSequentialGroup()
                            .addComponent(status0RBtn)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(status1RBtn)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(status2RBtn)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(status3RBtn))))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        upgradeFWCommandPanel.setFont(new java.awt.Font("Dialog", 0, 12));

        filePathTF.setEditable(false);

        filePath.setFont(new java.awt.Font("Dialog", 0, 12));
        filePath.setText("File Path : ");

        openBtn.setText("Open");
        openBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                openBtnActionPerformed(evt);
            }
        });

        upgradeBtn.setText("Upgrade");
        upgradeBtn.setEnabled(false);
        upgradeBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                upgradeBtnActionPerformed(evt);
            }
        });

        upgradeResultLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        upgradeResultLabel.setText("Result");

        resultTextArea.setColumns(20);
        resultTextArea.setRows(5);
        upgradeResultScrollPane.setViewportView(resultTextArea);

        javax.swing.GroupLayout upgradeFWCommandPanelLayout = new javax.swing.GroupLayout(upgradeFWCommandPanel);
        upgradeFWCommandPanel.setLayout(upgradeFWCommandPanelLayout);
        upgradeFWCommandPanelLayout.setHorizontalGroup(
            upgradeFWCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, upgradeFWCommandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(upgradeFWCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(upgradeResultScrollPane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(filePath, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(upgradeFWCommandPanelLayout.createSequentialGroup()
                        .addComponent(filePathTF, javax.swing.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(openBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(upgradeFWCommandPanelLayout.createSequentialGroup()
                        .addComponent(upgradeResultLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 243, Short.MAX_VALUE)
                        .addComponent(upgradeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        upgradeFWCommandPanelLayout.setVerticalGroup(
            upgradeFWCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(upgradeFWCommandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(filePath)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(upgradeFWCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filePathTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(openBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(upgradeFWCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(upgradeBtn)
                    .addComponent(upgradeResultLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(upgradeResultScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
                .addContainerGap())
        );

        VPDKeyList.setModel(new javax.swing.AbstractListModel()
        {
            String[] strings = {"Please press \"ScanDAS\""};

            public int getSize()
            {
                return strings.length;
            }

            public Object getElementAt(int i)
            {
                return strings[i];
            }
        });
        VPDKeyList.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                VPDKeyListMousePressed(evt);
            }
        });
        VPDKeyScrollPane.setViewportView(VPDKeyList);

        scanBusBtn.setText("ScanDAS");
        scanBusBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                scanBusBtnActionPerformed(evt);
            }
        });

        openViewerBtn.setText("OpenViewer");
        openViewerBtn.setEnabled(false);
        openViewerBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                openViewerBtnActionPerformed(evt);
            }
        });

        scanTitleLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        scanTitleLabel.setText("DASTester 1.0.0.0");

        exitBtn.setText("Exit");
        exitBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                exitBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout scanPanelLayout = new javax.swing.GroupLayout(scanPanel);
        scanPanel.setLayout(scanPanelLayout);
        scanPanelLayout.setHorizontalGroup(
            scanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(scanPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(scanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(scanTitleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                    .addGroup(scanPanelLayout.createSequentialGroup()
                        .addComponent(VPDKeyScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(scanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(scanBusBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                            .addComponent(openViewerBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                            .addComponent(exitBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE))))
                .addContainerGap())
        );
        scanPanelLayout.setVerticalGroup(
            scanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(scanPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scanTitleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(scanPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(scanPanelLayout.createSequentialGroup()
                        .addComponent(scanBusBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(openViewerBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(exitBtn))
                    .addComponent(VPDKeyScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE))
                .addContainerGap())
        );

        titleLabel.setFont(new java.awt.Font("Dialog", 1, 18));
        titleLabel.setText("DASTester 1.0.0.0");

        returnButton.setText("Return");
        returnButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                returnButtonActionPerformed(evt);
            }
        });

        pageTabbedPane.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                pageTabbedPaneStateChanged(evt);
            }
        });

        systemInformationPanel.setFont(new java.awt.Font("Dialog", 0, 12));

        systemInformationFunctionNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        systemInformationFunctionNameLabel.setText("Function Name");

        systemInformationExecuteCommandBtn.setText("Execute");
        systemInformationExecuteCommandBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                systemInformationExecuteCommandBtnActionPerformed(evt);
            }
        });

        systemInformationArgumentLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        systemInformationArgumentLabel.setText("Argument");

        systemInformationResultLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        systemInformationResultLabel.setText("Result");

        systemInformationResultTextArea.setColumns(20);
        systemInformationResultTextArea.setRows(5);
        systemInformationScrollPane.setViewportView(systemInformationResultTextArea);

        javax.swing.GroupLayout systemInformationPanelLayout = new javax.swing.GroupLayout(systemInformationPanel);
        systemInformationPanel.setLayout(systemInformationPanelLayout);
        systemInformationPanelLayout.setHorizontalGroup(
            systemInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(systemInformationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(systemInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(systemInformationArgumentTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(systemInformationScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(systemInformationFunctionNameLabel)
                    .addGroup(systemInformationPanelLayout.createSequentialGroup()
                        .addComponent(systemInformaiotnFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 428, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(systemInformationExecuteCommandBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
                    .addComponent(systemInformationArgumentLabel)
                    .addComponent(systemInformationResultLabel))
                .addContainerGap())
        );
        systemInformationPanelLayout.setVerticalGroup(
            systemInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(systemInformationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(systemInformationFunctionNameLabel)
                .addGap(5, 5, 5)
                .addGroup(systemInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(systemInformaiotnFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(systemInformationExecuteCommandBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(systemInformationArgumentLabel)
                .addGap(7, 7, 7)
                .addComponent(systemInformationArgumentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(systemInformationResultLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(systemInformationScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                .addContainerGap())
        );

        pageTabbedPane.addTab("System Information", systemInformationPanel);

        diskInformationPanel.setFont(new java.awt.Font("Dialog", 0, 12));

        diskInformationFunctionNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        diskInformationFunctionNameLabel.setText("Function Name");

        diskInformationExecuteCommandBtn.setText("Execute");
        diskInformationExecuteCommandBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                diskInformationExecuteCommandBtnActionPerformed(evt);
            }
        });

        diskInformationArgumentLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        diskInformationArgumentLabel.setText("Argument");

        diskInformationResultLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        diskInformationResultLabel.setText("Result");

        diskInformationResultTextArea.setColumns(20);
        diskInformationResultTextArea.setRows(5);
        diskInformationScrollPane.setViewportView(diskInformationResultTextArea);

        javax.swing.GroupLayout diskInformationPanelLayout = new javax.swing.GroupLayout(diskInformationPanel);
        diskInformationPanel.setLayout(diskInformationPanelLayout);
        diskInformationPanelLayout.setHorizontalGroup(
            diskInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGroup(diskInformationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(diskInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(diskInformationArgumentTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(diskInformationScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(diskInformationFunctionNameLabel)
                    .addGroup(diskInformationPanelLayout.createSequentialGroup()
                        .addComponent(diskInformaiotnFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 426, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(diskInformationExecuteCommandBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
                    .addComponent(diskInformationArgumentLabel)
                    .addComponent(diskInformationResultLabel))
                .addContainerGap())
        );
        diskInformationPanelLayout.setVerticalGroup(
            diskInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGroup(diskInformationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(diskInformationFunctionNameLabel)
                .addGap(5, 5, 5)
                .addGroup(diskInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(diskInformaiotnFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(diskInformationExecuteCommandBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(diskInformationArgumentLabel)
                .addGap(7, 7, 7)
                .addComponent(diskInformationArgumentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(diskInformationResultLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(diskInformationScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                .addContainerGap())
        );

        pageTabbedPane.addTab("DISK Information", diskInformationPanel);

        RAIDInformationPanel.setFont(new java.awt.Font("Dialog", 0, 12));

        RAIDInformationFunctionNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        RAIDInformationFunctionNameLabel.setText("Function Name");

        RAIDInformationExecuteCommandBtn.setText("Execute");
        RAIDInformationExecuteCommandBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RAIDInformationExecuteCommandBtnActionPerformed(evt);
            }
        });

        RAIDInformationArgumentLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        RAIDInformationArgumentLabel.setText("Argument");

        RAIDInformationResultLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        RAIDInformationResultLabel.setText("Result");

        RAIDInformationResultTextArea.setColumns(20);
        RAIDInformationResultTextArea.setRows(5);
        RAIDInformationScrollPane.setViewportView(RAIDInformationResultTextArea);

        createRAIDBtn.setText("CreateRAID");
        createRAIDBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                createRAIDBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout RAIDInformationPanelLayout = new javax.swing.GroupLayout(RAIDInformationPanel);
        RAIDInformationPanel.setLayout(RAIDInformationPanelLayout);
        RAIDInformationPanelLayout.setHorizontalGroup(
            RAIDInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGroup(RAIDInformationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(RAIDInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(RAIDInformationArgumentTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(RAIDInformationScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(RAIDInformationFunctionNameLabel)
                    .addGroup(RAIDInformationPanelLayout.createSequentialGroup()
                        .addComponent(RAIDInformaiotnFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 426, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(RAIDInformationExecuteCommandBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
                    .addGroup(RAIDInformationPanelLayout.createSequentialGroup()
                        .addComponent(RAIDInformationArgumentLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(createRAIDBtn))
                    .addComponent(RAIDInformationResultLabel))
                .addContainerGap())
        );
        RAIDInformationPanelLayout.setVerticalGroup(
            RAIDInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGroup(RAIDInformationPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(RAIDInformationFunctionNameLabel)
                .addGap(5, 5, 5)
                .addGroup(RAIDInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(RAIDInformaiotnFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(RAIDInformationExecuteCommandBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(RAIDInformationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(RAIDInformationArgumentLabel)
                    .addComponent(createRAIDBtn))
                .addGap(7, 7, 7)
                .addComponent(RAIDInformationArgumentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(RAIDInformationResultLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(RAIDInformationScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
                .addContainerGap())
        );

        pageTabbedPane.addTab("RAID Information", RAIDInformationPanel);

        otherCommandPanel.setFont(new java.awt.Font("Dialog", 0, 12));

        otherFunctionNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        otherFunctionNameLabel.setText("Function Name");

        otherExecuteCommandBtn.setText("Execute");
        otherExecuteCommandBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                otherExecuteCommandBtnActionPerformed(evt);
            }
        });

        otherArgumentLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        otherArgumentLabel.setText("Argument");

        otherResultLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        otherResultLabel.setText("Result");

        otherResultTextArea.setColumns(20);
        otherResultTextArea.setRows(5);
        otherScrollPane.setViewportView(otherResultTextArea);

        javax.swing.GroupLayout otherCommandPanelLayout = new javax.swing.GroupLayout(otherCommandPanel);
        otherCommandPanel.setLayout(otherCommandPanelLayout);
        otherCommandPanelLayout.setHorizontalGroup(
            otherCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGroup(otherCommandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(otherCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(otherArgumentTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(otherScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(otherFunctionNameLabel)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, otherCommandPanelLayout.createSequentialGroup()
                        .addComponent(otherFunctionCB, 0, 428, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(otherExecuteCommandBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(otherArgumentLabel)
                    .addComponent(otherResultLabel))
                .addContainerGap())
        );
        otherCommandPanelLayout.setVerticalGroup(
            otherCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGroup(otherCommandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(otherFunctionNameLabel)
                .addGap(5, 5, 5)
                .addGroup(otherCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(otherFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(otherExecuteCommandBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(otherArgumentLabel)
                .addGap(7, 7, 7)
                .addComponent(otherArgumentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(otherResultLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(otherScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                .addContainerGap())
        );

        pageTabbedPane.addTab("Other Command", otherCommandPanel);

        mutilDASCommandPanel.setFont(new java.awt.Font("Dialog", 0, 12));

        mutilDASFunctionNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mutilDASFunctionNameLabel.setText("Function Name");

        mutilDASExecuteCommandBtn.setText("Execute");
        mutilDASExecuteCommandBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mutilDASExecuteCommandBtnActionPerformed(evt);
            }
        });

        mutilDASArgumentLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mutilDASArgumentLabel.setText("Argument");

        mutilDASResultLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        mutilDASResultLabel.setText("Result");

        mutilDASResultTextArea.setColumns(20);
        mutilDASResultTextArea.setRows(5);
        mutilDASScrollPane.setViewportView(mutilDASResultTextArea);

        javax.swing.GroupLayout mutilDASCommandPanelLayout = new javax.swing.GroupLayout(mutilDASCommandPanel);
        mutilDASCommandPanel.setLayout(mutilDASCommandPanelLayout);
        mutilDASCommandPanelLayout.setHorizontalGroup(
            mutilDASCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGroup(mutilDASCommandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mutilDASCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(mutilDASArgumentTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(mutilDASScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(mutilDASFunctionNameLabel)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mutilDASCommandPanelLayout.createSequentialGroup()
                        .addComponent(mutilDASFunctionCB, 0, 426, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(mutilDASExecuteCommandBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(mutilDASArgumentLabel)
                    .addComponent(mutilDASResultLabel))
                .addContainerGap())
        );
        mutilDASCommandPanelLayout.setVerticalGroup(
            mutilDASCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGroup(mutilDASCommandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mutilDASFunctionNameLabel)
                .addGap(5, 5, 5)
                .addGroup(mutilDASCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mutilDASFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(mutilDASExecuteCommandBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(mutilDASArgumentLabel)
                .addGap(7, 7, 7)
                .addComponent(mutilDASArgumentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(mutilDASResultLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutilDASScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                .addContainerGap())
        );

        pageTabbedPane.addTab("Mutil DAS Command", mutilDASCommandPanel);

        winCommandPanel.setFont(new java.awt.Font("Dialog", 0, 12));

        winFunctionNameLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        winFunctionNameLabel.setText("Function Name");

        winExecuteCommandBtn.setText("Execute");
        winExecuteCommandBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                winExecuteCommandBtnActionPerformed(evt);
            }
        });

        winArgumentLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        winArgumentLabel.setText("Argument");

        winResultLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        winResultLabel.setText("Result");

        winResultTextArea.setColumns(20);
        winResultTextArea.setRows(5);
        winScrollPane.setViewportView(winResultTextArea);

        javax.swing.GroupLayout winCommandPanelLayout = new javax.swing.GroupLayout(winCommandPanel);
        winCommandPanel.setLayout(winCommandPanelLayout);
        winCommandPanelLayout.setHorizontalGroup(
            winCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGap(0, 549, Short.MAX_VALUE)
            .addGroup(winCommandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(winCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(winArgumentTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(winScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(winFunctionNameLabel)
                    .addGroup(winCommandPanelLayout.createSequentialGroup()
                        .addComponent(winFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 426, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(winExecuteCommandBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                    .addComponent(winArgumentLabel)
                    .addComponent(winResultLabel))
                .addContainerGap())
        );
        winCommandPanelLayout.setVerticalGroup(
            winCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGap(0, 437, Short.MAX_VALUE)
            .addGroup(winCommandPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(winFunctionNameLabel)
                .addGap(5, 5, 5)
                .addGroup(winCommandPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(winFunctionCB, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(winExecuteCommandBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(winArgumentLabel)
                .addGap(7, 7, 7)
                .addComponent(winArgumentTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(winResultLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(winScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                .addContainerGap())
        );

        pageTabbedPane.addTab("Window only Command", winCommandPanel);

        HDFirmwarePathLB.setFont(new java.awt.Font("Dialog", 0, 14));
        HDFirmwarePathLB.setText("Firmware Path");

        HDFirmwarePathTF.setEditable(false);
        HDFirmwarePathTF.setOpaque(false);

        HDFileChooserBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        HDFileChooserBtn.setText("Choose");
        HDFileChooserBtn.setOpaque(false);
        HDFileChooserBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                HDFileChooserBtnActionPerformed(evt);
            }
        });

        HDUpgradeDriveLB.setFont(new java.awt.Font("Dialog", 0, 14));
        HDUpgradeDriveLB.setText("Upgrade Drive");

        HDUpgradeBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        HDUpgradeBtn.setText("Upgrade");
        HDUpgradeBtn.setEnabled(false);
        HDUpgradeBtn.setOpaque(false);
        HDUpgradeBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                HDUpgradeBtnActionPerformed(evt);
            }
        });

        Disk1CB.setFont(new java.awt.Font("Dialog", 0, 14));
        Disk1CB.setText("Disk 1");

        Disk2CB.setFont(new java.awt.Font("Dialog", 0, 14));
        Disk2CB.setText("Disk 2");

        Disk3CB.setFont(new java.awt.Font("Dialog", 0, 14));
        Disk3CB.setText("Disk 3");

        Disk4CB.setFont(new java.awt.Font("Dialog", 0, 14));
        Disk4CB.setText("Disk 4");
        Disk4CB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                Disk4CBActionPerformed(evt);
            }
        });

        HDUpgrade_SPBtn.setFont(new java.awt.Font("Dialog", 0, 12));
        HDUpgrade_SPBtn.setText("H need this Special Upgrade");
        HDUpgrade_SPBtn.setEnabled(false);
        HDUpgrade_SPBtn.setOpaque(false);
        HDUpgrade_SPBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                HDUpgrade_SPBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout HDUpgradePanelLayout = new javax.swing.GroupLayout(HDUpgradePanel);
        HDUpgradePanel.setLayout(HDUpgradePanelLayout);
        HDUpgradePanelLayout.setHorizontalGroup(
            HDUpgradePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, HDUpgradePanelLayout.createSequentialGroup()
                .addGroup(HDUpgradePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(HDUpgradePanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(HDUpgrade_SPBtn))
                    .addGroup(HDUpgradePanelLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(HDUpgradePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(HDUpgradePanelLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(Disk1CB)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(Disk2CB)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(Disk3CB)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(Disk4CB)
                                .addGap(172, 172, 172)
                                .addComponent(HDUpgradeBtn))
                            .addGroup(HDUpgradePanelLayout.createSequentialGroup()
                                .addGroup(HDUpgradePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(HDFirmwarePathLB)
                                    .addComponent(HDFirmwarePathTF, javax.swing.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(HDFileChooserBtn))
                            .addComponent(HDUpgradeDriveLB))))
                .addContainerGap())
        );
        HDUpgradePanelLayout.setVerticalGroup(
            HDUpgradePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(HDUpgradePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(HDFirmwarePathLB)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(HDUpgradePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(HDFirmwarePathTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(HDFileChooserBtn))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(HDUpgradeDriveLB)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(HDUpgradePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(Disk1CB, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, HDUpgradePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(Disk2CB)
                        .addComponent(Disk3CB)
                        .addComponent(Disk4CB)
                        .addComponent(HDUpgradeBtn)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(HDUpgrade_SPBtn)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pageTabbedPane.addTab("(New!!)HDUpgrade", HDUpgradePanel);

        javax.swing.GroupLayout functionListPanelLayout = new javax.swing.GroupLayout(functionListPanel);
        functionListPanel.setLayout(functionListPanelLayout);
        functionListPanelLayout.setHorizontalGroup(
            functionListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(functionListPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(functionListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(functionListPanelLayout.createSequentialGroup()
                        .addComponent(titleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                        .addGap(16, 16, 16)
                        .addComponent(returnButton))
                    .addComponent(pageTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE))
                .addContainerGap())
        );
        functionListPanelLayout.setVerticalGroup(
            functionListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(functionListPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(functionListPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(returnButton)
                    .addComponent(titleLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pageTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE)
                .addContainerGap())
        );

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("DASTester");
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt)
            {
                formComponentResized(evt);
            }
        });

        rootPanel.setBackground(new java.awt.Color(255, 102, 153));
        rootPanel.setOpaque(false);
        rootPanel.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(rootPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(rootPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 538, Short.MAX_VALUE)
        );

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 624 by 572 window on the screen.
        setBounds((screenSize.width-624)/2, (screenSize.height-572)/2, 624, 572);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows the modal scan-type dialog. setVisible blocks until OK sets scanBusSelection, and only
     * then does the scan run with that choice.
     */
    private void scanBusBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_scanBusBtnActionPerformed
    {// GEN-HEADEREND:event_scanBusBtnActionPerformed
        DefaultListModel listModel = new DefaultListModel();
        listModel.addElement( new String( "Ready for Scanning..." ) );
        this.VPDKeyList.setModel( listModel );
        this.openViewerBtn.setEnabled( false );
        // select scan type window
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension rootSize = this.scanPanel.getSize();
        java.awt.Point location = new java.awt.Point();
        // Centred using the scan panel's size, not the dialog's own size.
        location.setLocation(
            ( screenSize.width - rootSize.width ) / 2,
            ( screenSize.height - rootSize.height ) / 2 );
        this.askScanTypeDialog.setLocation( location );
        // The dialog is modal and its close box does nothing, so the OK button is the only way
        // out. That guarantees scanBusSelection is set before the next line runs.
        this.askScanTypeDialog.setVisible( true );

        System.out.println( "selection type is : " + this.scanBusSelection );
        this.showDASList( this.scanBusSelection );
    }// GEN-LAST:event_scanBusBtnActionPerformed

    private void okButtonActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_okButtonActionPerformed
    {// GEN-HEADEREND:event_okButtonActionPerformed
        // Index 0 is all buses, 1 is USB, 2 is 1394 and 3 is eSATA. showDASList maps these to the
        // bus codes it passes to scanBus.
        if ( this.allTypeBtn.isSelected() )
        {
            this.scanBusSelection = 0;
        }
        else if ( this.usbTypeBtn.isSelected() )
        {
            this.scanBusSelection = 1;
        }
        else if ( this.firewireTypeBtn.isSelected() )
        {
            this.scanBusSelection = 2;
        }
        else if ( this.eSataTypeBtn.isSelected() )
        {
            this.scanBusSelection = 3;
        }
        this.askScanTypeDialog.setVisible( false );
    }// GEN-LAST:event_okButtonActionPerformed

    /**
     * Only active after a scan found devices. The clicked serial becomes the DSJNI current device
     * and is also kept in currentDASVPDKey for the per-DAS and Windows commands.
     */
    private void VPDKeyListMousePressed( java.awt.event.MouseEvent evt )// GEN-FIRST:event_VPDKeyListMousePressed
    {// GEN-HEADEREND:event_VPDKeyListMousePressed
        if ( this.hasFound )
        {
            final DSJNI dsjni = DSJNI.getInstance();
            // select the key as the current key
            dsjni.setCurrentDeviceBySN( (String) ( (JList) ( evt.getSource() ) ).getSelectedValue() );
            // remember this as a member variable
            self.currentDASVPDKey = (String) ( (JList) ( evt.getSource() ) ).getSelectedValue();
            this.openViewerBtn.setEnabled( true );
        }
    }// GEN-LAST:event_VPDKeyListMousePressed

    private void returnButtonActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_returnButtonActionPerformed
    {// GEN-HEADEREND:event_returnButtonActionPerformed
        this.refreshUI( this.scanPanel );
    }// GEN-LAST:event_returnButtonActionPerformed

    /**
     * Reads m_ConnectionType from the current device info and keeps it for the Windows-only
     * commands, then switches to the function panel.
     */
    private void openViewerBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_openViewerBtnActionPerformed
    {// GEN-HEADEREND:event_openViewerBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();

        Map map = new HashMap();
        dsjni.getDeviceInfo( map );
        // m_ConnectionType must be present and numeric. A missing key or a non-number throws here,
        // before the panel is shown.
        final int type = Integer.parseInt( (String) map.get( "m_ConnectionType" ) );
        System.out.println( "connection type = " + type );
        self.currentConnectionType = type;
        this.refreshUI( this.functionListPanel );
    }// GEN-LAST:event_openViewerBtnActionPerformed

    private void formComponentResized( java.awt.event.ComponentEvent evt )// GEN-FIRST:event_formComponentResized
    {// GEN-HEADEREND:event_formComponentResized
        this.repaint();
    }// GEN-LAST:event_formComponentResized

    private void systemInformationExecuteCommandBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_systemInformationExecuteCommandBtnActionPerformed
    {// GEN-HEADEREND:event_systemInformationExecuteCommandBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        String message = "";
        Map map;
        Iterator it;
        // Case numbers match the entry order in initSystemInformationPanel.
        switch ( this.systemInformaiotnFunctionCB.getSelectedIndex() )
        {
            case 0:
                this.systemInformationResultTextArea.setText( dsjni.getCurrentDASSN() );
                break;
            case 1:
                map = new HashMap();
                dsjni.getDeviceInfo( map );
                it = map.keySet().iterator();
                System.out.println( "deviceInfo : " + map );
                while ( it.hasNext() )
                {
                    String key = (String) it.next();
                    if ( key != null )
                    {
                        message += key + " : " + map.get( key ) + "\n";
                    }
                }
                this.systemInformationResultTextArea.setText( message );
                break;
            case 2:
                map = new HashMap();
                dsjni.getSensorData( map );
                System.out.println( "SensorData : " + map );
                message = "";
                it = map.keySet().iterator();
                while ( it.hasNext() )
                {
                    String key = (String) it.next();
                    if ( key != null )
                    {
                        message += key + " : " + map.get( key ) + "\n";
                    }
                }
                this.systemInformationResultTextArea.setText( message );
                break;
            case 3:
                this.systemInformationResultTextArea.setText( dsjni.getFirmwareVersion() );
                break;
            case 4:
                this.systemInformationResultTextArea.setText( dsjni.getUSBVendorId() );
                break;
            case 5:
                this.systemInformationResultTextArea.setText( dsjni.getUSBProductId() );
                break;
            case 6:
                this.systemInformationResultTextArea.setText( dsjni.getUSBSN() );
                break;
            case 7:
                this.systemInformationResultTextArea.setText( dsjni.get1394VendorId() );
                break;
            case 8:
                this.systemInformationResultTextArea.setText( dsjni.get1394ChipId() );
                break;
            case 9:
                String guidString = dsjni.get1394GUID();
                this.systemInformationResultTextArea.setText( guidString );
                break;
            default:
                this.systemInformationResultTextArea.setText( "Error index" );
        }
    }// GEN-LAST:event_systemInformationExecuteCommandBtnActionPerformed

    private void diskInformationExecuteCommandBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_diskInformationExecuteCommandBtnActionPerformed
    {// GEN-HEADEREND:event_diskInformationExecuteCommandBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        String message = "";
        // Case numbers match the entry order in initDiskInformationPanel.
        switch ( this.diskInformaiotnFunctionCB.getSelectedIndex() )
        {
            case 0:
                this.diskInformationResultTextArea.setText( "Total connected Disks are "
                    + dsjni.getNumberOfConnectedDisk() );
                break;
            case 1:
                Map map = new HashMap();
                // The same map is reused for all four ports, so keys from an earlier port stay in
                // it unless getDiskInfo overwrites them.
                for ( int i = 0; i < 4; i++ )
                {
                    dsjni.getDiskInfo( i, map );
                    Iterator it = map.keySet().iterator();
                    message += "Disk " + i + " : " + "\n";
                    while ( it.hasNext() )
                    {
                        String key = (String) it.next();
                        if ( key != null )
                        {
                            message += key + " : " + map.get( key ) + "\n";
                        }
                    }
                    message += "\n";
                }
                this.diskInformationResultTextArea.setText( message );
                break;
            case 2:
                final long diskTemp = dsjni.getDiskTemp();
                message = "long value of diskTemp : " + diskTemp + "\n";
                // A single long holds both temperature and SMART data for all disks. DSJNI unpacks
                // it into the two lists.
                List infoList = DSJNI.getDiskTempList( diskTemp );
                message += "DiskTemperatureList : \n";
                for ( int i = 0; i < infoList.size(); i++ )
                {
                    message += "Disk " + i + " : " + infoList.get( i ) + "\n";
                }

                infoList = DSJNI.getDiskSMARTStatusList( diskTemp );
                message += "DiskSMARTStatusList : \n";
                for ( int i = 0; i < infoList.size(); i++ )
                {
                    message += "Disk " + i + " : " + infoList.get( i ) + "\n";
                }
                this.diskInformationResultTextArea.setText( message );
                break;
            case 3:
                message = "DiskRAIDMode : \n";
                int RAIDmode = -1;
                for ( int i = 0; i < 4; i++ )
                {
                    RAIDmode = dsjni.getDiskRAIDMode( i );

                    message += "Disk " + i + " : " + parseRAIDLevel( RAIDmode ) + "\n";
                }
                this.diskInformationResultTextArea.setText( message );
                break;
            case 4:
                message = "DiskRAID_ID : \n";
                long RAID_ID = -1;
                for ( int i = 0; i < 4; i++ )
                {
                    RAID_ID = dsjni.getDiskRAIDId( i );
                    message += "Disk " + i + " : " + RAID_ID + "\n";
                }
                this.diskInformationResultTextArea.setText( message );
                break;
            case 5:
                // Exactly one digit from 0 to 3 is accepted, so the parseInt below cannot fail.
                boolean isMatch = this.diskInformationArgumentTextField.getText().matches( "[0-3]{1}" );
                if ( isMatch )
                {
                    int index = Integer.parseInt( this.diskInformationArgumentTextField.getText() );
                    boolean isSuccess = dsjni.eraseDiskRIB( index );
                    String resultMessage = "";
                    if ( isSuccess )
                    {
                        resultMessage = "successful";
                        // The device is reset only after a successful erase, and the dialog
                        // message tells the user so.
                        dsjni.resetDevice();
                        JOptionPane.showMessageDialog( self, "erase successful, do reset DS4600 now!" );
                    }
                    else
                    {
                        resultMessage = "failure";
                        JOptionPane.showMessageDialog( self, "erase failure, do not reset DS4600 now!" );
                    }
                    this.diskInformationResultTextArea.setText( "Erase Disk Value " + index + " is " + resultMessage );
                }
                else
                {
                    this.diskInformationResultTextArea.setText( "erase input error!! not a legal number, should be 0~3" );
                }
                break;
            default:
                this.diskInformationResultTextArea.setText( "Error index" );
        }
    }// GEN-LAST:event_diskInformationExecuteCommandBtnActionPerformed

    /**
     * Applies the chosen RAID layout, resets the device, and sends the user back to the scan
     * screen.
     */
    private void confirmRAIDBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_confirmRAIDBtnActionPerformed
    {// GEN-HEADEREND:event_confirmRAIDBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        int RAIDMode = -1;
        final int connOfDisks = dsjni.getNumberOfConnectedDisk();
        // The code sent to the device depends on both the chosen level and the disk count: RAID 0
        // is 3 with two disks and 4 with four disks, RAID 1 is 5, RAID 5 is 9 with three disks and
        // 10 with four, and RAID 10 is 6
        // with four disks only. Any other pairing leaves -1.
        if ( this.RAID0_RadioBtn.isSelected() )
        {
            if ( connOfDisks == 2 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_0_2D;
            }
            else if ( connOfDisks == 4 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_0_4D;
            }
        }
        else if ( this.RAID1_RadioBtn.isSelected() )
        {
            RAIDMode = DSJNI.CONFIRM_RAID_1;
        }
        else if ( this.RAID5_RadioBtn.isSelected() )
        {
            RAIDMode = ( connOfDisks == 4 ) ? DSJNI.CONFIRM_RAID_5_4D : DSJNI.CONFIRM_RAID_5_3D;
        }
        else if ( this.RAID10_RadioBtn.isSelected() )
        {
            if ( connOfDisks == 4 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_10;
            }
        }
        System.out.println( "RAID#1 mode is " + RAIDMode );
        if ( !this.support22TBCheckBox.isSelected() )
        {
            // 0x10 is OR-ed into the RAID code when large-volume support is not chosen. For
            // example, 3 becomes 19. If no code was picked, -1 stays -1, because every bit is
            // already set.
            RAIDMode |= 0x10;
        }
        System.out.println( "RAID#2 mode is " + RAIDMode );

        // The mode is written first and the device is reset next. The removal policy is then set
        // on the OS disk number looked up from the remembered VPD key and connection type.
        dsjni.confirmRAIDMode( RAIDMode );
        dsjni.resetDevice();
        dsjni.SetDeviceRemovalPolicy(
            dsjni.getDASDiskNumber( self.currentDASVPDKey, self.currentConnectionType ),
            false );
        this.selectRAIDmodeDialog.setVisible( false );
        // After a reset the old VPD list is stale. It is replaced by a prompt, and OpenViewer is
        // disabled until the next scan.
        final DefaultListModel listModel = new DefaultListModel();
        listModel.addElement( "Please press \"ScanDAS\"" );
        this.VPDKeyList.setModel( listModel );
        JOptionPane.showMessageDialog( self, " Return to scan window!" );
        this.openViewerBtn.setEnabled( false );
        this.refreshUI( this.scanPanel );
    }// GEN-LAST:event_confirmRAIDBtnActionPerformed

    private void RAIDInformationExecuteCommandBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_RAIDInformationExecuteCommandBtnActionPerformed
    {// GEN-HEADEREND:event_RAIDInformationExecuteCommandBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        String message = "";
        Map map;
        switch ( this.RAIDInformaiotnFunctionCB.getSelectedIndex() )
        {
            case 0:
                map = new HashMap();
                // getRAIDInfo takes no port, so the same map is read and printed four times.
                for ( int i = 0; i < 4; i++ )
                {
                    dsjni.getRAIDInfo( map );
                    Iterator it = map.keySet().iterator();
                    while ( it.hasNext() )
                    {
                        String key = (String) it.next();
                        if ( key != null )
                        {
                            message += key + " : " + map.get( key ) + "\n";
                        }
                    }
                    message += "\n";
                }
                this.RAIDInformationResultTextArea.setText( message );
                break;
            case 1:
                final long remainderTime = dsjni.getBGARemainderTime();
                // A remaining time of zero leaves the result area unchanged.
                if ( remainderTime == 0 )
                {
                    break;
                }
                // The value is treated as seconds. For example, 3725 becomes 62 minutes, which
                // shows as 01:02:05.
                final long totalMinnutes = ( remainderTime / 60 );
                String hour = String.valueOf( totalMinnutes / 60 );
                // Each field is padded to two digits only when it has one digit. Hours of 100 or
                // more show all their digits.
                if ( hour.toCharArray().length == 1 )
                {
                    hour = "0" + hour;
                }
                String minute = String.valueOf( totalMinnutes % 60 );
                if ( minute.toCharArray().length == 1 )
                {
                    minute = "0" + minute;
                }
                String second = String.valueOf( remainderTime % 60 );
                if ( second.toCharArray().length == 1 )
                {
                    second = "0" + second;
                }
                final String timeFormat = hour + ":" + minute + ":" + second;
                this.RAIDInformationResultTextArea.setText( timeFormat );
                break;
            case 2:
                final int errCode = dsjni.getRAIDError();
                this.RAIDInformationResultTextArea.setText( parseErrCode( errCode ) );
                break;
            case 3:
                if ( isMacOS )
                {
                    map = new HashMap();
                    dsjni.getAllVolumeOnMAC( map );
                    Iterator it = map.keySet().iterator();
                    while ( it.hasNext() )
                    {
                        String key = (String) it.next();
                        if ( key != null )
                        {
                            message += key + " : " + map.get( key ) + "\n";
                        }
                    }
                    this.RAIDInformationResultTextArea.setText( message );
                }
                else
                {
                    this.RAIDInformationResultTextArea.setText( "Mac only" );
                }
                break;
            case 4:
                if ( isMacOS )
                {
                    map = new HashMap();
                    dsjni.getAllUSBAndFWBSDNameOnMAC( map );
                    Iterator it = map.keySet().iterator();
                    while ( it.hasNext() )
                    {
                        String key = (String) it.next();
                        if ( key != null )
                        {
                            message += key + " : " + map.get( key ) + "\n";
                        }
                    }
                    this.RAIDInformationResultTextArea.setText( message );
                }
                else
                {
                    this.RAIDInformationResultTextArea.setText( "Mac only" );
                }
                break;
            default:
                this.RAIDInformationResultTextArea.setText( "Error index" );
        }
    }// GEN-LAST:event_RAIDInformationExecuteCommandBtnActionPerformed

    /**
     * Reads the disk count, then either does nothing (0 disks), writes code 0 and returns (1
     * disk), or limits the radio buttons to the layouts that fit the count before showing the
     * dialog.
     */
    private void createRAIDBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_createRAIDBtnActionPerformed
    {// GEN-HEADEREND:event_createRAIDBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();

        final int disks = dsjni.getNumberOfConnectedDisk();
        // Stored so checkSupport22TBStatus can use the count when a radio button is clicked
        // later.
        this.currentDASTotalDisks = disks;
        if ( disks == 0 )
        {
            // do Nothing
            return;
        }
        else if ( disks == 1 )
        {
            // One disk gets code 0 with no dialog and no reset, and the screen goes back to
            // scanning.
            dsjni.confirmRAIDMode( DSJNI.CONFIRM_SINGLE_DISK );
            JOptionPane.showMessageDialog( self, "Return to scan window!" );
            this.refreshUI( this.scanPanel );
            return;
        }
        else if ( disks == 2 )
        {
            // With two disks, only RAID 0 and RAID 1 are enabled, and RAID 0 is preselected.
            this.RAID0_RadioBtn.setSelected( true );
            this.RAID0_RadioBtn.setEnabled( true );
            this.RAID1_RadioBtn.setEnabled( true );
            this.RAID5_RadioBtn.setEnabled( false );
            this.RAID10_RadioBtn.setEnabled( false );
        }
        else if ( disks == 3 )
        {
            // With three disks, RAID 5 is preselected and RAID 0 and RAID 10 are disabled.
            this.RAID0_RadioBtn.setEnabled( false );
            this.RAID1_RadioBtn.setEnabled( true );
            this.RAID5_RadioBtn.setEnabled( true );
            this.RAID5_RadioBtn.setSelected( true );
            this.RAID10_RadioBtn.setEnabled( false );
        }
        else if ( disks == 4 )
        {
            // With four disks, all layouts are enabled and RAID 0 is preselected.
            this.RAID0_RadioBtn.setSelected( true );
            this.RAID0_RadioBtn.setEnabled( true );
            this.RAID1_RadioBtn.setEnabled( true );
            this.RAID5_RadioBtn.setEnabled( true );
            this.RAID10_RadioBtn.setEnabled( true );
        }

        // get capacity
        this.collectDASDiskCapacity();
        // show select RAID mode Dialog
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The RAID dialog is centred from the RAID panel's size.
        java.awt.Dimension rootSize = this.RAIDInformationPanel.getSize();
        java.awt.Point location = new java.awt.Point();
        location.setLocation(
            ( screenSize.width - rootSize.width ) / 2,
            ( screenSize.height - rootSize.height ) / 2 );
        this.selectRAIDmodeDialog.setLocation( location );

        // The dialog is not modal, so this method returns right after showing it. Staying on top
        // keeps it above the main frame.
        this.selectRAIDmodeDialog.setAlwaysOnTop( true );
        this.selectRAIDmodeDialog.setVisible( true );
    }// GEN-LAST:event_createRAIDBtnActionPerformed

    private void RAID0_RadioBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_RAID0_RadioBtnActionPerformed
    {// GEN-HEADEREND:event_RAID0_RadioBtnActionPerformed
        // already select RAID0 check if capacity size large than 2TB
        this.checkSupport22TBStatus();
    }// GEN-LAST:event_RAID0_RadioBtnActionPerformed

    private void RAID1_RadioBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_RAID1_RadioBtnActionPerformed
    {// GEN-HEADEREND:event_RAID1_RadioBtnActionPerformed
        // already select RAID1 check if capacity size large than 2TB
        this.checkSupport22TBStatus();
    }// GEN-LAST:event_RAID1_RadioBtnActionPerformed

    private void RAID5_RadioBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_RAID5_RadioBtnActionPerformed
    {// GEN-HEADEREND:event_RAID5_RadioBtnActionPerformed
        // already select RAID5 check if capacity size large than 2TB
        this.checkSupport22TBStatus();
    }// GEN-LAST:event_RAID5_RadioBtnActionPerformed

    private void RAID10_RadioBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_RAID10_RadioBtnActionPerformed
    {// GEN-HEADEREND:event_RAID10_RadioBtnActionPerformed
        // already select RAID10 check if capacity size large than 2TB
        this.checkSupport22TBStatus();
    }// GEN-LAST:event_RAID10_RadioBtnActionPerformed

    private void cancelBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_cancelBtnActionPerformed
    {// GEN-HEADEREND:event_cancelBtnActionPerformed
        this.selectRAIDmodeDialog.setVisible( false );
    }// GEN-LAST:event_cancelBtnActionPerformed

    private void exitBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_exitBtnActionPerformed
    {// GEN-HEADEREND:event_exitBtnActionPerformed
        System.exit( 0 );
    }// GEN-LAST:event_exitBtnActionPerformed

    private void openBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_openBtnActionPerformed
    {// GEN-HEADEREND:event_openBtnActionPerformed
    }// GEN-LAST:event_openBtnActionPerformed

    private void upgradeBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_upgradeBtnActionPerformed
    {// GEN-HEADEREND:event_upgradeBtnActionPerformed
    }// GEN-LAST:event_upgradeBtnActionPerformed

    private void otherExecuteCommandBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_otherExecuteCommandBtnActionPerformed
    {// GEN-HEADEREND:event_otherExecuteCommandBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        String message = "";
        // Case numbers match the entry order in initOtherCommandPanel.
        switch ( this.otherFunctionCB.getSelectedIndex() )
        {
            case 0:
                message = "identifyPromise() : " + dsjni.identifyPromise();
                this.otherResultTextArea.setText( message );
                break;
            case 1:
                dsjni.resetDevice();
                message = "Please check buzzer and DAS ready or not...";
                this.otherResultTextArea.setText( message );
                break;
            case 2:
                // Polls the button 100 times at 100 ms, about 10 seconds, off the event thread so
                // the window stays responsive. The text area is written from this worker thread.
                new Thread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int oneTouchStatus = -1;
                        for ( int i = 0; i < 100; i++ )
                        {
                            oneTouchStatus = dsjni.getOneTouchButtonStatus();
                            try
                            {
                                Thread.sleep( 100 );
                            }
                            catch ( Exception e )
                            {
                                e.printStackTrace();
                            }
                            // Values other than 0 and 1 leave the last message shown.
                            if ( DSJNI.ONE_TOUCH_BUTTON_RELEASED == oneTouchStatus )
                            {
                                otherResultTextArea.setText( "Current status is released." );
                            }
                            else if ( DSJNI.ONE_TOUCH_BUTTON_PRESSED == oneTouchStatus )
                            {
                                otherResultTextArea.setText( "Current status is pressed." );
                            }
                        }
                    }
                } ).start();
                break;
            case 3:
                // Select buzzer status
                this.buzzerStatusSelectDialog.setVisible( true );

                break;
            case 4:
                final int enableStatus = dsjni.getBuzzerEnabledStatus();
                if ( DSJNI.BUZZER_ENABLED_STATUS_ON == enableStatus )
                {
                    this.otherResultTextArea.setText( "Current buzzer status is enable." );
                }
                else if ( DSJNI.BUZZER_ENABLED_STATUS_OFF == enableStatus )
                {
                    this.otherResultTextArea.setText( "Current buzzer status is disable." );
                }
                break;
            case 5:
                // Toggles the setting and reads it back, so the message shows what the device
                // really holds afterwards.
                if ( DSJNI.BUZZER_ENABLED_STATUS_ON == dsjni.getBuzzerEnabledStatus() )
                {
                    dsjni.setBuzzerEnabledStatus( DSJNI.BUZZER_ENABLED_STATUS_OFF );
                }
                else
                {
                    dsjni.setBuzzerEnabledStatus( DSJNI.BUZZER_ENABLED_STATUS_ON );
                }
                final int currentStatus = dsjni.getBuzzerEnabledStatus();
                if ( DSJNI.BUZZER_ENABLED_STATUS_ON == currentStatus )
                {
                    this.otherResultTextArea
                        .setText( "After executed setBuzzerEnabledStatus, Current buzzer status is enable." );
                }
                else if ( DSJNI.BUZZER_ENABLED_STATUS_OFF == currentStatus )
                {
                    this.otherResultTextArea
                        .setText( "After executed setBuzzerEnabledStatus, Current buzzer status is disable." );
                }
                break;
            case 6:
                final int enableFanStatus = dsjni.getSmartFanStatus();
                if ( DSJNI.SMART_FAN_ENABLED == enableFanStatus )
                {
                    this.otherResultTextArea.setText( "Current fan status is enable." );
                }
                else if ( DSJNI.SMART_FAN_DISABLED == enableFanStatus )
                {
                    this.otherResultTextArea.setText( "Current fan status is disable." );
                }
                break;
            case 7:
                // 1 is turned to 0 and 0 to 1. Any other value is left alone. The messages below
                // reuse the buzzer wording for the fan.
                if ( DSJNI.SMART_FAN_ENABLED == dsjni.getSmartFanStatus() )
                {
                    dsjni.setSmartFanStatus( DSJNI.SMART_FAN_DISABLED );
                }
                else if ( DSJNI.SMART_FAN_DISABLED == dsjni.getSmartFanStatus() )
                {
                    dsjni.setSmartFanStatus( DSJNI.SMART_FAN_ENABLED );
                }
                final int currentFanStatus = dsjni.getSmartFanStatus();
                if ( DSJNI.SMART_FAN_ENABLED == currentFanStatus )
                {
                    this.otherResultTextArea
                        .setText( "After executed setBuzzerEnabledStatus, Current buzzer status is enable." );
                }
                else if ( DSJNI.SMART_FAN_DISABLED == currentFanStatus )
                {
                    this.otherResultTextArea
                        .setText( "After executed setBuzzerEnabledStatus, Current buzzer status is disable." );
                }
                break;
            case 8:
                final int fanEvent = dsjni.getFanErrorEvent();
                message = "";
                switch ( fanEvent )
                {
                    case 0:
                        message = "SCANING";
                        break;
                    case 1:
                        message = "SCAN_DONE_GOOD";
                        break;
                    case 2:
                        message = "SCAN_DONE_FAILURE";
                        break;
                    default:
                        message = "error event code.";
                }
                this.otherResultTextArea.setText( message );
                break;
            case 9:
                // After a reboot or shutdown the current device is no longer usable, so the scan
                // screen is shown again.
                dsjni.rebootDAS();
                this.refreshUI( this.scanPanel );
                break;
            case 10:
                dsjni.shutdownDAS();
                this.refreshUI( this.scanPanel );
                break;
            case 11:
                message = dsjni.getOSTimestamp();
                this.otherResultTextArea.setText( message );
                break;
            case 12:
                // 1 is Sunday through 7 is Saturday. Other values show "No this day".
                final int day = dsjni.getOSDayOfTheWeek();
                switch ( day )
                {
                    case 1:
                        message = "Sunday";
                        break;
                    case 2:
                        message = "Monday";
                        break;
                    case 3:
                        message = "Tuesday";
                        break;
                    case 4:
                        message = "Wednesday";
                        break;
                    case 5:
                        message = "Thursday";
                        break;
                    case 6:
                        message = "Friday";
                        break;
                    case 7:
                        message = "Saturday";
                        break;
                    default:
                        message = "No this day";
                        break;
                }
                this.otherResultTextArea.setText( message );
                break;
            default:
                this.otherResultTextArea.setText( "Error index" );
        }
    }// GEN-LAST:event_otherExecuteCommandBtnActionPerformed

    private void mutilDASExecuteCommandBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_mutilDASExecuteCommandBtnActionPerformed
    {// GEN-HEADEREND:event_mutilDASExecuteCommandBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        String message = "";
        Map map;
        Iterator it;
        // Case numbers match the entry order in initMutilDASCommandPanel. Each call is addressed
        // by the VPD key picked on the scan screen.
        switch ( this.mutilDASFunctionCB.getSelectedIndex() )
        {
            case 0:
                message = "Set DAS blinking 10 seconds..";
                this.mutilDASResultTextArea.setText( message );
                // Five on/off cycles of one second each take about 10 seconds. This runs on the
                // event thread, so the window does not respond until it ends. Type 7 is passed
                // with status 4 for on and 0 for off.
                for ( int i = 0; i < 5; i++ )
                {
                    dsjni.setDASLEDStatusBySN(
                        self.currentDASVPDKey,
                        DSJNI.LED_DISK_ACTIVATED,
                        DSJNI.LED_BLUE );
                    try
                    {
                        Thread.sleep( 1000 );
                    }
                    catch ( Exception e )
                    {}
                    dsjni.setDASLEDStatusBySN(
                        self.currentDASVPDKey,
                        DSJNI.LED_DISK_ACTIVATED,
                        DSJNI.LED_OFF );
                    try
                    {
                        Thread.sleep( 1000 );
                    }
                    catch ( Exception e )
                    {}
                }
                break;
            case 1:
                final long identificaion = dsjni.getDASIdentificationBySN( self.currentDASVPDKey );
                message = "identificaion : " + identificaion;
                this.mutilDASResultTextArea.setText( message );
                break;
            case 2:
                new Thread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int oneTouchStatus = -1;
                        for ( int i = 0; i < 100; i++ )
                        {
                            oneTouchStatus = dsjni.getDASOneTouchButtonStatusBySN( self.currentDASVPDKey );
                            try
                            {
                                Thread.sleep( 100 );
                            }
                            catch ( Exception e )
                            {
                                e.printStackTrace();
                            }
                            if ( DSJNI.ONE_TOUCH_BUTTON_RELEASED == oneTouchStatus )
                            {
                                mutilDASResultTextArea.setText( "Current status is released." );
                            }
                            else if ( DSJNI.ONE_TOUCH_BUTTON_PRESSED == oneTouchStatus )
                            {
                                mutilDASResultTextArea.setText( "Current status is pressed." );
                            }
                        }
                    }
                } ).start();
                break;
            case 3:
                map = new HashMap();
                dsjni.getDASSensorDataBySN(
                    self.currentDASVPDKey,
                    map );
                it = map.keySet().iterator();
                while ( it.hasNext() )
                {
                    String key = (String) it.next();
                    if ( key != null )
                    {
                        message += key + " : " + map.get( key ) + "\n";
                    }
                }
                message += "\n";
                this.mutilDASResultTextArea.setText( message );
                break;
            case 4:
                // The current state is read with the single-device getter, but the new state is
                // written to the device chosen by serial number.
                if ( DSJNI.BUZZER_ENABLED_STATUS_ON == dsjni.getBuzzerEnabledStatus() )
                {
                    dsjni.setDASBuzzerEnabledStatusBySN(
                        self.currentDASVPDKey,
                        DSJNI.BUZZER_ENABLED_STATUS_OFF );
                }
                else
                {
                    dsjni.setDASBuzzerEnabledStatusBySN(
                        self.currentDASVPDKey,
                        DSJNI.BUZZER_ENABLED_STATUS_ON );
                }
                final int currentStatus = dsjni.getBuzzerEnabledStatus();
                if ( DSJNI.BUZZER_ENABLED_STATUS_ON == currentStatus )
                {
                    this.mutilDASResultTextArea
                        .setText( "After executed setBuzzerEnabledStatus, Current buzzer status is enable." );
                }
                else if ( DSJNI.BUZZER_ENABLED_STATUS_OFF == currentStatus )
                {
                    this.mutilDASResultTextArea
                        .setText( "After executed setBuzzerEnabledStatus, Current buzzer status is disable." );
                }
                break;
            case 5:
                map = new HashMap();
                // The same map is reused for all four disks, so leftover keys from an earlier disk
                // can appear again.
                for ( int i = 0; i < 4; i++ )
                {
                    dsjni.getDASDiskInfoBySN(
                        self.currentDASVPDKey,
                        i,
                        map );
                    it = map.keySet().iterator();
                    while ( it.hasNext() )
                    {
                        String key = (String) it.next();
                        if ( key != null )
                        {
                            message += key + " : " + map.get( key ) + "\n";
                        }
                    }
                    message += "\n";
                }
                this.mutilDASResultTextArea.setText( message );
                break;
            case 6:
                message = "Firmware Version is : " + dsjni.getDASFirmwareVersionBySN( self.currentDASVPDKey );
                this.mutilDASResultTextArea.setText( message );
                break;
            case 7:
                // Only 0 or 1 is accepted. 0 sends run level 0 and 1 sends run level 6.
                final boolean isMatch = this.mutilDASArgumentTextField.getText().matches( "[0-1]{1}" );
                if ( isMatch )
                {
                    final int index = Integer.parseInt( this.mutilDASArgumentTextField.getText() );

                    if ( 0 == index )
                    {
                        dsjni.setDASRunLevelBySN( self.currentDASVPDKey, DSJNI.DAS_TURN_OFF );
                        this.mutilDASResultTextArea.setText( "DAS_TURN_OFF." );
                    }
                    else if ( 1 == index )
                    {
                        dsjni.setDASRunLevelBySN( self.currentDASVPDKey, DSJNI.DAS_REBOOT );
                        this.mutilDASResultTextArea.setText( "DAS_REBOOT." );
                    }
                    else
                    {
                        this.mutilDASResultTextArea.setText( "Nothing happened." );
                    }
                }
                else
                {
                    this.mutilDASResultTextArea
                        .setText( "Input error!! not a legal number, should be 0~1.\n DAS_TURN_OFF = 0, DAS_REBOOT = 1" );
                }
                break;
            case 8:
                map = new HashMap();
                dsjni.getDASRAIDInfoBySN(
                    self.currentDASVPDKey,
                    map );
                final Iterator it1 = map.keySet().iterator();
                while ( it1.hasNext() )
                {
                    String key = (String) it1.next();
                    if ( key != null )
                    {
                        message += key + " : " + map.get( key ) + "\n";
                    }
                }
                message += "\n";
                this.mutilDASResultTextArea.setText( message );
                break;
            case 9:
                final int bgaStatus = Integer.parseInt( String.valueOf( dsjni.getDASRAIDBGAStatusBySN( self.currentDASVPDKey ) ) );
                // Codes outside 0 to 3 leave the message empty.
                switch ( bgaStatus )
                {
                    case 0:
                        message = "NONE";
                        break;
                    case 1:
                        message = "REBUILDING";
                        break;
                    case 2:
                        message = "MIRGATING";
                        break;
                    case 3:
                        message = "INITIALIZING";
                        break;
                }
                this.mutilDASResultTextArea.setText( message );
                break;
            case 10:
                final int raidErrCode = dsjni.getDASRAIDErrorBySN( self.currentDASVPDKey );
                message = parseErrCode( raidErrCode );
                this.mutilDASResultTextArea.setText( message );
                break;
            case 11:
                final int fanEvent = dsjni.getDASFanErrorEventBySN( self.currentDASVPDKey );
                switch ( fanEvent )
                {
                    case 0:
                        message = "SCANING";
                        break;
                    case 1:
                        message = "SCAN_DONE_GOOD";
                        break;
                    case 2:
                        message = "SCAN_DONE_FAILURE";
                        break;
                    default:
                        message = "error event code.";
                }
                this.mutilDASResultTextArea.setText( message );
                break;
            case 12:
                final long diskTemp = dsjni.getDASDiskTempBySN( self.currentDASVPDKey );
                message = "long value of diskTemp : " + diskTemp + "\n";
                List infoList = DSJNI.getDiskTempList( diskTemp );
                message += "DiskTemperatureList : \n";
                for ( int i = 0; i < infoList.size(); i++ )
                {
                    message += "Disk " + i + " : " + infoList.get( i ) + "\n";
                }

                infoList = DSJNI.getDiskSMARTStatusList( diskTemp );
                message += "DiskSMARTStatusList : \n";
                for ( int i = 0; i < infoList.size(); i++ )
                {
                    message += "Disk " + i + " : " + infoList.get( i ) + "\n";
                }
                this.mutilDASResultTextArea.setText( message );
                break;
            case 13:
                final int enableFanStatus = dsjni.getDASSmartFanStatus( self.currentDASVPDKey );
                if ( DSJNI.SMART_FAN_ENABLED == enableFanStatus )
                {
                    this.mutilDASResultTextArea.setText( "Current fan status is enable." );
                }
                else if ( DSJNI.SMART_FAN_DISABLED == enableFanStatus )
                {
                    this.mutilDASResultTextArea.setText( "Current fan status is disable." );
                }
                break;
            case 14:
                final long badSector = dsjni.getDASBADSector( self.currentDASVPDKey );
                message = "BadSector : " + badSector;
                this.mutilDASResultTextArea.setText( message );
                break;
            default: // do nothing now.
        }
    }// GEN-LAST:event_mutilDASExecuteCommandBtnActionPerformed

    private void winExecuteCommandBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_winExecuteCommandBtnActionPerformed
    {// GEN-HEADEREND:event_winExecuteCommandBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        String message = "";
        System.out.println( "currentDASVPDKey : " + self.currentDASVPDKey );
        System.out.println( "currentConnectionType : " + self.currentConnectionType );
        // Case numbers match initWinCommandPanel. Connection type 0 looks up the disk by 1394
        // GUID, 1 by USB serial, and 2 (eSATA) with an empty key. Any other type leaves diskNumber
        // at -1.
        switch ( this.winFunctionCB.getSelectedIndex() )
        {
            case 0:
                int diskNumber = -1;
                switch ( self.currentConnectionType )
                {
                    case 0:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.get1394GUID(), self.currentConnectionType );
                        break;
                    case 1:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.getUSBSN(), self.currentConnectionType );
                        break;
                    case 2:
                        diskNumber = dsjni.getDASDiskNumber( "", self.currentConnectionType );
                        break;
                }
                message = "Current DAS DiskNumber of OS is : " + diskNumber;
                break;
            case 1:
                diskNumber = -1;
                switch ( self.currentConnectionType )
                {
                    case 0:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.get1394GUID(), self.currentConnectionType );
                        break;
                    case 1:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.getUSBSN(), self.currentConnectionType );
                        break;
                    case 2:
                        diskNumber = dsjni.getDASDiskNumber( "", self.currentConnectionType );
                        break;
                }
                message = "AllDriveLetterOnDAS : " + dsjni.getAllDriveLetterOnDAS( diskNumber );
                break;
            case 2:
                message = "AllCdRomLetters : " + dsjni.getAllCdRomLetters();
                break;
            case 3:
                diskNumber = -1;
                switch ( self.currentConnectionType )
                {
                    case 0:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.get1394GUID(), self.currentConnectionType );
                        break;
                    case 1:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.getUSBSN(), self.currentConnectionType );
                        break;
                    case 2:
                        diskNumber = dsjni.getDASDiskNumber( "", self.currentConnectionType );
                        break;
                }
                message = "DASCapacity : " + dsjni.getDASCapacity( diskNumber );
                break;
            case 4:
                // Unlike the other cases, this one looks up the disk by the VPD key chosen on the
                // scan screen.
                diskNumber = dsjni.getDASDiskNumber( self.currentDASVPDKey, self.currentConnectionType );
                final boolean isLock = dsjni.lockAllVolumeOnDAS( diskNumber );
                message = "isLock : " + isLock;
                break;
            case 5:
                final boolean isUnlock = dsjni.unlockAllVolumeOnDAS();
                message = "isUnlock : " + isUnlock;
                break;
            case 6:
                // Only used for eSATA. The inner switch therefore always takes case 2 here.
                if ( self.currentConnectionType == DSJNI.BUS_ESATA )
                {
                    diskNumber = -1;
                    switch ( self.currentConnectionType )
                    {
                        case 0:
                            diskNumber = dsjni.getDASDiskNumber( dsjni.get1394GUID(), self.currentConnectionType );
                            break;
                        case 1:
                            diskNumber = dsjni.getDASDiskNumber( dsjni.getUSBSN(), self.currentConnectionType );
                            break;
                        case 2:
                            diskNumber = dsjni.getDASDiskNumber( "", self.currentConnectionType );
                            break;
                    }
                    message = dsjni.getParentDeviceInstId( diskNumber );
                    // The device is reset after its parent instance ID is read.
                    dsjni.resetDevice();
                }
                else
                {
                    message = "This is not eSATA type";
                }
                break;
            case 7:
                if ( self.currentConnectionType == DSJNI.BUS_ESATA )
                {
                    diskNumber = dsjni.getDASDiskNumber( "", self.currentConnectionType );
                    message = dsjni.getParentDeviceInstId( diskNumber );
                    // The parent instance ID read just above is passed back as the node to
                    // re-enumerate.
                    final boolean isSuccess = dsjni.ReenumerateDevNode( message );
                    message = "ReenumerateDevNode is : " + isSuccess;
                }
                else
                {
                    message = "This is not eSATA type";
                }
                break;
            case 8:
                diskNumber = -1;
                switch ( self.currentConnectionType )
                {
                    case 0:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.get1394GUID(), self.currentConnectionType );
                        break;
                    case 1:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.getUSBSN(), self.currentConnectionType );
                        break;
                    case 2:
                        diskNumber = dsjni.getDASDiskNumber( "", self.currentConnectionType );
                        break;
                }
                final boolean isSettingSuccess = dsjni.SetDeviceRemovalPolicy( diskNumber, false );
                message = "SetDeviceRemovalPolicy : " + isSettingSuccess + "\n";
                // The removal-policy flag is always false in this tool.
                message += "P.S. the second arg is always false now.";
                break;
            case 9:
                diskNumber = -1;
                switch ( self.currentConnectionType )
                {
                    case 0:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.get1394GUID(), self.currentConnectionType );
                        break;
                    case 1:
                        diskNumber = dsjni.getDASDiskNumber( dsjni.getUSBSN(), self.currentConnectionType );
                        break;
                    case 2:
                        diskNumber = dsjni.getDASDiskNumber( "", self.currentConnectionType );
                        break;
                }
                final int policy = dsjni.GetDeviceRemovalPolicy( diskNumber );
                // 0 means expect orderly removal, 1 means expect surprise removal, and 2 means the
                // query failed. Each case writes the result itself and returns, skipping the
                // shared setText below.
                switch ( policy )
                {
                    case 0:
                        message = "Policy is ExpectOrderlyRemoval";
                        this.winResultTextArea.setText( message );
                        return;
                    case 1:
                        message = "Policy is ExpectSurpriseRemoval";
                        this.winResultTextArea.setText( message );
                        return;
                    case 2:
                        message = "Policy is Fail";
                        this.winResultTextArea.setText( message );
                        return;
                    default:
                        message = "Policy undefined";
                        this.winResultTextArea.setText( message );
                        return;
                }
        }

        this.winResultTextArea.setText( message );
    }// GEN-LAST:event_winExecuteCommandBtnActionPerformed

    /**
     * Sends the buzzer pattern code matching the selected radio button: status0 sends 0, through
     * status9 sending 9. The button group always has exactly one selected, so one code is always
     * sent.
     */
    private void testBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_testBtnActionPerformed
    {// GEN-HEADEREND:event_testBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        if ( this.status0RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_OFF );
        }
        else if ( this.status1RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_INFINITE_BEEP );
        }
        else if ( this.status2RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_1_SHORT_BEEP );
        }
        else if ( this.status3RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_2_SHORT_BEEP );
        }
        else if ( this.status4RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_3_SHORT_BEEP );
        }
        else if ( this.status5RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_1_LONG_BEEP );
        }
        else if ( this.status6RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_1_LONG_1_SHORT_BEEP );
        }
        else if ( this.status7RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_1_LONG_2_SHORT_BEEP );
        }
        else if ( this.status8RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_1_LONG_3_SHORT_BEEP );
        }
        else if ( this.status9RBtn.isSelected() )
        {
            dsjni.setBuzzerStatus( DSJNI.BUZZER_MAX );
        }
        this.buzzerStatusSelectDialog.setVisible( false );
    }// GEN-LAST:event_testBtnActionPerformed

    /**
     * Each tab rebuilds its function combo when selected, and the Execute handlers rely on that
     * entry order: their switch indexes match the add order in the init methods.
     */
    private void pageTabbedPaneStateChanged( javax.swing.event.ChangeEvent evt )// GEN-FIRST:event_pageTabbedPaneStateChanged
    {// GEN-HEADEREND:event_pageTabbedPaneStateChanged
        JTabbedPane tpSource = (JTabbedPane) evt.getSource();
        System.out.println( "select index : " + tpSource.getSelectedIndex() );
        System.out.println( "panel : " + tpSource.getTitleAt( tpSource.getSelectedIndex() ) );
        switch ( tpSource.getSelectedIndex() )
        {
            case 0:
                this.initSystemInformationPanel();
                break;
            case 1:
                this.initDiskInformationPanel();
                break;
            case 2:
                this.initRAIDInformationPanel();
                break;
            case 3:
                this.initOtherCommandPanel();
                break;
            case 4:
                this.initMutilDASCommandPanel();
                break;
            case 5:
                this.initWinCommandPanel();
                break;
            // The HDUpgrade tab at index 6 has no combo to fill.
            default:
                System.out.println( "Not supported yet." );
        }
    }// GEN-LAST:event_pageTabbedPaneStateChanged

    /**
     * Picks a firmware file. The upgrade buttons are enabled only while the path field is
     * non-empty. Cancelling keeps any earlier path.
     */
    private void HDFileChooserBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_HDFileChooserBtnActionPerformed
    {// GEN-HEADEREND:event_HDFileChooserBtnActionPerformed
        final JFileChooser jfc = new JFileChooser();
        jfc.setFileFilter( new FileFilter() );
        try
        {
            // The "My Documents" folder under the user's home is tried as the start directory.
            // Failures while setting it are ignored.
            jfc.setCurrentDirectory( new java.io.File( System.getProperty( "user.home" ) + java.io.File.separator
                + "My Documents" ) );
            jfc.setFileSelectionMode( JFileChooser.FILES_ONLY );
        }
        catch ( Exception e )
        {
            // do nothing now;
        }

        final int returnVal = jfc.showOpenDialog( null );
        if ( returnVal == JFileChooser.APPROVE_OPTION )
        {
            this.HDFirmwarePathTF.setText( jfc.getSelectedFile().getAbsolutePath() );
        }
        if ( !"".equals( this.HDFirmwarePathTF.getText() ) )
        {
            this.HDUpgradeBtn.setEnabled( true );
            this.HDUpgrade_SPBtn.setEnabled( true );
        }
        else
        {
            this.HDUpgradeBtn.setEnabled( false );
            this.HDUpgrade_SPBtn.setEnabled( false );
        }
    }// GEN-LAST:event_HDFileChooserBtnActionPerformed

    /**
     * Builds a bit mask from the disk boxes, starts the drive firmware upgrade, and polls until
     * the status leaves the in-progress codes. It then resets the device.
     */
    private void HDUpgradeBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_HDUpgradeBtnActionPerformed
    {// GEN-HEADEREND:event_HDUpgradeBtnActionPerformed
        DSJNI dsjni = DSJNI.getInstance();

        // bit mask of the selected disks
        int diskMask = 0;

        // Disk 1 is bit 0 and Disk 4 is bit 3. For example, Disks 1 and 3 give 1 + 4 = 5.
        if ( this.Disk1CB.isSelected() )
        {
            diskMask += 1;
        }
        if ( this.Disk2CB.isSelected() )
        {
            diskMask += 2;
        }
        if ( this.Disk3CB.isSelected() )
        {
            diskMask += 4;
        }
        if ( this.Disk4CB.isSelected() )
        {
            diskMask += 8;
        }
        // A zero mask means no disk is selected. The upgrade is not started.
        if ( diskMask == 0 )
        {
            JOptionPane.showMessageDialog( self, "Please select a disk to upgrade firmware." );
            return;
        }

        dsjni.beginUpgradeHDFW( diskMask, this.HDFirmwarePathTF.getText().trim() );
        System.out.println( "Start Progress : " + dsjni.getUpgradeHDProgress() );
        // Codes 0, 2 and 3 mean the upgrade is still running. The loop polls once a second on the
        // event thread, so the window is frozen until some other code comes back.
        while ( ( dsjni.getUpgradeHDErrorCode() == 0 )
            || ( dsjni.getUpgradeHDErrorCode() == 2 )
            || ( dsjni.getUpgradeHDErrorCode() == 3 ) )
        {
            try
            {
                /* need wait for hardware upgrade */
                Thread.sleep( 1000 );
                System.out.println( "ErrorCode Status is : " + dsjni.getUpgradeHDErrorCode() );
                System.out.println( "Progress : " + dsjni.getUpgradeHDProgress() );
            }
            catch ( InterruptedException ex )
            {
                Logger.getLogger( DS4600Tester.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }

        System.out.println( "End Progress : " + dsjni.getUpgradeHDProgress() );
        System.out.println( "Ready to call resetDevice." );
        // The reset comes after the loop, so it only happens once the upgrade has left its running
        // states.
        dsjni.resetDevice();
        System.out.println( "End to call resetDevice" );
        System.out.println( "Our error code : " + dsjni.getUpgradeHDErrorCode() );
        // The final status code decides the result: 1 means the file could not be opened, 4 means
        // success, and 5 means failure.
        switch ( dsjni.getUpgradeHDErrorCode() )
        {
            case 0:
                System.out.println( "Start." );
                break;
            case 1:
                System.out.println( "open fw file fail" );
                break;
            case 2:
                System.out.println( "download file process" );
                break;
            case 3:
                System.out.println( "wait 45 seconds for hard drive upgrae firmware" );
                break;
            case 4:
                System.out.println( "upgrade fw success" );
                break;
            case 5:
                System.out.println( "upgrade fw fail" );
                break;
            default:
                System.out.println( "Error Case!!" );
        }
    }// GEN-LAST:event_HDUpgradeBtnActionPerformed

    private void Disk4CBActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_Disk4CBActionPerformed
    {// GEN-HEADEREND:event_Disk4CBActionPerformed
    }// GEN-LAST:event_Disk4CBActionPerformed

    /**
     * Same upgrade flow as HDUpgradeBtnActionPerformed, but resetDevice is not called after
     * polling ends.
     */
    private void HDUpgrade_SPBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_HDUpgrade_SPBtnActionPerformed
    {// GEN-HEADEREND:event_HDUpgrade_SPBtnActionPerformed
        DSJNI dsjni = DSJNI.getInstance();
        int diskMask = 0;
        if ( this.Disk1CB.isSelected() )
        {
            diskMask += 1;
        }
        if ( this.Disk2CB.isSelected() )
        {
            diskMask += 2;
        }
        if ( this.Disk3CB.isSelected() )
        {
            diskMask += 4;
        }
        if ( this.Disk4CB.isSelected() )
        {
            diskMask += 8;
        }
        if ( diskMask == 0 )
        {
            JOptionPane.showMessageDialog( self, "Please select a disk to upgrade firmware." );
            return;
        }

        dsjni.beginUpgradeHDFW( diskMask, this.HDFirmwarePathTF.getText().trim() );
        System.out.println( "Start Progress : " + dsjni.getUpgradeHDProgress() );
        // Polls once a second on the event thread while the status is 0, 2 or 3.
        while ( ( dsjni.getUpgradeHDErrorCode() == 0 )
            || ( dsjni.getUpgradeHDErrorCode() == 2 )
            || ( dsjni.getUpgradeHDErrorCode() == 3 ) )
        {
            try
            {
                // need wait for hardware upgrade
                Thread.sleep( 1000 );
                System.out.println( "ErrorCode Status is : " + dsjni.getUpgradeHDErrorCode() );
                System.out.println( "Progress : " + dsjni.getUpgradeHDProgress() );
            }
            catch ( InterruptedException ex )
            {
                Logger.getLogger( DS4600Tester.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }

        System.out.println( "End Progress : " + dsjni.getUpgradeHDProgress() );
        System.out.println( "Our error code : " + dsjni.getUpgradeHDErrorCode() );
        switch ( dsjni.getUpgradeHDErrorCode() )
        {
            case 0:
                System.out.println( "Start." );
                break;
            case 1:
                System.out.println( "open fw file fail" );
                break;
            case 2:
                System.out.println( "download file process" );
                break;
            case 3:
                System.out.println( "wait 45 seconds for hard drive upgrae firmware" );
                break;
            case 4:
                System.out.println( "upgrade fw success" );
                break;
            case 5:
                System.out.println( "upgrade fw fail" );
                break;
            default:
                System.out.println( "Error Case!!" );
        }
    }// GEN-LAST:event_HDUpgrade_SPBtnActionPerformed

    /**
     * Same flow as confirmRAIDBtnActionPerformed without the device reset.
     */
    private void confirmRAIDwithoutResetBtnActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_confirmRAIDwithoutResetBtnActionPerformed
    {// GEN-HEADEREND:event_confirmRAIDwithoutResetBtnActionPerformed
        final DSJNI dsjni = DSJNI.getInstance();
        int RAIDMode = -1;
        final int connOfDisks = dsjni.getNumberOfConnectedDisk();
        if ( this.RAID0_RadioBtn.isSelected() )
        {
            if ( connOfDisks == 2 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_0_2D;
            }
            else if ( connOfDisks == 4 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_0_4D;
            }
        }
        else if ( this.RAID1_RadioBtn.isSelected() )
        {
            if ( connOfDisks >= 2 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_1;
            }
        }
        else if ( this.RAID5_RadioBtn.isSelected() )
        {
            if ( connOfDisks == 3 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_5_3D;
            }
            else if ( connOfDisks == 4 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_5_4D;
            }
        }
        else if ( this.RAID10_RadioBtn.isSelected() )
        {
            if ( connOfDisks == 4 )
            {
                RAIDMode = DSJNI.CONFIRM_RAID_10;
            }
        }
        System.out.println( "RAID#1 mode is " + RAIDMode );
        // 0x10 is added unless large-volume support is selected. For example, RAID 5 with four
        // disks sends 10 | 0x10 = 26.
        if ( !this.support22TBCheckBox.isSelected() )
        {
            RAIDMode |= 0x10;
        }
        System.out.println( "RAID#2 mode is " + RAIDMode );

        // As the button label says, this handler writes the mode without calling resetDevice.
        dsjni.confirmRAIDMode( RAIDMode );
        dsjni.SetDeviceRemovalPolicy(
            dsjni.getDASDiskNumber( self.currentDASVPDKey, self.currentConnectionType ),
            false );
        this.selectRAIDmodeDialog.setVisible( false );
        final DefaultListModel listModel = new DefaultListModel();
        listModel.addElement( "Please press \"ScanDAS\"" );
        this.VPDKeyList.setModel( listModel );
        JOptionPane.showMessageDialog( self, " Return to scan window!" );
        this.openViewerBtn.setEnabled( false );
        this.refreshUI( this.scanPanel );
    }// GEN-LAST:event_confirmRAIDwithoutResetBtnActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main( String args[] )
    {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                new DS4600Tester().setVisible( true );
            }
        } );
    }

    // methods
    private void checkSupport22TBStatus()
    {
        // The argument passed here is the RAID code for the selected button and the disk count
        // from createRAIDBtnActionPerformed. isCapacityLargeThan2TB reads it through its switch.
        if ( this.isCapacityLargeThan2TB( this.selectedRAIDCode( this.currentDASTotalDisks ) ) )
        {
            // The checkbox is selectable only when the size check passes. Otherwise it is cleared
            // and locked, so the confirm handlers always add 0x10 in that case.
            this.support22TBCheckBox.setSelected( true );
            this.support22TBCheckBox.setEnabled( true );
        }
        else
        {
            this.support22TBCheckBox.setSelected( false );
            this.support22TBCheckBox.setEnabled( false );
        }
    }

    private int selectedRAIDCode( int disks )
    {
        if ( this.RAID0_RadioBtn.isSelected() )
        {
            return ( disks == 4 ) ? DSJNI.CONFIRM_RAID_0_4D : DSJNI.CONFIRM_RAID_0_2D;
        }
        if ( this.RAID1_RadioBtn.isSelected() )
        {
            return DSJNI.CONFIRM_RAID_1;
        }
        if ( this.RAID5_RadioBtn.isSelected() )
        {
            return ( disks == 4 ) ? DSJNI.CONFIRM_RAID_5_4D : DSJNI.CONFIRM_RAID_5_3D;
        }
        return DSJNI.CONFIRM_RAID_10;
    }

    /**
     * Scans the chosen bus or buses and fills the VPD list. hasFound records whether any real
     * serial numbers are listed, so clicks on placeholder text are ignored.
     */
    private void showDASList( int type )
    {
        final DSJNI dsjni = DSJNI.getInstance();
        // Any other value, including -1 when no scan type was chosen, scans nothing; the list is
        // still read below.
        switch ( type )
        {
            case 0:
                // first : usb; second : firewire; third : eSATA
                dsjni.scanBus( DSJNI.BUS_USB );
                dsjni.scanBus( DSJNI.BUS_1394 );
                dsjni.scanBus( DSJNI.BUS_ESATA );
                break;
            case 1:
                dsjni.scanBus( DSJNI.BUS_USB );
                break;
            case 2:
                dsjni.scanBus( DSJNI.BUS_1394 );
                break;
            case 3:
                dsjni.scanBus( DSJNI.BUS_ESATA );
                break;
        }

        // get device list
        final List vpdList = new ArrayList();
        dsjni.getDeviceSNList( vpdList );
        DefaultListModel listModel;

        // An empty result shows a placeholder row and clears hasFound, so selecting that row does
        // not become a device key.
        if ( vpdList.size() > 0 )
        {
            this.hasFound = true;
            listModel = new DefaultListModel();
            for ( int i = 0; i < vpdList.size(); i++ )
            {
                listModel.addElement( (String) vpdList.get( i ) );
            }
        }
        else
        {
            listModel = new DefaultListModel();
            listModel.addElement( "DAS has not found" );
            this.hasFound = false;
        }
        this.VPDKeyList.setModel( listModel );
    }

    private void initSystemInformationPanel()
    {
        final DefaultComboBoxModel cbm = new DefaultComboBoxModel();
        cbm.addElement( "getCurrentDASSN()" );
        cbm.addElement( "getDeviceInfo(Map deviceInfo)" );
        cbm.addElement( "getSensorData(Map sensorData)" );
        cbm.addElement( "getFirmwareVersion()" );
        cbm.addElement( "getUSBVendorId()" );
        cbm.addElement( "getUSBProductId()" );
        cbm.addElement( "getUSBSN()" );
        cbm.addElement( "get1394VendorId()" );
        cbm.addElement( "get1394ChipId()" );
        cbm.addElement( "get1394GUID()" );
        this.systemInformaiotnFunctionCB.setModel( cbm );
    }

    private void initDiskInformationPanel()
    {
        final DefaultComboBoxModel cbm = new DefaultComboBoxModel();
        cbm.addElement( "getNumberOfConnectedDisk()" );
        cbm.addElement( "getDiskInfo(int index, Map diskInfo)" );
        cbm.addElement( "getDiskTemp()" );
        cbm.addElement( "getDiskRAIDMode(int portId)" );
        cbm.addElement( "getDiskRAIDId(int portId)" );
        cbm.addElement( "eraseDiskRIB(int portId)" );
        this.diskInformaiotnFunctionCB.setModel( cbm );
    }

    private void initRAIDInformationPanel()
    {
        final DefaultComboBoxModel cbm = new DefaultComboBoxModel();
        cbm.addElement( "getRAIDInfo(Map raidInfo)" );
        cbm.addElement( "getBGARemainderTime()" );
        cbm.addElement( "getRAIDError()" );
        cbm.addElement( "getAllVolumeOnMAC(Map allVol)" );
        cbm.addElement( "getAllUSBAndFWBSDNameOnMAC(Map allBSDName)" );
        this.RAIDInformaiotnFunctionCB.setModel( cbm );
    }

    private void initOtherCommandPanel()
    {
        final DefaultComboBoxModel cbm = new DefaultComboBoxModel();
        cbm.addElement( "identifyPromise()" );
        cbm.addElement( "resetDevice()" );
        cbm.addElement( "getOneTouchButtonStatus()" );
        cbm.addElement( "setBuzzerStatus(int status)" );
        cbm.addElement( "getBuzzerEnabledStatus()" );
        cbm.addElement( "setBuzzerEnabledStatus(int status)" );
        cbm.addElement( "getSmartFanStatus()" );
        cbm.addElement( "setSmartFanStatus(int status)" );
        cbm.addElement( "getFanErrorEvent()" );
        cbm.addElement( "rebootDAS()" );
        cbm.addElement( "shutdownDAS()" );
        cbm.addElement( "getOSTimestamp()" );
        cbm.addElement( "getOSDayOfTheWeek()" );
        this.otherFunctionCB.setModel( cbm );
    }

    private void initMutilDASCommandPanel()
    {
        final DefaultComboBoxModel cbm = new DefaultComboBoxModel();
        cbm.addElement( "setDASLEDStatusBySN(String sn, int type, int status)" );
        cbm.addElement( "getDASIdentificationBySN(String sn)" );
        cbm.addElement( "getDASOneTouchButtonStatusBySN(String sn)" );
        cbm.addElement( "getDASSensorDataBySN(String sn, Map sensorData)" );
        cbm.addElement( "setDASBuzzerEnabledStatusBySN(String sn, int status)" );
        cbm.addElement( "getDASDiskInfoBySN(String sn, int index, Map diskInfo)" );
        cbm.addElement( "getDASFirmwareVersionBySN(String sn)" );
        cbm.addElement( "setDASRunLevelBySN(String sn, int runningLevel)" );
        cbm.addElement( "getDASRAIDInfoBySN(String sn, Map raidInfo)" );
        cbm.addElement( "getDASRAIDBGAStatusBySN(String sn)" );
        cbm.addElement( "getDASRAIDErrorBySN(String sn)" );
        cbm.addElement( "getDASFanErrorEventBySN(String sn)" );
        cbm.addElement( "getDASDiskTempBySN(String sn)" );
        cbm.addElement( "getDASSmartFanStatus(String sn)" );
        cbm.addElement( "getDASBADSector(String sn)" );
        this.mutilDASFunctionCB.setModel( cbm );
    }

    private void initWinCommandPanel()
    {
        final DefaultComboBoxModel cbm = new DefaultComboBoxModel();
        cbm.addElement( "getDASDiskNumber(String dasUniqueKeyStr, int busType)" );
        cbm.addElement( "getAllDriveLetterOnDAS(int diskId)" );
        cbm.addElement( "getAllCdRomLetters()" );
        cbm.addElement( "getDASCapacity(int diskId)" );
        cbm.addElement( "lockAllVolumeOnDAS(int diskId)" );
        cbm.addElement( "unlockAllVolumeOnDAS()" );
        cbm.addElement( "getParentDeviceInstId(int diskId)-eSata Used" );
        cbm.addElement( "ReenumerateDevNode(String parentDeviceId)-eSata Used" );
        cbm.addElement( "SetDeviceRemovalPolicy(int diskId, boolean value)" );
        cbm.addElement( "GetDeviceRemovalPolicy(int diskId)" );
        this.winFunctionCB.setModel( cbm );
    }

    /**
     * Several device codes share a name. For example, 3 and 4 are both RAID0, and 9 and 10 are
     * both RAID5. Codes outside 0 to 11 return an empty string.
     */
    private String parseRAIDLevel( int level )
    {
        String currentRaidMode = "";
        switch ( level )
        {
            case DSJNI.CONFIRM_SINGLE_DISK:
                currentRaidMode = "SINGLE_DISK";
                break;
            case DSJNI.CONFIRM_SPAN_2D:
                currentRaidMode = "SPAN";
                break;
            case DSJNI.CONFIRM_SPAN_4D:
                currentRaidMode = "SPAN";
                break;
            case DSJNI.CONFIRM_RAID_0_2D:
                currentRaidMode = "RAID0";
                break;
            case DSJNI.CONFIRM_RAID_0_4D:
                currentRaidMode = "RAID0";
                break;
            case DSJNI.CONFIRM_RAID_1:
                currentRaidMode = "RAID1";
                break;
            case DSJNI.CONFIRM_RAID_10:
                currentRaidMode = "RAID10";
                // Raid 1 + 0
                break;
            case DSJNI.CONFIRM_RAID_3_3D:
                currentRaidMode = "RAID3";
                break;
            case DSJNI.CONFIRM_RAID_3_4D:
                currentRaidMode = "RAID3";
                break;
            case DSJNI.CONFIRM_RAID_5_3D:
                currentRaidMode = "RAID5";
                break;
            case DSJNI.CONFIRM_RAID_5_4D:
                currentRaidMode = "RAID5";
                break;
            case DSJNI.CONFIRM_INVALID:
                currentRaidMode = "INVALID";
                break;
        }
        return currentRaidMode;
    }

    /**
     * Fills listDiskCapacity with one gigabyte string for each port that reports a status other
     * than 0x07. It reads ports 0 to 3 through DSJNI.getDiskInfo.
     */
    private void collectDASDiskCapacity()
    {
        final DSJNI dsjni = DSJNI.getInstance();

        // The list is cleared first so capacities from an earlier CreateRAID run never mix with
        // this device's disks.
        this.listDiskCapacity.clear();
        for ( int index = 0; index < 4; index++ )
        {
            // Each port is read in its own try, so a parse failure on one port drops only that
            // port's capacity and the loop goes on to the next.
            try
            {
                Map disk = new HashMap();
                dsjni.getDiskInfo( index, disk );
                // A port that reports no m_portStatus is skipped without parsing.
                if ( ( (String) disk.get( "m_portStatus" ) ) != null )
                {
                    // check hard drive exist or not.
                    final int portStatus = Integer.parseInt( (String) disk.get( "m_portStatus" ) );

                    // ports with status 0x07 are skipped.
                    if ( DSJNI.PORT_MISSING != portStatus )
                    {
                        BigInteger totalLBA;
                        // When the high word is the string "0", the count is just the low word and
                        // no 32-bit join is needed. Both words are parsed as longs, so a missing
                        // key here throws, and the catch below skips that port.
                        if ( "0".equals( (String) disk.get( "m_blockCount_high" ) ) )
                        {
                            final BigInteger lowLBA = BigInteger.valueOf(
                                Long.valueOf(
                                (String) disk.get( "m_blockCount_low" ) ) );
                            totalLBA = lowLBA;
                        }
                        else
                        {
                            final BigInteger highLBA = BigInteger.valueOf(
                                Long.valueOf(
                                (String) disk.get( "m_blockCount_high" ) ) );
                            final BigInteger lowLBA = BigInteger.valueOf(
                                Long.valueOf(
                                (String) disk.get( "m_blockCount_low" ) ) );
                            // Shift the high portion of the LBA count left by 32 bits
                            BigInteger shiftedHighLBA = highLBA.shiftLeft( 32 );
                            // Logical OR with the low portion.
                            totalLBA = shiftedHighLBA.or( lowLBA );
                        }

                        // bytes per sector
                        final BigInteger sectorSize = new BigInteger( (String) disk.get( "m_blockSize" ) );
                        // Disk Size = LBA count * sector size / ( 2^30 )
                        final long diskCapacity = totalLBA.multiply( sectorSize ).divide( UNIT_SECTOR_OF_GIGABYTE ).longValue();
                        // Convert to String.
                        final NumberFormat nf = new DecimalFormat( "#" );
                        // The return value of this call is not used; the add below formats the
                        // value again.
                        nf.format( diskCapacity );
                        // add disk capacity in to ArrayList
                        this.listDiskCapacity.add( nf.format( diskCapacity ) );
                    }
                }
            }
            catch ( Exception e )
            {}
        }
    }

    // use to check multi-disks total Capacity size is large than 2TB
    public boolean isCapacityLargeThan2TB( int confirmRaidMode )
    {
        // The list must hold at least one entry. If it is empty, get(0) throws
        // IndexOutOfBoundsException. Every entry must be a decimal string that fits in an int.
        int minimumDiskCapacity = Integer.parseInt( (String) this.listDiskCapacity.get( 0 ) );
        // Every layout below is sized from the smallest member, so only the minimum is kept.
        for ( int i = 1; i < this.listDiskCapacity.size(); i++ )
        {
            if ( minimumDiskCapacity > Integer.parseInt( (String) this.listDiskCapacity.get( i ) ) )
            {
                minimumDiskCapacity = Integer.parseInt( (String) this.listDiskCapacity.get( i ) );
            }
        }

        // A code missing from the switch leaves the total at 0, and the method then returns false.
        int totalCapacity = 0;
        switch ( confirmRaidMode )
        {
            case DSJNI.CONFIRM_SINGLE_DISK:
                totalCapacity = minimumDiskCapacity;
                break;
            case DSJNI.CONFIRM_RAID_0_2D:
                // Two disks striped: for example, two 1863 GB disks give 3726, which is over 2048.
                totalCapacity = 2 * minimumDiskCapacity;
                break;
            case DSJNI.CONFIRM_RAID_0_4D:
                // Four disks striped give four times the smallest disk.
                totalCapacity = 4 * minimumDiskCapacity;
                break;
            case DSJNI.CONFIRM_RAID_1:
                // A mirror gives only one disk's capacity.
                totalCapacity = minimumDiskCapacity;
                break;
            case DSJNI.CONFIRM_RAID_10:
                // Four disks as a stripe of mirrors give two disks' worth of space.
                totalCapacity = 2 * minimumDiskCapacity;
                break;
            case DSJNI.CONFIRM_RAID_5_3D:
                // Three disks with one disk's worth of parity give two disks of space.
                totalCapacity = 2 * minimumDiskCapacity;
                break;
            case DSJNI.CONFIRM_RAID_5_4D:
                // Four disks with one disk's worth of parity give three disks of space.
                totalCapacity = 3 * minimumDiskCapacity;
                break;
        }
        // 2048 GB is the cut-off here. The disk must exceed it, and the OS check must also pass,
        // before large-volume support is offered.
        if ( ( totalCapacity > 2048 ) && ( this.isOSSupportGPT() ) )
        {
            return true;
        }

        return false;
    }

    /**
     * Decides from JVM system properties alone whether the host can handle a volume larger than
     * 2048 GB. No device call is made.
     */
    public static boolean isOSSupportGPT()
    {
        final String arch = System.getProperty( "os.arch" );
        final String version = System.getProperty( "os.version" );
        System.out.println( "arch: " + arch );
        System.out.println( "version: " + version );
        // Any 64-bit JVM arch counts as supported, whatever the OS version is.
        if ( arch.startsWith( "amd64" ) || arch.startsWith( "x86_64" ) )
        {
            return true;
        }
        else
        {
            // This property may be absent. In that case, with version "5.2", startsWith below
            // throws NullPointerException outside the try block.
            String patchLevel = System.getProperty( "sun.os.patch.level" );
            System.out.println( "patchLevel: " + patchLevel );
            // Version 5.2 counts only when a service pack is reported.
            if ( "5.2".equals( version ) && patchLevel.startsWith( "Service Pack" ) )
            {
                return true;
            }
            try
            {
                // Versions that do not parse as a float, such as "10.6.8" with two dots, go to the
                // catch and return false.
                if ( Float.parseFloat( version ) >= 6.0 )
                {
                    return true; // vista or higher
                }
            }
            catch ( Exception e )
            {
                return false;// unknown 32bit os, default return false
            }

        }
        return false;
    }

    /**
     * Turns a RAID status code into its name. Codes outside 0 to 12 give "Undefined.".
     */
    private String parseErrCode( int errCode )
    {
        String message = "";
        switch ( errCode )
        {
            case DSJNI.RAID_ERR_STATUS_DETECTING:
                message = "DETECTING";
                break;
            case DSJNI.RAID_ERR_STATUS_STARTED:
                message = "STARTED";
                break;
            case DSJNI.RAID_ERR_STATUS_SUCCESS:
                message = "SUCCESS";
                break;

            case DSJNI.RAID_ERR_STATUS_DISK_TOO_SMALL:
                message = "DISK_TOO_SMALL";
                break;
            case DSJNI.RAID_ERR_STATUS_INCORRECT_DISK_CNT:
                message = "INCORRECT_DISK_CNT";
                break;
            case DSJNI.RAID_ERR_STATUS_INVALID_DISK_STATUS:
                message = "INVALID_DISK_STATUS";
                break;
            case DSJNI.RAID_ERR_STATUS_INVALID_DISK_TYPE:
                message = "INVALID_DISK_TYPE";
                break;
            case DSJNI.RAID_ERR_STATUS_NO_RAID_SET:
                message = "NO_RAID_SET";
                break;
            case DSJNI.RAID_ERR_STATUS_NO_VALID_RAID_SET:
                message = "NO_VALID_RAID_SET";
                break;
            case DSJNI.RAID_ERR_STATUS_MULTIPLE_RAID_SETS:
                message = "MULTIPLE_RAID_SETS";
                break;
            case DSJNI.RAID_ERR_STATUS_DISK_ERASE_FAIL:
                message = "DISK_ERASE_FAIL";
                break;
            case DSJNI.RAID_ERR_STATUS_UNKNOWN_ERROR:
                message = "UNKNOWN_ERROR";
                break;
            case DSJNI.RAID_ERR_STATUS_NumberOfMessages:
                message = "NumberOfMessages";
                break;
            default:
                message = "Undefined.";
        }
        return message;
    }

    /**
     * Chooser filter that shows directories plus files whose lower-cased name ends with the two
     * extensions.
     */
    class FileFilter extends javax.swing.filechooser.FileFilter
    {

        // Accept all directories and all .bin or .upg files
        private String DefaultFileFilterType = "bin";
        private String DefaultFileFilterType2 = "upg";
        private String DefaultFilterFileDescription = "*.bin;*.upg";

        public FileFilter()
        {

        };

        /**
         * This constructor replaces only the first extension and the description. The second
         * extension stays "upg".
         */
        FileFilter( String dfft, String dffd )
        {
            this.DefaultFileFilterType = dfft;
            this.DefaultFilterFileDescription = dffd;
        };

        @Override
        public boolean accept( java.io.File f )
        {
            // The match is a plain suffix test without a dot. For example, "firmwarebin" is
            // accepted as well as "fw.bin".
            return ( f.isDirectory() || f.getName().toLowerCase().endsWith( this.DefaultFileFilterType ) || f.getName().toLowerCase().endsWith( this.DefaultFileFilterType2 ) );
        }

        // The description of this filter
        @Override
        public String getDescription()
        {
            return this.DefaultFilterFileDescription;
        }
    }
}
