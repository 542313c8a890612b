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
 * About dialog listing product, JVM and directory details plus a table of loaded plugins with
 * their name and version.
 */
public class About extends javax.swing.JDialog {

    public About(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
	setTitle(ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle").getString("About"));
        // Centres the dialog on the screen. This must run after initComponents, whose pack() sets
        // the size used here; before packing the size is zero and the dialog would sit with its
        // corner at the centre.
        setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 - this.getSize().width/2,
                (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2 - this.getSize().height/2);
	// Runs after positioning, and only replaces texts and the table model, so the packed size used
	// for centring stays the same.
	initContent();
    }

   /**
    * Sets localized captions again and builds the read-only plugin table from the current plugin
    * list. Calling it again rebuilds the table from whatever plugins are loaded at that moment.
    */
   public void initContent(){
     ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
     jLabel1.setText(bundle.getString("ProductVersion"));
     jLabel2.setText(bundle.getString("JVMVersion"));
     jLabel3.setText(bundle.getString("JVMVender"));
     jLabel4.setText(bundle.getString("CurrentDir"));
     jLabel5.setText(bundle.getString("PluginDir"));
     closeButton.setText(bundle.getString("Close"));
     jPanel1.setBorder(BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("ProductInfo")));
     jPanel2.setBorder(BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("PluginInfo")));
     this.setTitle(bundle.getString("About"));
     // Each element is cast to PluginInterface below, so anything else in this list throws
     // ClassCastException. An empty list gives a table with headers and no rows.
     List listPlugin = PluginUtil.getDefault().getPlugins();
     Object data[][] = new Object[listPlugin.size()][2];
     for (int i = 0; i < listPlugin.size(); i++) {
         PluginInterface plugin = (PluginInterface)listPlugin.get(i);
         String name = plugin.getName();
         String version = plugin.getVersion();
         data[i][0] = name;
         data[i][1] = version;
     }
     // Wrapping the headers in html tags makes the header renderer treat them as HTML rather than
     // plain text.
     Object[] content = new Object[]{"<html>"+bundle.getString("PluginName")+"</html>", "<html>"+bundle.getString("PluginVersion")+"</html>"};

     // Replaces the placeholder model from initComponents. The types and canEdit arrays hold one
     // entry per column and must grow with any added column, or lookups past index 1 throw.
     tblPlugin.setModel(new javax.swing.table.DefaultTableModel(data, content) {
            Class[] types = new Class[]{
                String.class, String.class
            };
            boolean[] canEdit = new boolean[]{false, false};

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Both entries are false, so no cell can be edited in place.
                return canEdit[columnIndex];
            }
        });
        // Runs after setModel because the new model rebuilds the column model. Column resizing
        // settings made before it would be lost.
        tblPlugin.getTableHeader().getColumnModel().getColumn(0).setResizable(false);
        tblPlugin.getTableHeader().getColumnModel().getColumn(1).setResizable(false);
   }
   /**
    * Builds a separate plain JTable from the same plugin data. Its cells are editable and typed as
    * Object, unlike tblPlugin. It also resets the close button caption as a side effect.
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
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        lblProductVersion = new javax.swing.JLabel();
        lblVMVersion = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        lblCurrentDirecotry = new javax.swing.JLabel();
        lblPluginDirectory = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPlugin = new javax.swing.JTable();
        closeButton = new javax.swing.JButton();

        // Closing disposes the dialog, so each opening needs a new About instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("ProductInfo")));

        jLabel1.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("ProductVersion"));

        jLabel2.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("JVMVersion"));

        jLabel3.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("JVMVender"));

        jLabel4.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("CurrentDir"));

        jLabel5.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("PluginDir"));

        // The product version text is fixed here; initContent leaves it unchanged.
        lblProductVersion.setText("1.9.0.1_b7");

        // The VM name and version are joined with no separator, for example a name ending in "VM"
        // and version "25.0" show as "VM25.0".
        lblVMVersion.setText(System.getProperty("java.vm.name") + System.getProperty("java.vm.version"));

        jLabel8.setText(System.getProperty("java.vm.vendor"));

        lblCurrentDirecotry.setText(Main.CURRENT_FOLDER);

        lblPluginDirectory.setText(Main.LOCATION_PLUGIN);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel5))
                .add(21, 21, 21)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblVMVersion, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .add(lblProductVersion, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .add(lblCurrentDirecotry, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                    .add(lblPluginDirectory, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(lblProductVersion))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(lblVMVersion))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jLabel8))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(lblCurrentDirecotry))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(lblPluginDirectory)))
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("PluginInfo")));

        // This one-row model is replaced in initContent, so the titles here never reach the screen
        // when the constructor is used.
        tblPlugin.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Title 1", "Title 2"
            }
        ));
        // Row selection is turned off, so clicks do not highlight plugin rows.
        tblPlugin.setRowSelectionAllowed(false);
        jScrollPane1.setViewportView(tblPlugin);

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                .addContainerGap())
        );

        closeButton.setText(java.util.ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle").getString("Close"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(closeButton))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(closeButton)
                .addContainerGap())
        );
        // Sizes the dialog from the layouts; the constructor reads this size to centre it.
        pack();
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt){
        dispose();
    }

    /**
     * Intentionally empty; closing is handled by DISPOSE_ON_CLOSE.
     */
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
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblCurrentDirecotry;
    private javax.swing.JLabel lblPluginDirectory;
    private javax.swing.JLabel lblProductVersion;
    private javax.swing.JLabel lblVMVersion;
    private javax.swing.JTable tblPlugin;

}
