/*
 * A Swing panel where the user types a download link, picks a .torrent file, or opens a batch
 * list, and each item is sent to the download server as an opcode-29 command through
 * MessageEncoder. After each send, a worker thread reads the shared DownloadStation.consolemessage
 * text once a second. It picks success, resend or failure by substring matches, while a Timer
 * animates dots in statusLabel. A torrent file is first copied to a local temp file and uploaded
 * to a PHP endpoint on the NAS that depends on the NAS model. It is then started with a startbt
 * command and removed through DeleteFile after a success or already-queued reply. Typed links are
 * kept in linkComboBox and in innerMap, which is stored in the MainResource memory map;
 * setMessageEncoder must be called before any add.
 */
package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.MldonkeyFileFormat;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;
import com.alderia.smartNavi.plugins.nasmanagement.FileUpload;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.DefaultEditorKit;

/** This class is Add New Link Panel in Download Station.
 */

public class AddNewLink extends JPanel implements SubpluginInterface, Runnable, Observer {
    
    /**
     * Set only through setMessageEncoder; every send in run() and in the batch threads goes
     * through it, so it has to be assigned before the user adds anything.
     */
    public MessageEncoder msencoder;
    /**
     * Command array for the next send, written by the Add handler, the upload thread and the batch
     * loop and read by run(); it holds one string such as "http <link>", "dllink <link>" or
     * "startbt <path>".
     */
    String[] url;
    /**
     * Every path shown sets this to 29 just before starting a send thread.
     */
    int OpCode;
    MldonkeyFileFormat fileformat;
    
    /**
     * The .torrent file chosen in the file browser; the upload thread copies and uploads it.
     */
    private File file;
    
    private String userdir = System.getProperty("user.home");
    private String fileseparator = System.getProperty("file.separator");
    JFileChooser fc;
    /**
     * True only after a file whose name ends in ".torrent" was approved in the chooser; it routes
     * the Add button to the upload path and tells run() to dispose the busy dialog and delete the
     * uploaded file. run() resets it on each recognised reply.
     */
    private boolean filemode = false;
    private MainResource mainresource;
    /**
     * Name returned by FileUpload.uploadTorrent, later passed to DeleteFile.tryit so the uploaded
     * torrent can be removed from the NAS.
     */
    private String filename = null;
    ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.downloadstation.resource/MainBundle");
    /**
     * Shared with the TimerTask made in showProgress; the task appends one, three or five dots to
     * this text.
     */
    private String progressText;
    private int counter;
    /**
     * Holds the most recent Timer from showProgress or the batch handler; run() cancels it when a
     * reply is recognised.
     */
    private Timer timer;
    /**
     * Taken from the constructor argument; when true, the cached link history is loaded into the
     * combo box at start.
     */
    private boolean BT_UP = true;
    private JPopupMenu jpm;
    private JMenuItem menuItem;
   
    private navi_ConnEngine engine ;
    /**
     * Endpoint for NAS models where is4300() or is2300() is true; every other model uses PHP_4600.
     */
    private final String PHP_4300 = "/smartnavi.php";
    private final String PHP_4600 = "/admin/smartnavi.php";
    /**
     * Local temp copy name in java.io.tmpdir, and also the file name that the startbt command
     * points to under /WWW/ or /tmp/ on the NAS.
     */
    private final String temp_filename = "toNAS.torrent";
    
    /**
     * Link history keyed by Integer, taken from the combo box item count right after an insert;
     * save() puts this same map object into the memory map under "download station".
     */
    private Map innerMap;
    /**
     * Used after a torrent reply to delete the uploaded file from the NAS endpoint.
     */
    private DeleteFile deletefile;
    
