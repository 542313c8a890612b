/*
 * Opens a standalone window that holds a single DeviceTree connected to the SmartDB instance, so
 * the tree can be run on its own. The MainResource is fetched once into a static field with a null
 * argument. The constructor depends on its order: initComponents creates the tree, then the
 * SmartDB is registered on MainResource, and only then is the tree initialised with that
 * MainResource so it can reach the database.
 */
package com.alderia.smartNavi2.deviceTree;

import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.EventQueue;

import javax.swing.JFrame;

import org.jdesktop.layout.GroupLayout;

public class test_2 extends JFrame {
    
    private static MainResource mainResource = MainResource.getInstance(null);
    private SmartDB db = SmartDB.getInstance();
    /**
     * Creates new form test
     */
    public test_2() {
        initComponents();
        mainResource.setSmartDB(db);
        deviceTree1.init(mainResource);
    }
    
    private DeviceTree deviceTree1;
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        deviceTree1 = new DeviceTree();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // The tree is fixed at 109 by 146 pixels, placed 61 pixels from the left and 258 above the
        // bottom; the gaps to the right and at the top stretch up to Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(61, 61, 61)
                .add(deviceTree1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 109, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(230, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(20, Short.MAX_VALUE)
                .add(deviceTree1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 146, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(258, 258, 258))
        );

        pack();
    }// </editor-fold>

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            // Runs on the event dispatch thread, where Swing components are meant to be built and
            // shown.
            public void run() {
                new test_2().setVisible(true);
            }
        });
    }

}
