/*
 * Shows a NAS login form, fills it in and checks the typed credentials against the selected NAS.
 * nasLogin must run first: it stores the MainResource, fills the fields from the NAS state or from
 * saved credentials, may try an automatic login, and shows the "login" card. The login button runs
 * a background thread that may clear the current session, calls doLogin and counts failures.
 * doLogin picks one of three paths: NASFinder when the NAS is unreachable, an HTTP API-key login
 * for domain type 0, or a share-mount test for domain type 1. On success it stores the credentials
 * in MainResource and SmartDB and asks Main to build the content panel.
 */
package com.alderia.smartNavi2.uiComponent;

import com.alderia.smartNavi.commonAction.changeMountedFolder;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.nas.NaviHttpEngin;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi2.Main;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PanelLogin extends JPanel {
    /**
     * getInstance creates the instance lazily and caches it here; the button thread later uses
     * this instance for its failure dialog and its card switch.
     */
    private static PanelLogin _self = null;
    /**
     * Set only by nasLogin; the button handler, doLogin and isAdDomainUser all read it, so
     * nasLogin must be called before any of them.
     */
    private MainResource mr;
    
    public static PanelLogin getInstance() {
        if (_self == null)
            _self = new PanelLogin();
        
        return _self;
    }
    
    public PanelLogin() {
        super();
        initComponents();
    }

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        txtPassword = new JPasswordField();
        txtUsername = new JTextField();
        lblMessage = new JLabel();
        btnLogin = new JButton();
        lblBackground = new JLabel();
        
        
        // With a null layout every child is placed by absolute x, y, width, height. The background
        // label is added last, and Swing paints the earliest-added children on top, so the image
        // stays behind the fields.
        setLayout(null);
        
        add(txtPassword);
        txtPassword.setBounds(220, 247, 140, 25);
        
        add(txtUsername);
        txtUsername.setBounds(220, 216, 140, 25);
        
        lblMessage.setForeground(new Color(255, 51, 51));
        lblMessage.setText(" ");
        add(lblMessage);
        lblMessage.setBounds(180, 190, 280, 20);
        
        ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/resource/MainBundle");
        
        btnLogin.setText(bundle.getString("Login"));
        btnLogin.setLabel(bundle.getString("Login"));
        btnLogin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLoginActionPerformed(evt);
            }
        });
        add(btnLogin);
        btnLogin.setBounds(365, 247, 90, 25);
        
        lblBackground.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi2/resource/image/login_bg.png"))); // NOI18N
        add(lblBackground);
        lblBackground.setBounds(100, 80, 380, 210);
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Counts failed button logins since the last nasLogin call; doLogin itself never changes it.
     */
    private int retryTimes = 0;
    private JButton btnLogin;
    private JLabel lblBackground;
    private JLabel lblMessage;
    private JPasswordField txtPassword;
    private JTextField txtUsername;
    
    
    /**
     * Resets the retry counter and message, and makes Enter press the login button. It prefills
     * the fields, then shows the login card unless an automatic login succeeded.
     */
    public void nasLogin(MainResource mainResource, boolean autoLogin) {
        ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
        mr = mainResource;
        NASData nas = mr.getNASData();
        
        retryTimes = 0;
        lblMessage.setText(" ");
        lblMessage.setToolTipText(lblMessage.getText());
        btnLogin.setText(bundle.getString("Login"));
        getRootPane().setDefaultButton(btnLogin);
        
        if (nas.getIsReachable()) {
            // When the NAS reports supported function 8, the fields get fixed credentials and a
            // login is always attempted, whatever autoLogin says.
            boolean isNoUser = nas.isSupportedFunction(8);
            
            if (isNoUser) {
                txtUsername.setText("admin");
                txtPassword.setText("admin");
            }
            else {
                // Saved credentials are looked up by the NAS MAC address, the same key doLogin
                // uses to store them.
                SmartDB db = mr.getSmartDB();
                String nasMac = nas.getMAC();
                txtUsername.setText(db.getUsername(nasMac));
                txtPassword.setText(db.getPassword(nasMac));
                txtUsername.setEnabled(true);
                txtUsername.requestFocusInWindow();
            }
            
            // return if do auto login.
            if (autoLogin || isNoUser) {
                boolean result = doLogin();
                if (result) return; // skip the following code
            }
        }
        else {
            // When the NAS is unreachable the username is fixed to the administrator name and
            // locked. doLogin then takes the NASFinder path.
            txtUsername.setText(nas.getAdminstratorString());
            txtPassword.setText("");
            txtUsername.setEnabled(false);
            txtPassword.requestFocusInWindow();
        }
        
        // The parent must use a CardLayout that has a "login" card, or this cast and show call
        // fail.
        CardLayout cl = (CardLayout)getParent().getLayout();
        cl.show(getParent(), "login");
    }
    
    /**
     * The work runs on a new thread so the confirm dialog, plugin calls and network login do not
     * block the Swing event thread.
     */
    private void btnLoginActionPerformed(ActionEvent evt) {
        Thread loginThread = new Thread() {
            public void run() {
                ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.resource.MainBundle");
                NASData nas = mr.getNASData();
                
                // Outside safe mode the user must confirm first; choosing No ends the attempt
                // without counting a retry. After a Yes, the media center plugin is told to close
                // and change user, and the mounted folder is removed and cleared in the config.
                if (nas.isSafeMode() == false) {
                    int option = NaviDialog.showLoginConfirmDialog();
                    if (option == JOptionPane.NO_OPTION)
                        return;

                    try {
                        PluginInterface plugin = PluginUtil.getDefault().loadComponent("com.alderia.smartNavi.plugins.mediacenter.MediaCenter");
                        if (plugin != null) {
                            plugin.execCommand("closemainframe", null);
                            plugin.execCommand("changeuser", null);
                        }
                    } catch (Exception ex) {
                    }

                    // The mounted folder is identified by the NAS IP on Windows and by its alias
                    // elsewhere.
                    changeMountedFolder.deleteMountedFolder(Main.IS_WINDOWS ? nas.getIP() : nas.getAlias());
                    SmartDB.getInstance().setFieldToConfigFile("mountedFolder", "");
                }
                
                boolean result = doLogin();
                
                if (result == false) {
                    // The pre-increment makes the first failure read, for example, "LoginFailure
                    // (1)".
                    lblMessage.setText(bundle.getString("LoginFailure") + " (" + (++retryTimes + ")"));
                    lblMessage.setToolTipText(lblMessage.getText());
                }
                
                // From the third failure on, each click ends with an error dialog and a switch to
                // the "content" card instead of leaving the form.
                if (retryTimes >= 3) {
                    JOptionPane.showMessageDialog(_self, bundle.getString("NoPermissionOnThisNAS"), bundle.getString("NoPermission"), JOptionPane.ERROR_MESSAGE);
                    CardLayout cl = (CardLayout)_self.getParent().getLayout();
                    cl.show(_self.getParent(), "content");
                }
            }
        };
        loginThread.start();
    }

    
    /**
     * Returns true only when one of the three paths succeeds; any exception is printed and gives
     * false. The busy dialog and the disabled button are always restored in the finally block.
     */
    public boolean doLogin() {
        mr.displayBusyDialog();
        btnLogin.setEnabled(false);
        try {
            SmartDB db = mr.getSmartDB();
            NASData nas = mr.getNASData();

            String nasIP = nas.getIP();
            String nasMac = nas.getMAC();
            int nasPort = nas.getPhpTcpPort();
            String username = txtUsername.getText();
            String password = new String(txtPassword.getPassword());

            // first time to find the nas
            boolean usingBootP = nas.getIsReachable() == false;

            if (usingBootP) {
                boolean result = NASFinder.login(nas, username, password);
                if (result) {
                    mr.setIsADUser(false);
                    mr.setUsername(username);
                    mr.setPassword(password);
                    // The stored default NAS is replaced only when none is set (null or empty).
                    // The non-short-circuit | evaluates both sides, so getDefaultNasMAC is read
                    // twice.
                    boolean noDefauntNAS = (db.getDefaultNasMAC() == null | "".equals(db.getDefaultNasMAC()));
                    if (noDefauntNAS)
                        db.setDefaultNasMAC(nasMac);
                    db.setUsername(nasMac, username);
                    db.setPassword(nasMac, password);

                    // to main panel
                    ((Main)mr.getRootFrame()).initContentPanel();
                    return true;
                }
            }
            else {
                // Only types 0 and 1 are handled; any other value leaves the switch and returns
                // false.
                int domainType = NaviHttpEngin.checkNASDomainType(nasIP, nasPort);
                switch (domainType) {
                    case 0: {
                        // A null key means the credentials were rejected.
                        String naviApiKey = NaviHttpEngin.getDefault().login(nasIP, nasPort, username, password);
                        if (naviApiKey != null) {
                            MainResource.isDefaultLogin = true;
                            mr.setIsADUser(false);
                            mr.setUsername(username);
                            mr.setPassword(password);
                            mr.setNaviApiKey(naviApiKey);
                            mr.setDefaultNaviApiKey(naviApiKey);

                            boolean noDefauntNAS = (db.getDefaultNasMAC() == null | "".equals(db.getDefaultNasMAC()));
                            boolean isLanNAS = nas.isLanNAS();
                            // Here the default NAS is set only for a LAN NAS, unlike the NASFinder
                            // path.
                            if (noDefauntNAS && isLanNAS)
                                db.setDefaultNasMAC(nasMac);
                            db.setUsername(nasMac, username);
                            db.setPassword(nasMac, password);

                            // to main panel
                            ((Main)mr.getRootFrame()).initContentPanel();
                            return true;
                        }
                        
                        break;
                    }

                        case 1: {
                            // The domain path obtains no API key and never sets the default NAS.
                            boolean isADUser = isAdDomainUser(mr, nasIP, username, password);
                            if (isADUser) {
                                MainResource.isDefaultLogin = true;
                                mr.setIsADUser(true);
                                mr.setUsername(username);
                                mr.setPassword(password);
                                db.setUsername(nasMac, username);
                                db.setPassword(nasMac, password);

                                ((Main)mr.getRootFrame()).initContentPanel();
                                return true;
                            }
                        
                            break;
                        }
                }
            }

            return false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        finally {
            mr.hideBusyDialog();
            btnLogin.setEnabled(true);
        }
    }

    
    /**
     * Tests domain credentials by mounting the NAS "public" share with them and then unmounting
     * it. An empty username and the administrator name both return false, and any platform other
     * than Windows or macOS returns false as well.
     */
    private boolean isAdDomainUser(MainResource mainResource, String nasIP, String username, String password) {
        if (username == null || username.equals("")) return false;

        NASData nas = mr.getNASData();

        if (nas.getAdminstratorString().equals(username)) {
            mainResource.setIsADUser(false);
            return false;
        }

        // The flag is cleared before the attempt, so only a successful mount leaves it true.
        mainResource.setIsADUser(false);

        String[] command = null;
        if (Main.IS_WINDOWS) {
            boolean success = false;
            try {
                // When there is no default username, any existing mount for this IP is removed
                // first so the test mount uses the new credentials.
                if (mainResource.getDefaultUsername() == null || mainResource.getDefaultUsername().equals("")) {
                    changeMountedFolder.deleteMountedFolder(nasIP);
                }
                int result = changeMountedFolder.mountWindowsNetworkFolder("", "\\\\" + nasIP + "\\public", username, password);

                if (result == 0) {
                    mainResource.setIsADUser(true);
                    success = true;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            finally {
                // The share is unmounted whether the mount worked or not.
                try {
                    changeMountedFolder.unmountedFolder("\\\\" + nasIP + "\\public");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            return success;
        }
        else if (Main.IS_MAC) {
            String hostName = mainResource.getNASData().getAlias();
            // For alias "nas1" the mount point is HOME_FOLDER/nas1-public.
            String dirPath = Main.HOME_FOLDER + File.separator + hostName + "-" + "public";

            // arguments are passed separately so spaces in them cannot split into extra arguments
            command = new String[] {"mkdir", dirPath};
            boolean createdDir = false;
            try {
                Process mkdirExe = Runtime.getRuntime().exec(command);
                // The mount point is removed later only if mkdir succeeded, so a directory that
                // already existed is kept.
                createdDir = mkdirExe.waitFor() == 0;

                // The credentials are URL-encoded so that characters such as ':', '@' or '/' in
                // them cannot break the smb URL.
                command = new String[] {"mount_smbfs", "//" + encodeUrlPart(username) + ":" + encodeUrlPart(password) + "@" + nasIP + "/public", dirPath};
                Process mountExe = Runtime.getRuntime().exec(command);
                int mountResult = mountExe.waitFor();
                
                // read the first line of the mount error output
                BufferedReader br = new BufferedReader(new InputStreamReader(mountExe.getErrorStream()));
                br.readLine();
                // The finally block still unmounts before this value is returned.
                return mountResult == 0;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // If an exception was thrown, cleanup still runs here and the method falls through
                // to return false.
                command = new String[] {"umount", dirPath};
                try {
                    Process umountExe = Runtime.getRuntime().exec(command);
                    umountExe.waitFor();
                    if (createdDir) {
                        command = new String[] {"rmdir", dirPath};
                        Process delExe = Runtime.getRuntime().exec(command);
                        delExe.waitFor();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return false;
    }

    /**
     * URLEncoder uses form encoding, which turns a space into '+'; replacing it gives %20 as a URL
     * path expects. For example, "my pass" becomes "my%20pass", and a literal '+' has already
     * become %2B.
     */
    private static String encodeUrlPart(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }
    
}