    /**
     * Started from inside the busy-dialog thread rather than directly, so that the dialog exists
     * before the upload can dispose it.
     */
    private Thread uploadThread;
    private Thread sendThread;
    /**
     * Busy dialog shown only on the torrent-file path; run() and the upload thread dispose it.
     */
    private BusyDialog dialog;
    private int index = 0;
    public static dndDialog dDialog=null;
    /**
     * Handshake for the batch loop: set true before each link's send thread starts, cleared by
     * that thread on a recognised reply, and polled every 500 ms by the loop before it moves to
     * the next link.
     */
    private boolean lock=false;
    int os_type=-1;
    /** Creates a new instance of AddNewLink */
    public AddNewLink(MainResource mainresource, boolean btUp) {
        this.mainresource = mainresource;
        this.BT_UP = btUp;
        
        initComponents();
        addButton.setOpaque(false);
        batchButton.setOpaque(false);
        os_type=DownloadStation.getOS();
        // On Mac the button content area is left unpainted, on Windows it is filled; any other OS
        // keeps the value set in initComponents.
        if(os_type == MainResource.OS_MAC){
            addButton.setContentAreaFilled(false);
            batchButton.setContentAreaFilled(false);
        }else if(os_type == MainResource.OS_WINDOWS){
            addButton.setContentAreaFilled(true);
            batchButton.setContentAreaFilled(true);    
        }
        linkComboBox.setOpaque(false);
        
        // The dropzone checkbox is built and wired but hidden, so its listener only runs if
        // something else makes it visible.
        showCB.setVisible(false);
       
        deletefile = new DeleteFile();
        
        titleLabel.setText(bundle.getString("Add new link"));
        inputLinkLabel.setText(bundle.getString("inputanewlink"));
        addButton.setText(bundle.getString("add"));
        addButton.setMaximumSize(new Dimension(91,27));
        addButton.setPreferredSize(new Dimension(91,27));
        setMouseAdapter();
        initPopupMenu();
        // create a Map to cache all url
        if(mainresource.getMemoryMap().containsKey("download station")){
            // Reuses the map stored by an earlier save() under the same key, so links added in an
            // earlier panel appear again here.
            innerMap = (HashMap) mainresource.getMemoryMap().get("download station");
        }else{
            innerMap = new HashMap();
        }
        
        if(BT_UP == true){
            // Any exception from filling the combo box is swallowed, leaving the box empty without
            // stopping construction.
            try {
                load();
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * Restores transparent buttons and repaints, for callers that relayout the panel after a
     * change.
     */
    public void relayout(){
        addButton.setOpaque(false);
        batchButton.setOpaque(false);
        repaint();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    
    private void initComponents() {
        addButton = new JButton();
        titleLabel = new JLabel();
        inputLinkLabel = new JLabel();
        linkComboBox = new JComboBox();
        openFileBrowser = new JButton();
        statusLabel = new JLabel();
        showCB = new JCheckBox();
        batchButton = new JButton();

        // A null layout means every component is placed by the absolute setBounds pixel values
        // below.
        setLayout(null);

        addButton.setFont(new Font("Dialog", 0, 12));
        // This local bundle uses a slash-separated path and shadows the field, so texts here come
        // from that bundle and are replaced in the constructor from the field bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins/downloadstation/resource/MainBundle");
        addButton.setText(bundle.getString("add"));
        addButton.setContentAreaFilled(false);
        addButton.setFocusPainted(false);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        add(addButton);
        addButton.setBounds(390, 320, 110, 26);

        titleLabel.setFont(new Font("Dialog", 1, 24));
        titleLabel.setForeground(new Color(51, 102, 255));
        titleLabel.setText("Add New Link");
        add(titleLabel);
        titleLabel.setBounds(10, 20, 360, 36);

        inputLinkLabel.setFont(new Font("Dialog", 0, 18));
        inputLinkLabel.setText("Input a new link:");
        add(inputLinkLabel);
        inputLinkLabel.setBounds(10, 60, 400, 27);

        linkComboBox.setEditable(true);
        linkComboBox.setFont(new Font("Dialog", 0, 12));
        linkComboBox.setMaximumRowCount(10);
        add(linkComboBox);
        linkComboBox.setBounds(10, 100, 450, 24);

        // The icon is loaded from the classpath relative to the jar root, so the image must ship
        // at that resource path.
        openFileBrowser.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/open_of.png")));
        openFileBrowser.setBorderPainted(false);
        openFileBrowser.setContentAreaFilled(false);
        openFileBrowser.setFocusPainted(false);
        openFileBrowser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openFileBrowserActionPerformed(evt);
            }
        });

        add(openFileBrowser);
        openFileBrowser.setBounds(460, 100, 40, 25);

        statusLabel.setFont(new Font("Dialog", 0, 13));
        add(statusLabel);
        statusLabel.setBounds(10, 320, 200, 20);

        showCB.setText("Show Dropzone");
        showCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                showCBItemStateChanged(evt);
            }
        });

        add(showCB);
        showCB.setBounds(60, 300, 101, 23);

        batchButton.setFont(new Font("Dialog", 0, 12));
        batchButton.setText(bundle.getString("Batch"));
        batchButton.setContentAreaFilled(false);
        batchButton.setFocusPainted(false);
        batchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                batchButtonActionPerformed(evt);
            }
        });

        add(batchButton);
        batchButton.setBounds(270, 320, 110, 26);

    }
    
    /**
     * Ignores an empty editor text; for a typed link it updates history and starts run() on a
     * thread with an "http" or "dllink" command. In file mode it copies, uploads and starts the
     * torrent on background threads. save() runs after either branch.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        statusLabel.setText("");
        if (linkComboBox.getEditor().getItem().toString().length() != 0) {
            
            if (filemode == false) {
                String link = null;
                try {
                    // Re-encodes the editor text with the platform default charset and decodes the
                    // bytes as UTF-8; UTF-8 is a charset every Java platform must support, so the
                    // catch does not run in practice.
                    link = new String(((String) linkComboBox.getEditor().getItem()).getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                
                boolean additem = true;
                // At most one item is removed, before the new one is inserted; with 11 items,
                // index 10 goes, and an insert brings the count back to 11.
                if (linkComboBox.getItemCount() > 10) {
                    linkComboBox.removeItemAt(10);
                }
                
                // Compares against every item, so a link already in the list is neither inserted
                // again nor stored again in innerMap.
                for (int i = 0; i < linkComboBox.getItemCount(); i++) {
                    if (linkComboBox.getItemAt(i).equals(link)) {
                        additem = false;
                    }
                }
                
                if (additem) {
                    linkComboBox.insertItemAt(link, 0);
                    // The key is the count after insertion, so the first link in an empty box gets
                    // key 1. After trimming, the count can repeat, and put then replaces the older
                    // entry under that key.
                    innerMap.put(new Integer(linkComboBox.getItemCount()), link);
                }
                
                String lowerCaseLink = link.toLowerCase();
                
                boolean isLink = lowerCaseLink.startsWith("ftp://") | lowerCaseLink.startsWith("ssh://") | lowerCaseLink.startsWith("http://") && !lowerCaseLink.endsWith(".torrent") && !lowerCaseLink.endsWith(".tor");
                if (isLink ){
                    showProgress(bundle.getString("Adding link"));
                    url = new String[] { "http "+ link};
                    OpCode = 29;
                    sendThread = new Thread(this, "sendlink");
                    sendThread.start();
                } else {
                    
                    // Anything not matched above, including http torrent links and other schemes,
                    // is sent as a dllink command for the server to resolve.
                    showProgress(bundle.getString("Adding link"));
                    url = new String[] { "dllink " + link};
                    OpCode = 29;
                    Thread t = new Thread(this, "sendlink");
                    t.start();
                    
                }
            } else if (filemode == true) {
                // show a busy dialog while the torrent file is copied and uploaded to the NAS
                Thread innerThread = new Thread(new Runnable() {
                    public void run() {
                        // The busy dialog is created here on this thread, so by the time
                        // uploadThread runs, dialog is assigned and its dispose calls have a
                        // target.
                        dialog = NaviDialog.showBusyDialog(mainresource, true);
                        dialog.pack();
                        dialog.setDialogTitle(bundle.getString("Busy"));
                        // uploadThread is assigned below but started from inside innerThread, so
                        // innerThread must not start before that assignment; it is started last,
                        // after both exist.
                        uploadThread.start();
                        dialog.setVisible(true);
                    }
                });
                uploadThread = new Thread(new Runnable() {
                    public void run() {
                        
                        boolean uploaded = false;
                        FileUpload fileupload = new FileUpload();
                        
                        try {
                            // createTempFile signals that a file could not be opened by returning
                            // a file named empty.tmp, so the name test is how the copy failure is
                            // detected.
                            File tempfile  = createTempFile(file);
                            if(!tempfile.getName().equals("empty.tmp")) {
                                uploaded = true;
                                String php = null;
                                // Picks the upload endpoint by NAS model, the same rule run()
                                // later uses for deletion.
                                if (mainresource.getNASData().is4300() || mainresource.getNASData().is2300())
                                    php = PHP_4300;
                                else
                                    php = PHP_4600;
                                // The stored filename is what run() later passes to DeleteFile.
                                filename = fileupload.uploadTorrent(tempfile, "http://" + mainresource.getNASData().getIP() + php);
                                try{
                                    // The local temp copy is removed only when the JVM exits; the
                                    // next upload overwrites the same name in the meantime.
                                    tempfile.deleteOnExit();
                                }catch(Exception e){
                                    uploaded = false;
                                }
                            } else
                                uploaded=false;
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        
                        // The startbt command names /WWW/ or /tmp/ by the same model test as the
                        // endpoint choice, joined with temp_filename. start() then sends it on a
                        // new thread running run().
                        if (uploaded ) {
                            showProgress(bundle.getString("Adding file"));
                            String location = null;
                            if ((mainresource.getNASData().is4300()) || mainresource.getNASData().is2300())
                                location = "/WWW/";
                            else
                                location = "/tmp/";
                           
                            url = new String[] { "startbt " + location + temp_filename};
                            OpCode = 29;
                           start();
                        } else {
                            
                            // On a failed copy no command is sent, so the dialog is closed here
                            // and the user is told to check the file system.
                            dialog.dispose();
                            statusLabel.setText("<html>" + bundle.getString("Please check your file system") + "</html>");
                            
                        }
                        
                    }
                });
                
                innerThread.start();
            }
            // Stores the map after the threads are started, without waiting for the send outcome,
            // so a link stays in history even if the server rejects it.
            save();
            
        }
        
    }
    
    /**
     * The filter shows directories and names whose text after the last dot is "torrent" in any
     * case. The later check uses a case-sensitive endsWith(".torrent"), so "A.TORRENT" is listed
     * but then rejected with a message.
     */
    private void openFileBrowserActionPerformed(ActionEvent evt) {
        fc = new JFileChooser(userdir);
        FileFilter filter = new FileFilter() {
            
            public boolean accept(File f) {
                // With no dot, lastIndexOf gives -1 and substring(0) is the whole path, so such
                // files are shown only if they are directories.
                if (f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf('.') + 1).equalsIgnoreCase("torrent")) {
                    return true;
                }
                if (f.isDirectory()) {
                    return true;
                }
                return false;
                
            }
            
            public String getDescription() {
                return "*.torrent";
            }
        };
        
        fc.setFileFilter(filter);
        int result = fc.showOpenDialog(mainresource.getMainFrame());
        if (result == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            if (file.getName().endsWith(".torrent")) {
                
                // Puts the chosen path into the editor, so the non-empty check in the Add handler
                // passes for file mode.
                linkComboBox.configureEditor(linkComboBox.getEditor(), file.getAbsolutePath());
                
                filemode = true;
            } else {
                statusLabel.setText("<html>" + bundle.getString("torrent file only") + "</html>");
                filemode = false;
            }
        } else if (result == JFileChooser.CANCEL_OPTION) {
            // Only approve and cancel change file mode; an error result from the chooser leaves
            // the previous value.
            filemode = false;
        }
    }
    
    /**
     * Toggles the static DownloadStation.dndEnabled flag and queues an empty Runnable through
     * DownloadStation.addQueue in both states.
     */
    private void showCBItemStateChanged(ItemEvent evt) {
        if(evt.getStateChange() == ItemEvent.SELECTED){
            DownloadStation.dndEnabled=true;
             // if check state is selected, enable DND feature.
            DownloadStation.addQueue(new java.lang.Runnable(){
                public void run(){
                }
            });
        }else {
                // if check state is deselected , disable DND feature.
                DownloadStation.dndEnabled=false;  
                                DownloadStation.addQueue(new java.lang.Runnable(){
                    public void run(){
                    }
                });
        }
        
    }
    
    /**
     * The modal BatchDialog blocks until closed. Then one thread walks its URL list, sending each
     * http/ftp/ssh link and waiting on lock until that link's reply is recognised before moving to
     * the next.
     */
    private void batchButtonActionPerformed(ActionEvent evt) {
        BatchDialog dialog = new BatchDialog(mainresource.getMainFrame(),true);
        dialog.setVisible(true);
        boolean wantToAdd = dialog.WantToAdd();      
        if (wantToAdd){
            List urlList  = dialog.getURL();
            final Iterator it = urlList.listIterator();
            
           // This task keeps its own counter and text, so it does not share state with
           // showProgress; it starts after 1 ms and ticks every 500 ms.
           final TimerTask task = new TimerTask(){
                String progressText =bundle.getString("Adding link");
                
                int counter = 0;
                public void run() {
                    switch (counter % 3) {
                        case 0 :
                            statusLabel.setText(progressText+ ".");
                            break;
                        case 1 :
                            statusLabel.setText(progressText+ "...");
                            break;
                        case 2 :
                            statusLabel.setText(progressText + ".....");
                            break;
                    }
                    counter++;
                }
                
            };
            timer = new Timer();
            timer.schedule(task, 1, 500);
            
            Thread addLink =  new Thread(new Runnable(){
                
                public void run(){
                    
                  while (it.hasNext()) {
                      
                      String link = (String) it.next();
                      
                      String lowerCaseLink = link.toLowerCase();
                      
                      // Same test as in the Add handler; links that fail it, such as http torrent
                      // links or ed2k links, are skipped with no command sent, because the else
                      // branch only clears lock.
                      boolean isLink = lowerCaseLink.startsWith("ftp://") | lowerCaseLink.startsWith("ssh://") | lowerCaseLink.startsWith("http://") && !lowerCaseLink.endsWith(".torrent") && !lowerCaseLink.endsWith(".tor");
                      if (isLink ){
                          url = new String[] { "http "+ link};
                          OpCode = 29;
                          sendThread = new Thread(new Runnable(){
                              public void run(){
                                  try {
                                      msencoder.send((short)  OpCode, url);
                                  } catch (Exception ex) {
                                      ex.printStackTrace();
                                  }
                                  
                                  boolean waiting = true;
                                  while (waiting) {
                                      
                                      try {
                                          Thread.sleep(1000);
                                          
                                          // Replies are checked in this order, so a message
                                          // holding both "already in download queue" and "download
                                          // started" ends as already queued. Unrecognised text
                                          // keeps the thread polling, and lock stays true.
                                          if (DownloadStation.consolemessage.indexOf("already in download queue") >= 0) {
                                              lock=false;
                                              waiting = false;
                                             
                                              return;
                                          }
                                          // The server asks for the command again to force a
                                          // repeat download, so it is resent and polling goes on.
                                          if (DownloadStation.consolemessage.indexOf("URL already downloaded: repeat command again to force") >= 0) {
                                              msencoder.send((short)  OpCode, url);
                                              continue;
                                          }
                                          if (DownloadStation.consolemessage.indexOf("download started") >= 0 || DownloadStation.consolemessage.indexOf("loaded file") >= 0
                                                  || DownloadStation.consolemessage.indexOf("Added link : ed2k://") >= 0) {
                                              waiting = false;
                                              lock=false;
                                              return;
                                          } else if (DownloadStation.consolemessage.indexOf("Unable to match URL") >= 0
                                                  || DownloadStation.consolemessage.indexOf("Parsing HTTP url :") >= 0 || DownloadStation.consolemessage.indexOf("Invalid_argument") >= 0) {
                                                   waiting = false;
                                                   lock=false;
                                                  
                                                  return;
                                              
                                          }
                                      } catch (Exception ex) {
                                          ex.printStackTrace();
                                      }
                                  }
                                  
                              }
                          });
                          // lock is raised before start so the loop below cannot see a stale false
                          // and move ahead before this link is handled.
                          lock=true;
                          sendThread.start();
                          
                      } else {
                          lock=false;
                      }
                     
                      // wait until the current link has been handled
                      while(lock){
                          try{
                               Thread.sleep(500);
                          }catch(Exception e){}
                      }
                  }
                
                  try{
                    // Cancelling the task stops the dots before "Finished" is written, so a late
                    // tick cannot overwrite it.
                    task.cancel();
                    statusLabel.setText("Finished");
                   
                  }catch(Exception e){
                     e.printStackTrace();
                      
                  }
                  }
                
            });
            
            addLink.start();

        }
    }
    /**
     * Resets the shared counter and makes a new Timer whose first tick is after 100 ms and then
     * every 500 ms. For example, counter 4 gives 4 % 3 = 1, which shows the text plus "...".
     */
    private void showProgress(String progress) {
        
        progressText = progress;
        counter = 0;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                
                switch (counter % 3) {
                    case 0 :
                        statusLabel.setText(progressText + ".");
                        break;
                    case 1 :
                        statusLabel.setText(progressText + "...");
                        break;
                    case 2 :
                        statusLabel.setText(progressText + ".....");
                        break;
                }
                counter++;
            }
            
        };
        
        timer.schedule(task, 100, 500);
        
    }
    
    /**
     * Runs this panel's run() on a new thread, used by the upload thread to send startbt after the
     * file is on the NAS.
     */
    private void start(){
          sendThread = new Thread(this,"Send link");
          sendThread.start();
    }
    public void refreshUI() {
    }

    /**
     * Sends url with OpCode, then checks the shared console text every second with no time limit
     * until one of the known phrases appears. Each final branch cancels the dots, clears the
     * editor and resets filemode; the first three then clear the status after 5 seconds.
     */
    public void run() {
            
            try {
                msencoder.send((short) OpCode, url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            boolean waiting = true;
            while (waiting) {
                
                try {
                    Thread.sleep(1000);
                    
                    // Checked before the success phrases, so an already-queued reply is not
                    // reported as a success even if it also contains "started".
                    if (DownloadStation.consolemessage.indexOf("already in download queue") >= 0) {
                        
                        if(timer != null)
                        timer.cancel();
                        statusLabel.setText("<html>" + bundle.getString("This torrent is loaded") + "</html>");
                        
                        linkComboBox.configureEditor(linkComboBox.getEditor(), "");
                        setMouseAdapter();
                        if (filemode == true) {
                            // dialog is set only on the torrent-file path, so this dispose is
                            // guarded by filemode, as in the "exception File" branch below.
                            dialog.dispose();
                            String php = null;
                            if (mainresource.getNASData().is4300() || mainresource.getNASData().is2300())
                                php = PHP_4300;
                            else
                                php = PHP_4600;
                            // Removes the uploaded torrent from the NAS with the same endpoint
                            // rule used for the upload.
                            deletefile.tryit(filename, "http://" + mainresource.getNASData().getIP() + php);
                        }
                        
                        waiting = false;
                        filemode = false;
                        try {
                            // Holds the message for 5 seconds before clearing it; this sleeps the
                            // send thread, not the UI thread.
                            Thread.sleep(5000);
                            statusLabel.setText(null);
                            
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                       
                        return;
                    }
                    // A repeat request from the server is answered by sending the same command
                    // again, and the wait continues.
                    if (DownloadStation.consolemessage.indexOf("URL already downloaded: repeat command again to force") >= 0) {
                        msencoder.send((short) OpCode, url);
                        continue;
                    }
                    // "started" is looser than the batch loop's "download started", so any console
                    // text containing "started" ends the wait as a success.
                    if (DownloadStation.consolemessage.indexOf("started") >= 0 || DownloadStation.consolemessage.indexOf("loaded file") >= 0
                            || DownloadStation.consolemessage.indexOf("Added link : ed2k://") >= 0) {
                        timer.cancel();
                        
                        String message = bundle.getString("Link added successfully");
                        statusLabel.setText(message);
                        linkComboBox.configureEditor(linkComboBox.getEditor(), "");

                        setMouseAdapter();
                        if (filemode == true) {
                            dialog.dispose();
                            String php = null;
                            if (mainresource.getNASData().is4300() || mainresource.getNASData().is2300())
                                php = PHP_4300;
                            else
                                php = PHP_4600;
                            deletefile.tryit(filename, "http://" + mainresource.getNASData().getIP() + php);
                        }
                       
                        waiting = false;
                        filemode = false;
                        try {
                            Thread.sleep(5000);
                            statusLabel.setText(null);
                           
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        
                        return;
                    } else if (DownloadStation.consolemessage.indexOf("Unable to match URL") >= 0
                            || DownloadStation.consolemessage.indexOf("Parsing HTTP url :") >= 0 || DownloadStation.consolemessage.indexOf("Invalid_argument") >= 0) {
                        linkComboBox.configureEditor(linkComboBox.getEditor(), "");
                       
                        waiting = false;
                        if(timer != null)
                        timer.cancel();
                        NaviDialog.showMessageDialog(mainresource.getMainFrame(), bundle.getString("Error"), bundle.getString("Wrong link"), 0);
                        statusLabel.setText(null);
                        filemode = false;
                        try {
                            Thread.sleep(5000);
                            statusLabel.setText(null);
                            
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                       
                        return;
                    } else if (DownloadStation.consolemessage.indexOf("exception File") >= 0) {
                        if (filemode == true)
                            dialog.dispose();
                        linkComboBox.configureEditor(linkComboBox.getEditor(), "");
                       
                        waiting = false;
                        if(timer != null)
                        timer.cancel();
                        NaviDialog.showMessageDialog(mainresource.getMainFrame(), bundle.getString("Error"), bundle.getString("Wrong link"), 0);
                        statusLabel.setText(null);
                        filemode = false;
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        
    }
    
    
    /**
     * Fills the combo box from the map; inserting each value at index 0 lists them in reverse
     * iteration order. Deselecting afterwards leaves the editor empty.
     */
    private void load() {
        linkComboBox.removeAllItems();
        Set e = innerMap.keySet();
        Iterator ie = e.iterator();
        while(ie.hasNext()){
            linkComboBox.insertItemAt(innerMap.get(ie.next()),0);
        }
        linkComboBox.setSelectedIndex(-1);
        
    }
    
    /**
     * Puts the same map object back under the key read by the constructor, so later changes to
     * innerMap also show in the memory map.
     */
    private void save() {
        mainresource.getMemoryMap().put("download station",innerMap);
        
    }
     
    
    public void setMessageEncoder(MessageEncoder msencoder) {
        this.msencoder = msencoder;
    }
    
    private void check() {
    }
    /**
     * Only the exact strings "Connected", "Disconnedted" and "Socketoff" change the Add button;
     * any other notice leaves its state as is.
     */
    public void update(Observable o,Object arg){
        if(arg.toString().equals("Connected"))
            addButton.setEnabled(true);
        else if(arg.toString().equals("Disconnedted")|arg.toString().equals("Socketoff"))
            addButton.setEnabled(false);
    }
    
    /**
     * The DefaultEditorKit actions act on whichever text component has focus, here the combo
     * editor. The menu items get localized texts and the mnemonics T, C and P.
     */
    private void initPopupMenu() {
        
        jpm = new JPopupMenu();
        menuItem = new JMenuItem(new DefaultEditorKit.CutAction());
        menuItem.setText(bundle.getString("Cut"));
        menuItem.setMnemonic(KeyEvent.VK_T);
        jpm.add(menuItem);
        menuItem = new JMenuItem(new DefaultEditorKit.CopyAction());
        menuItem.setText(bundle.getString("Copy"));
        menuItem.setMnemonic(KeyEvent.VK_C);
        jpm.add(menuItem);
        menuItem = new JMenuItem(new DefaultEditorKit.PasteAction());
        menuItem.setText(bundle.getString("Paste"));
        menuItem.setMnemonic(KeyEvent.VK_P);
        jpm.add(menuItem);
        
    }
    
    private void setMouseAdapter() {
        // The cast relies on the combo's editor component being a JTextField, as with the default
        // Swing combo editor.
        JTextField jtf = (JTextField) linkComboBox.getEditor().getEditorComponent();
        jtf.addMouseListener(new MouseAdapter() {
            
            public void mouseClicked(MouseEvent evt) {
                // A right click or a Ctrl+left click opens the cut/copy/paste menu at the click
                // point; any other click hides it.
                boolean isButton1andCtrlDown = evt.getButton() == MouseEvent.BUTTON1 & evt.isControlDown();
                if ((evt.getButton() == MouseEvent.BUTTON3) || isButton1andCtrlDown) {
                    // right mouse button or ctrl-click
                    
                    jpm.show(evt.getComponent(), evt.getX(), evt.getY());
                    jpm.setVisible(true);
                } else {
                    jpm.setVisible(false);
                }
            }
        });
        
    }
    /**
     * Copies the source into java.io.tmpdir under temp_filename by mapping the whole input
     * read-only and writing the buffer to the output channel. If either file cannot be opened it
     * returns a not-created "empty.tmp" File as a failure signal.
     */
    private File createTempFile(File file) {
        File temp = new File(System.getProperty("java.io.tmpdir") + File.separator + temp_filename);
        FileInputStream fips = null;
        FileOutputStream fops = null;
        FileChannel fIChan = null;
        FileChannel fOChan = null;
        File desFile = null;
        
        try {
            fips = new FileInputStream(file);
            fops = new FileOutputStream(temp);
            fIChan = fips.getChannel();
            fOChan = fops.getChannel();
        } catch (FileNotFoundException ex) {
            // This file is never created; only its name is checked by the caller.
            return new File(System.getProperty("java.io.tmpdir") + File.separator + "empty.tmp");
            
        }
        
        try {
            long fSize = fIChan.size();
            // Mapping covers the whole file from offset 0, so one write copies every byte; an
            // IOException here is printed and the temp file is still returned.
            MappedByteBuffer mBuf = fIChan.map(FileChannel.MapMode.READ_ONLY, 0, fSize);
            fOChan.write(mBuf);
            fIChan.close();
            fips.close();
            
            fOChan.close();
            fops.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        return temp;
    }
    
    /**
     * Interface method that returns an empty string for every key.
     */
    public String getProperty(String arg0) {
        return "";
    }
    
    /**
     * Fixed plugin name reported through SubpluginInterface.
     */
    public String getName() {
        return "Add_New_Link";
    }
    
    /**
     * Reports every event as handled, whatever code is passed.
     */
    public boolean DispatchEvent(int arg0) {
        return true;
    }
    
    private javax.swing.JButton addButton;
    private javax.swing.JButton batchButton;
    private javax.swing.JComboBox linkComboBox;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel inputLinkLabel;
    private javax.swing.JButton openFileBrowser;
    /**
     * Static, so each new panel replaces it; the checkbox listener and visibility belong to the
     * most recently built panel.
     */
    public static javax.swing.JCheckBox showCB;
    /**
     * Static and written from timer tasks and worker threads, so status text shows on whichever
     * panel was built last.
     */
    public static javax.swing.JLabel statusLabel;
    
}
