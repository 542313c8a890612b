/*
 * Builds a fixed-size About dialog showing localized captions beside product, JVM and folder
 * values, plus a read-only table with one name and version row per plugin. The constructor calls
 * initComponents to create, lay out and pack the widgets. It then centers the dialog using the
 * packed size and calls initContent, which re-applies the localized texts and replaces the table's
 * placeholder model with plugin data from PluginUtil. Every caption comes from one resource
 * bundle, so a missing key makes getString throw while the dialog is being built. Both the Close
 * button and the window's close box end in dispose.
 */
package com.alderia.smartNavi;

import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi2.Main;

import java.awt.Toolkit;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * A JDialog, so it can be modal over the JFrame passed in.
 */
public class About extends javax.swing.JDialog {

    /**
     * Order matters here: the position is computed from getSize, which is only nonzero after
     * initComponents has called pack.
     */
    public About(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
	setTitle(ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("About"));
        // Centers on the screen. On a 1920x1080 screen a 400x300 dialog lands at x = 960 - 200 =
        // 760 and y = 540 - 150 = 390. The (int) cast binds to the screen size before the
        // division, so both halves are integer divisions.
        setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 - this.getSize().width/2,
                (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2 - this.getSize().height/2);
	initContent();
    }

   /**
    * Re-reads every caption from the bundle and rebuilds the plugin table from whatever PluginUtil
    * returns at the time of the call.
    */
   public void initContent(){
     ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
     lblProductVersionTitle.setText(bundle.getString("ProductVersion"));
     lblVMVersionTitle.setText(bundle.getString("JVMVersion"));
     lblVMVendorTitle.setText(bundle.getString("JVMVender"));
     lblCurrentDirectoryTitle.setText(bundle.getString("CurrentDir"));
     lblPluginDirectoryTitle.setText(bundle.getString("PluginDir"));
     closeButton.setText(bundle.getString("Close"));
     panelProductInfo.setBorder(BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("ProductInfo")));
     panelPluginInfo.setBorder(BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("PluginInfo")));
     this.setTitle(bundle.getString("About"));
     // The list is raw, and each element is cast to PluginInterface below, so an element of any
     // other type throws ClassCastException. An empty list gives a table with headers and no rows.
     List listPlugin = PluginUtil.getDefault().getPlugins();
     // One row per plugin, with the name in column 0 and the version in column 1; two plugins, for
     // example, give a 2x2 array.
     Object data[][] = new Object[listPlugin.size()][2];
     for (int i = 0; i < listPlugin.size(); i++) {
         PluginInterface plugin = (PluginInterface)listPlugin.get(i);
         String name = plugin.getName();
         String version = plugin.getVersion();
         data[i][0] = name;
         data[i][1] = version;
     }
     // Wrapping the captions in <html> makes Swing render them as HTML in the header cells.
     Object[] content = new Object[]{"<html>"+bundle.getString("PluginName")+"</html>", "<html>"+bundle.getString("PluginVersion")+"</html>"};

     // The anonymous DefaultTableModel subclass fixes both columns to String and makes every cell
     // read-only. The types and canEdit arrays are indexed by column, so the model must keep
     // exactly two columns.
     tblPlugin.setModel(new javax.swing.table.DefaultTableModel(data, content) {
            Class[] types = new Class[]{
                String.class, String.class
            };
            boolean[] canEdit = new boolean[]{false, false};

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Column resizing is switched off for both headers; getColumn(0) and getColumn(1) rely on
        // the two-column model just set.
        tblPlugin.getTableHeader().getColumnModel().getColumn(0).setResizable(false);
        tblPlugin.getTableHeader().getColumnModel().getColumn(1).setResizable(false);
   }
   /**
    * Builds a separate plain JTable from the same plugin name and version data and returns it
    * without adding it to this dialog. The array-based JTable constructor leaves its cells
    * editable. As a side effect the method also sets the Close button's caption.
    */
   public JTable initPluginTable(){
      List listPlugin = PluginUtil.getDefault().getPlugins();
      Object data[][] = new Object[listPlugin.size()][2];
        for(int i=0; i< listPlugin.size(); i++){
           PluginInterface plugin = (PluginInterface)listPlugin.get(i);
           String name = plugin.getName();
           String version = plugin.getVersion();
           data[i][0] = name;
           data[i][1] = version;
        }
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        Object content[]  = new Object[]{"<html>"+bundle.getString("PluginName")+"</html>", "<html>"+bundle.getString("PluginVersion")+"</html>"};
        closeButton.setText(bundle.getString("Close"));
        return new JTable(data, content);
   }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every widget is created before any text, listener or layout is applied, because the
        // later calls dereference these fields.
        panelProductInfo = new javax.swing.JPanel();
        lblProductVersionTitle = new javax.swing.JLabel();
        lblVMVersionTitle = new javax.swing.JLabel();
        lblVMVendorTitle = new javax.swing.JLabel();
        lblCurrentDirectoryTitle = new javax.swing.JLabel();
        lblPluginDirectoryTitle = new javax.swing.JLabel();
        lblProductVersion = new javax.swing.JLabel();
        lblVMVersion = new javax.swing.JLabel();
        lblVMVendor = new javax.swing.JLabel();
        lblCurrentDirecotry = new javax.swing.JLabel();
        lblPluginDirectory = new javax.swing.JLabel();
        panelPluginInfo = new javax.swing.JPanel();
        scrollPanePlugin = new javax.swing.JScrollPane();
        tblPlugin = new javax.swing.JTable();
        closeButton = new javax.swing.JButton();

        // Closing from the window frame disposes the dialog through this setting;
        // formWindowClosing, reached through the listener below, has no statements.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        panelProductInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("ProductInfo")));

        lblProductVersionTitle.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("ProductVersion"));

        lblVMVersionTitle.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("JVMVersion"));

        lblVMVendorTitle.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("JVMVender"));

        lblCurrentDirectoryTitle.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("CurrentDir"));

        lblPluginDirectoryTitle.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("PluginDir"));

        // The product version is a fixed literal, not read from the bundle or from the plugins.
        lblProductVersion.setText("1.9.0.1_b7");

        // The VM name and version are joined with no separator between them.
        lblVMVersion.setText(System.getProperty("java.vm.name") + System.getProperty("java.vm.version"));

        lblVMVendor.setText(System.getProperty("java.vm.vendor"));

        // Both directory values are read once from static fields of Main when the dialog is built;
        // later changes to those fields do not update the labels.
        lblCurrentDirecotry.setText(Main.CURRENT_FOLDER);

        lblPluginDirectory.setText(Main.LOCATION_PLUGIN);

        // Product panel layout: a column of captions, a fixed 21-pixel gap, then a column of
        // values that prefer 238 pixels and may stretch to any width.
        org.jdesktop.layout.GroupLayout panelProductInfoLayout = new org.jdesktop.layout.GroupLayout(panelProductInfo);
        panelProductInfo.setLayout(panelProductInfoLayout);
        panelProductInfoLayout.setHorizontalGroup(
            panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelProductInfoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblProductVersionTitle)
                    .add(lblVMVersionTitle)
                    .add(lblVMVendorTitle)
                    .add(lblCurrentDirectoryTitle)
                    .add(lblPluginDirectoryTitle))
                .add(21, 21, 21)
                .add(panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblVMVersion, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .add(lblProductVersion, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .add(lblVMVendor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .add(lblCurrentDirecotry, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .add(lblPluginDirectory, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each caption shares a baseline with its value. Only the gap before the last row can
        // stretch, so extra height collects above the plugin-directory row.
        panelProductInfoLayout.setVerticalGroup(
            panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelProductInfoLayout.createSequentialGroup()
                .add(panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblProductVersionTitle)
                    .add(lblProductVersion))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblVMVersionTitle)
                    .add(lblVMVersion))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblVMVendorTitle)
                    .add(lblVMVendor))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblCurrentDirectoryTitle)
                    .add(lblCurrentDirecotry))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(panelProductInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblPluginDirectoryTitle)
                    .add(lblPluginDirectory)))
        );

        panelPluginInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("PluginInfo")));

        // Placeholder model with one empty row and generic headers; the constructor's call to
        // initContent replaces it.
        tblPlugin.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Title 1", "Title 2"
            }
        ));
        // Rows cannot be selected, so the table serves only for display.
        tblPlugin.setRowSelectionAllowed(false);
        scrollPanePlugin.setViewportView(tblPlugin);

        org.jdesktop.layout.GroupLayout panelPluginInfoLayout = new org.jdesktop.layout.GroupLayout(panelPluginInfo);
        panelPluginInfo.setLayout(panelPluginInfoLayout);
        // The scroll pane prefers 368 by 142 pixels and grows in both directions with its panel.
        panelPluginInfoLayout.setHorizontalGroup(
            panelPluginInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelPluginInfoLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPanePlugin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelPluginInfoLayout.setVerticalGroup(
            panelPluginInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelPluginInfoLayout.createSequentialGroup()
                .add(scrollPanePlugin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                .addContainerGap())
        );

        closeButton.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("Close"));
        // The Close button disposes the dialog through closeButtonActionPerformed.
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both panels stretch to the full width, and the Close button is right-aligned beneath
        // them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelPluginInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelProductInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(closeButton))
                .addContainerGap())
        );
        // Vertically, the product panel stays at its preferred height while the plugin panel
        // absorbs any extra height; the dialog is not resizable, so this mainly settles the packed
        // size.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(panelProductInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelPluginInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(closeButton)
                .addContainerGap())
        );
        // pack sizes the dialog to the preferred layout, and the constructor's centering reads
        // that size.
        pack();
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt){
        // Gives the same outcome as the DISPOSE_ON_CLOSE setting used for the window's close box.
        dispose();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
            }
        });
    }

    private javax.swing.JButton closeButton;
    /**
     * Labels whose names end in Title hold the localized captions; the matching labels without
     * Title hold the values, paired row by row in panelProductInfo.
     */
    private javax.swing.JLabel lblProductVersionTitle;
    private javax.swing.JLabel lblVMVersionTitle;
    private javax.swing.JLabel lblVMVendorTitle;
    private javax.swing.JLabel lblCurrentDirectoryTitle;
    private javax.swing.JLabel lblPluginDirectoryTitle;
    private javax.swing.JLabel lblVMVendor;
    private javax.swing.JPanel panelProductInfo;
    private javax.swing.JPanel panelPluginInfo;
    private javax.swing.JScrollPane scrollPanePlugin;
    private javax.swing.JLabel lblCurrentDirecotry;
    private javax.swing.JLabel lblPluginDirectory;
    private javax.swing.JLabel lblProductVersion;
    private javax.swing.JLabel lblVMVersion;
    private javax.swing.JTable tblPlugin;

}
