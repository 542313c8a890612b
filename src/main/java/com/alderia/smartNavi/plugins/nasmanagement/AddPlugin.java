/*
 * Lets the user pick a local .ppg plugin package and installs it on the NAS. A path comes either
 * from the file chooser or from typing into the editable combo box, and both handlers set file and
 * the fileChosen flag that the OK button checks. On OK, a worker thread mounts or authenticates to
 * the NAS public share, copies the file there as tempfile.ppg, asks the NAS through the shared
 * navi_ConnEngine to install it, then polls for the install result and shows it in the status
 * label. Each engine exchange follows the same order: setIdent, addData for any parameters,
 * sendRequest, then reading navi_result or navi_reply.
 */
package com.alderia.smartNavi.plugins.nasmanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NetworkFolderHandler;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class AddPlugin extends JPanel implements SubpluginInterface{

    private MainResource mainresource;
    /**
     * Text for the status label and the message dialogs is looked up by key in this bundle.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
    
    private JFileChooser fc;
    private String userdir;
    /**
     * The local plugin package to upload. Either path handler sets it, and the upload thread reads
     * it.
     */
    private File file;
    /**
     * Every NAS request in this panel goes through this one engine, which the constructor sets up
     * with port, address and API key.
     */
    private navi_ConnEngine engine;
    /**
     * Set only when a handler has accepted an existing file. OK does nothing while it is false,
     * and a finished upload clears it.
     */
    private boolean fileChosen=false;
    private FileUpload fileupload=new FileUpload();
    private DeleteFile deletefile=new DeleteFile();
    private final String PHP="smartnavi.php";
    /**
     * VOLUME is sent upper-cased as /VOLUME1. PUBLIC is used lower-case in the Windows UNC path
     * and upper-cased in the NAS request and the AFP URL. TEMPFILE is the name the package gets on
     * the share.
     */
    private final String VOLUME="volume1";
    private final String PUBLIC="public";
    private final String TEMPFILE="tempfile.ppg";
    /**
     * Folder name looked for, case-sensitively, among the values of the navi_getFolders reply.
     */
    private final String PLUGINAPP="PLUGINAPP";
    /**
     * Created on the busy-dialog thread and disposed by the upload thread on either exit path.
     */
    private BusyDialog dialog;
    /**
     * Each OK click creates a new worker, held here so the busy-dialog thread can start it.
     */
    private Thread uploadThread;
    /** Creates new form AddPlugin */
    public AddPlugin(MainResource mainresource) {
        // initComponents must run first, because okButton is created there.
        initComponents();
        // The OK button's content area is left unfilled on Mac and filled on Windows. Other OS
        // values keep the look set by initComponents.
        int os_type=mainresource.getOS();
        if(os_type==MainResource.OS_MAC)
            okButton.setContentAreaFilled(false);
        else if(os_type==MainResource.OS_WINDOWS)
            okButton.setContentAreaFilled(true);
        this.mainresource = mainresource;
        // The engine is built and connected once, from the NAS's PHP TCP port and address. All
        // later requests in this panel go through it.
        engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());
        engine.connect(mainresource.getNASData().getIP());
        engine.navi_key=mainresource.getNaviApiKey();
    }


    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        pluginLocationLabel = new javax.swing.JLabel();
        pluginPathPanel = new javax.swing.JPanel();
        fileChooserButton = new JButton();
        pluginPathComboBox = new javax.swing.JComboBox();
        statusPanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        okButtonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();

        pluginLocationLabel.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        pluginLocationLabel.setForeground(new java.awt.Color(255, 255, 255));
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/nasmanagement/resource/bundle/ResourceBundle");
        pluginLocationLabel.setText(bundle.getString("PluginLocation"));

        // The path row is fixed at 21 px high, with the chooser button on the east side and the
        // combo box filling the rest.
        pluginPathPanel.setMaximumSize(new java.awt.Dimension(173, 21));
        pluginPathPanel.setMinimumSize(new java.awt.Dimension(173, 21));
        pluginPathPanel.setOpaque(false);
        pluginPathPanel.setPreferredSize(new java.awt.Dimension(173, 21));
        pluginPathPanel.setLayout(new java.awt.BorderLayout());

        fileChooserButton.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        fileChooserButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/resource/open_of.png"))); // NOI18N
        fileChooserButton.setBorderPainted(false);
        fileChooserButton.setContentAreaFilled(false);
        fileChooserButton.setFocusPainted(false);
        fileChooserButton.setRequestFocusEnabled(false);
        fileChooserButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/nasmanagement/resource/open_on.png"))); // NOI18N
        fileChooserButton.setVerifyInputWhenFocusTarget(false);
        fileChooserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileChooserButtonActionPerformed(evt);
            }
        });
        pluginPathPanel.add(fileChooserButton, java.awt.BorderLayout.EAST);

        // Editable, so a typed path fires pluginPathComboBoxActionPerformed, which checks that the
        // file exists.
        pluginPathComboBox.setEditable(true);
        pluginPathComboBox.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        pluginPathComboBox.setMaximumSize(new java.awt.Dimension(120, 21));
        pluginPathComboBox.setMinimumSize(new java.awt.Dimension(120, 21));
        pluginPathComboBox.setPreferredSize(new java.awt.Dimension(120, 21));
        pluginPathComboBox.setVerifyInputWhenFocusTarget(false);
        pluginPathComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pluginPathComboBoxActionPerformed(evt);
            }
        });
        pluginPathPanel.add(pluginPathComboBox, java.awt.BorderLayout.CENTER);

        statusPanel.setOpaque(false);
        // A width of 0 leaves the width to the layout. The 27 px height matches the OK button.
        statusPanel.setPreferredSize(new java.awt.Dimension(0, 27));
        statusPanel.setLayout(new java.awt.BorderLayout());

        statusLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        statusLabel.setForeground(new java.awt.Color(255, 255, 255));
        statusPanel.add(statusLabel, java.awt.BorderLayout.CENTER);

        okButtonPanel.setOpaque(false);
        okButtonPanel.setPreferredSize(new java.awt.Dimension(110, 27));
        okButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        okButton.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        okButton.setText(bundle.getString("OK"));
        okButton.setFocusPainted(false);
        okButton.setMaximumSize(new java.awt.Dimension(81, 27));
        okButton.setMinimumSize(new java.awt.Dimension(81, 27));
        okButton.setPreferredSize(new java.awt.Dimension(100, 27));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        okButtonPanel.add(okButton);

        statusPanel.add(okButtonPanel, java.awt.BorderLayout.EAST);

        // Horizontally, the path row and the status row share one column with container gaps, and
        // the label sits in a parallel group over the same width. Vertically, the path row is 48
        // px from the top, the status row is at the bottom, and the flexible 204 px gap between
        // them absorbs extra height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pluginPathPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(statusPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                        .add(10, 10, 10))))
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(pluginLocationLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE)
                    .add(6, 6, 6))));
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(48, 48, 48)
                .add(pluginPathPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 204, Short.MAX_VALUE)
                .add(statusPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(pluginLocationLabel)
                    .addContainerGap(273, Short.MAX_VALUE))));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Checks a path typed or chosen in the combo box. fileChosen is cleared first and set again
     * only when the File exists, so a bad path disables the upload.
     */
    private void pluginPathComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pluginPathComboBoxActionPerformed
        JComboBox cb=(JComboBox) evt.getSource();
        String filePath=(String) cb.getSelectedItem();
        fileChosen=false;
        try{
        // new File throws NullPointerException on a null selection. The catch turns that into the
        // same not-found message.
        file=new File(filePath);
        if(!file.exists())
            statusLabel.setText(bundle.getString("File not found"));
        else
            fileChosen=true;
        }
        catch(Exception e)
        {
            statusLabel.setText(bundle.getString("File not found"));
        }
        
    }//GEN-LAST:event_pluginPathComboBoxActionPerformed

    /**
     * Opens a chooser in the user's home directory, filtered to .ppg files and folders. fileChosen
     * is cleared up front, so only an approved .ppg choice enables OK again.
     */
    private void fileChooserButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fileChooserButtonActionPerformed
        fileChosen=false;
        userdir = System.getProperty("user.home");
        fc = new JFileChooser(userdir);
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File f) {
                // For /home/u/a.ppg the text after the last dot is ppg. With no dot, lastIndexOf
                // gives -1 and the whole absolute path is compared.
                if (f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf('.') + 1).equalsIgnoreCase("ppg")) {
                    return (true);
                } else if (f.isDirectory()) {
                    return (true);
                } else {
                    return (false);
                }
            }

            @Override
            public String getDescription() {
                return ("*.ppg");
            }
        };
            this.fc.setFileFilter(filter);
        int result = fc.showOpenDialog(mainresource.getRootFrame());
        if (result==fc.APPROVE_OPTION) {
            file=fc.getSelectedFile();
            // The chooser's All Files option can still return other files, so the name is checked
            // again here.
            if(file.getName().endsWith(".ppg"))
            {
                fileChosen=true;
                pluginPathComboBox.getEditor().setItem(file.getAbsolutePath());
                // Disabling the combo box keeps a typed path from replacing the chosen file. The
                // non-.ppg branch enables it again.
                pluginPathComboBox.setEnabled(false);
            }
            else{
                statusLabel.setText(bundle.getString("ppg file only"));
                pluginPathComboBox.setEnabled(true);
            }
        } 
        else if (result==fc.CANCEL_OPTION) 
        {
            // Cancel clears the combo box items. fileChosen stays false from the start of this
            // method.
            pluginPathComboBox.removeAllItems();
        }
    }//GEN-LAST:event_fileChooserButtonActionPerformed

    /**
     * Starts the install only when a file has been accepted. Otherwise the click has no effect.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed

        if(fileChosen)
        {
          // innerThread only shows the modal busy dialog. The copy, the NAS requests and the
          // polling all run on uploadThread, so the Swing event thread is never blocked while a
          // plugin is installed.
          Thread innerThread =  new Thread(new Runnable() {

                public void run() {
                    dialog = NaviDialog.showBusyDialog(mainresource,true);
                    dialog.pack();
                    // The worker thread is started from inside the busy-dialog thread, after the
                    // dialog is packed, so the worker exists before the modal setVisible call
                    // blocks this thread. uploadThread must be assigned before innerThread.start()
                    // runs, or this line would see null.
                    uploadThread.start();
                    dialog.setDialogTitle(bundle.getString("Busy"));
                    dialog.setVisible(true);
                }
            });
            // path is set only on Mac, where it is also the mount point that initEnvironment
            // creates and mounts onto.
            uploadThread = new Thread(new Runnable() {
                String userName = System.getProperty("user.name");
                String userHome = "";
                String path = "";
                File desFile=null;
                int os_type=mainresource.getOS();
                public void run() {

                 // Example on Mac: alias office gives /Volumes/office@PUBLIC/tempfile.ppg. Windows
                 // writes straight to \\<NAS IP>\public\tempfile.ppg. On any other OS desFile
                 // stays null, so opening the output stream throws and the catch below handles it.
                 if(os_type==MainResource.OS_MAC)
                 {
                     userHome = "/Volumes";
                     path=userHome+File.separator+mainresource.getNASData().getAlias()+"@PUBLIC";
                     desFile = new File(path+File.separator+TEMPFILE);
                 }
                 else if(os_type==MainResource.OS_WINDOWS)
                     desFile = new File("\\\\"+mainresource.getNASData().getIP()+"\\"+PUBLIC+"\\"+TEMPFILE);
                 // Disabled for the whole upload so a second click cannot start another worker.
                 // Both exit paths enable it again.
                 okButton.setEnabled(false);
                 // The folder lookup and the plugin list are taken before the copy. The share is
                 // mounted or authenticated between them, before any file is written.
                 boolean hasFolder=checkPluginappFolder();
                 boolean succeed;
                 String result="";
                 initEnvironment();
                 Vector plugins=getPlugins();

                 FileInputStream fi = null;
                 FileOutputStream fo = null;
                 FileChannel fIChan = null;
                 FileChannel fOChan = null;
                 long fSize = 0;
                 MappedByteBuffer mBuf = null;

                 // The whole local file is mapped read-only and written to the share file in one
                 // write call. An empty file maps zero bytes and gives an empty tempfile.ppg.
                 try {
                 fi = new FileInputStream(file);
                 fo =new FileOutputStream(desFile);

                 fIChan = fi.getChannel();
                 fOChan = fo.getChannel();

                 fSize = fIChan.size();
                 mBuf = fIChan.map(FileChannel.MapMode.READ_ONLY, 0, fSize);
                 fOChan.write(mBuf);

                 // Channels and streams are closed before the install request, so the NAS is asked
                 // to read a file this client no longer holds open.
                 fIChan.close();
                 fi.close();
                 fOChan.close();
                 fo.close();

                 // Install request naming the package's volume, folder and file on the NAS:
                 // /VOLUME1, PUBLIC and tempfile.ppg.
                 engine.setIdent("navi_addPluginapp");
                 engine.addData("volume", "/"+VOLUME.toUpperCase());
                 engine.addData("folder",PUBLIC.toUpperCase());
                 engine.addData("filename", TEMPFILE);
                 engine.sendRequest();

                 // When no PLUGINAPP folder was found, the same install request is sent a second
                 // time, and the navi_result check below sees the reply to that second request.
                 if(hasFolder==false)
                 {
                     engine.setIdent("navi_addPluginapp");
                     engine.addData("volume", "/"+VOLUME.toUpperCase());
                     engine.addData("folder",PUBLIC.toUpperCase());
                     engine.addData("filename", TEMPFILE);
                     engine.sendRequest();
                 }
                 result="";
                 if(engine.navi_result==0)//succeeded send plug to nas
                 {
                     // Polling overwrites navi_result, so the checks below read the code of the
                     // last poll, not the code of the install request.
                     succeed=checkPlugins(plugins);
                     if(succeed)
                     {
                         statusLabel.setForeground(Color.BLACK);
                         result=bundle.getString("Success");
                         // On success the share copy is removed here, and deleteTempFile below
                         // tries again.
                         desFile.delete();
                     }
                     else
                     {
                         result=bundle.getString("Fail");
                         // Code 4 from the last poll gets the no-volume message. Any other
                         // failure, including running out of tries, gets the generic one.
                         if(engine.navi_result==4)
                         {
                             JOptionPane.showMessageDialog(mainresource.getRootFrame(), bundle.getString("No Volume Message"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                         }
                         else
                         {
                             JOptionPane.showMessageDialog(mainresource.getRootFrame(), bundle.getString("Fail"), bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
                         }
                         }
                     }
                  else{
                      // For a non-zero install reply, 7 and 9 lead to the logout dialog and 44 to
                      // the timeout message. Other codes show no dialog, and result stays empty,
                      // which clears the status label.
                      if(engine.navi_result==7||engine.navi_result==9)
                        NaviDialog.showLogoutDialog(mainresource, engine);
                      else if(engine.navi_result==44)
                        NaviDialog.showTimeOutErrorMessage(mainresource);
                  }
                 // Cleanup of the temporary file runs only when no exception was thrown; the
                 // catch path disposes the dialog and enables okButton again.
                 deleteTempFile();
                 dialog.dispose();
                 okButton.setEnabled(true);
                 // Resetting the flag and emptying the combo editor means OK needs a new choice
                 // before the next upload.
                 fileChosen=false;
                 pluginPathComboBox.getEditor().setItem(null);
                 statusLabel.setText(result);
                  }
                 catch(Exception ex)
                 {
                     ex.printStackTrace();
                     statusLabel.setForeground(Color.RED);
                     statusLabel.setText(bundle.getString("File transfer failed"));
                     dialog.dispose();
                     okButton.setEnabled(true);
                     ex.printStackTrace();
                 }
                }

                // File.delete reports failure by returning false, which is ignored here. Only
                // thrown exceptions are printed.
                private void deleteTempFile() {
                    try {
                        desFile.delete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Prepares access to the public share before the copy. Nothing is returned to run,
                // and errors are only printed or logged.
                private void initEnvironment()
                {
                    if(os_type==MainResource.OS_MAC)
                    {
                        try {
                            // mkdir -p creates the mount point if it is missing and does not fail
                            // if it exists. waitFor makes the mount wait until the directory is
                            // there.
                            Process exe = Runtime.getRuntime().exec(new String []{"mkdir","-p",path});
                            exe.waitFor();
                            Process exe1 = Runtime.getRuntime().exec(new String []{"mount_afp","afp://"+URLEncoder.encode(mainresource.getUsername(),"UTF-8").replace("+","%20")+":"+URLEncoder.encode(mainresource.getPassword(),"UTF-8").replace("+","%20")+"@"+mainresource.getNASData().getIP()+"/"+PUBLIC.toUpperCase(),path});
                            exe1.waitFor();
                            // Only the first line of the mount's error output is read, and any
                            // such line just ends the method.
                            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(exe1.getErrorStream()));
                            String bufMessage;
                            if ((bufMessage = bufferReader.readLine()) != null)
                            {
                                return;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if(os_type==MainResource.OS_WINDOWS)
                    {
                        try {
                            // Any existing IPC$ session to the NAS is removed before a new one is
                            // opened with this user's name and password. The later UNC write then
                            // goes through a session for this user.
                            NetworkFolderHandler.unmountWindowsIPC(mainresource.getNASData().getIP());
                            Process exe = Runtime.getRuntime().exec(new String []{"net","use","\\\\"+mainresource.getNASData().getIP()+"\\ipc$","/delete"});
                            exe.waitFor();
                            Process exe1 = Runtime.getRuntime().exec(new String []{"net","use","\\\\"+mainresource.getNASData().getIP()+"\\ipc$","/user:"+mainresource.getUsername(),mainresource.getPassword()});
                            exe1.waitFor();
                        } catch (InterruptedException ex) {
                            Logger.getLogger(AddPlugin.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IOException ex) {
                            Logger.getLogger(AddPlugin.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    }
                }
            });
            innerThread.start();
        }
    }//GEN-LAST:event_okButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton fileChooserButton;
    private javax.swing.JComboBox pluginPathComboBox;
    private javax.swing.JLabel pluginLocationLabel;
    private javax.swing.JPanel pluginPathPanel;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JPanel okButtonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel statusLabel;
    // End of variables declaration//GEN-END:variables

    public void refreshUI() {
    }

    /**
     * Every property lookup fails with UnsupportedOperationException.
     */
    public String getProperty(String propertyName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
    /**
     * Asks the NAS for the folders on /VOLUME1 and reports whether any reply value equals
     * PLUGINAPP exactly. An empty reply gives false, and the loop stops at the first match.
     */
    private boolean checkPluginappFolder() {
        boolean found=false;
        engine.setIdent("navi_getFolders");
        engine.addData("volume","/"+VOLUME.toUpperCase());
        engine.sendRequest();
        Hashtable folders=engine.navi_reply;
        Iterator it=folders.keySet().iterator();
        while(it.hasNext())
        {
            Object key=it.next();
            if(((String) folders.get(key)).equals(PLUGINAPP))
            {
                found=true;
                break;
            }
        }
        return found;
    }
     /**
      * Returns the values of the navi_getPluginapps reply in Hashtable iteration order, not the
      * NAS's own order. An empty reply gives an empty Vector.
      */
     private Vector getPlugins()
    {
        Vector tempPlugins=new Vector();
        engine.setIdent("navi_getPluginapps");
        engine.sendRequest();
        Iterator it=engine.navi_reply.keySet().iterator();
        while(it.hasNext())
        {
            Object key=it.next();
            tempPlugins.add(((String)engine.navi_reply.get(key)));
        }
        return tempPlugins;
    }
     /**
      * Polls navi_getPluginresult until the result is final. 0 returns true. 1, 3, 4, 5 and 6 stop
      * with false. Every other reply (2 = still running, or no answer) adds one try, and polling
      * gives up after the 21st such reply, which is about 42 seconds at 2 s per poll. The plugins
      * argument is read for its size only.
      */
     private boolean checkPlugins(Vector plugins)
     {
         boolean succeeded=false;
         int leng=plugins.size();
         int tryTimes=0;
         // Poll the NAS for the install result: 0 is success, 1 and 3-6 are failures, 2 means still running
         while(true)
         {
            engine.setIdent("navi_getPluginresult");
            engine.sendRequest();
            if(engine.navi_result==0)
            {
                succeeded=true;
                break;
            }
            else if(engine.navi_result==1||
                    engine.navi_result==3||
                    engine.navi_result==4||
                    engine.navi_result==5||
                    engine.navi_result==6)
            {
                break;
            }
            else
            {
                tryTimes++;
            }
            // The limit is checked before the sleep, so the 21st non-final reply returns at once
            // without one more 2 s wait.
            if(tryTimes>20)
                break;
                try {
                    // An interrupt only cuts this wait short, and polling goes on.
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            
        }
            // False means a failure code or the try limit stopped polling. engine.navi_result
            // still holds that last code for the caller.
            return succeeded;
     }

    /**
     * Fixed identifier returned for this subplugin.
     */
    public String getName() {
        return "Add_Plugin";
    }

    /**
     * Accepts every event type without acting on it.
     */
    @Override
    public boolean DispatchEvent(int eventType) {
       return true;
    }

}
