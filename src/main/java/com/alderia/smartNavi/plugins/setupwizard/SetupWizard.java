package com.alderia.smartNavi.plugins.setupwizard;

import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi.commonAction.afp.ByteWriter;
import com.alderia.smartNavi.commonAction.afp.DSI_Packet;
import com.alderia.smartNavi.commonUI.SmartObject;

import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ResourceBundle;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class SetupWizard extends JPanel implements  PluginInterface {
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );
    }
   Settings setting = null;
   public static final Point BUTTON_POINT = new Point(397, 323);
   static MainResource mainresource;
   ResourceBundle bundle = ResourceBundle.getBundle("com/alderia/smartNavi/plugins.setupwizard.resource/"
            + "MainBundle");
   private final String VERSION = "1.0.0.27";

   private OneClickSetup ocs;
    
    public void refresh() {
        
    }

    public boolean isSuite() {
        return true;
    }

    public int getType() {
       return 17895436+4;
    }

    public void init() {
                                      
       
    }

    public String[] getLibraries() {
        return new String[0];
    }

    public ImageIcon getNormalImage() {
        return new ImageIcon(getClass().getResource(
                "/com/alderia/smartNavi/plugins/setupwizard/image/Setup_Wizard_of.png"));
    }

    public String getName() {
        return   bundle.getString("Setup Wizard");
    }

    public ImageIcon getSelectedImage() {
         return new ImageIcon(getClass().getResource(
                "/com/alderia/smartNavi/plugins/setupwizard/image/Setup_Wizard_on.png"));

    }

    public ImageIcon[] getSelectedImages() {

       ImageIcon[] ii=new ImageIcon[3];
         ii[0]=new ImageIcon(getClass().getResource(
                "/com/alderia/smartNavi/plugins/setupwizard/image/Setup_Wizard_on_1.png"));
         ii[1]=new ImageIcon(getClass().getResource(
                "/com/alderia/smartNavi/plugins/setupwizard/image/Setup_Wizard_on_2.png"));
         ii[2]=new ImageIcon(getClass().getResource(
                "/com/alderia/smartNavi/plugins/setupwizard/image/Setup_Wizard_on_3.png"));
         return ii;
    }

    public String[] getSubmenus() {
        return new String[]{
                    bundle.getString("oneclicksetup"),
                    bundle.getString("advancedsetup")
                };
    }

    public SmartObject[] getSubitems() {
        String[] names = getSubmenus();
        SmartObject[] items = new SmartObject[names.length];
        for (int i = 0; i < names.length; i++) {
            items[i] = new SmartObject(names[i], false);
            items[i].setBigIcon(getNormalImage());
            items[i].setSelectedBigIcon(getSelectedImage());
            items[i].setAnimeBigIcons(getSelectedImages());
        }
        return items;
    }

    /** An IPv6 literal (no zone); only text of hex digits, ':' and '.' is parsed, so no name is ever looked up. */
    public static boolean checkIPV6Format(String address) {
        try {
            return address.matches("[0-9a-fA-F:][0-9a-fA-F:.]*") && address.indexOf(':') >= 0
                    && InetAddress.getByName(address) instanceof Inet6Address;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    public JPanel getSubmenuPanel(String getSubmenuPanel) {
        if (getSubmenuPanel.equals(bundle.getString("oneclicksetup"))) {
            if (setting == null) {
                setting = new Settings(mainresource);
                setting.calculateIPClass();
            }
            ocs= new OneClickSetup(mainresource, setting);

            setting.deleteObservers();
               boolean wantToNotify=setting.canNotify();

              setting.addObserver(ocs, wantToNotify);

            
        
                return ocs;
        } else if (getSubmenuPanel.equals(bundle.getString("advancedsetup"))) {
            // stop the one-click resolver if it was started
            try{
           TimerTask t= ocs.getResolveTimerTask();
          
            t.cancel();
            
            }catch(NullPointerException npe){
         
            }
            if (setting == null) {
                setting = new Settings(mainresource);
            }
            try{
             setting.deleteObservers();

            }
            catch(Exception e){
                
            }
            RootPanel rp= new RootPanel(mainresource, setting);
            setting.addObserver(rp);

              return rp;
        }
        return null;
    }

    public boolean isDaemon() {
        return false;
    }

    public boolean hasUI() {
        if(mainresource.isADUser())
            return false;
        if (mainresource.isAdminstrator()) return true;

        return false;
    }    

   
    public void PluginInterface(MainResource mainresource) {
    }

    public String getVersion() {
       
        return VERSION;
    }

    public void init(MainResource mainResource) {
        this.mainresource = mainResource;
    }

    public void start() {
       initComponents();
    }

    public boolean execCommand(String command, String[] parameter) {
          
          return true; //success
    }

    public void stop() {
        
    }

private static final int AFP_PORT = 548;
   private static final int DSI_REQUEST = 0;
   private static final int CMD_GET_STATUS = 3;
   private static final int CMD_OPEN_SESSION = 4;
   private static final int CMD_LOGIN_EXT = 63;
   private static final int CMD_COMMAND = 2;

    public String getProperty(String subplugin) {
        if (subplugin.equals("HTML")) {
           return "Setup_Wizard";
        }
        return null;

    }

    /**
     * Logs in to the NAS over AFP, retrying the connection until it succeeds,
     * and resolves the folder from the last reply.
     */
    public static boolean checkFolderForReady() {
        String ip = mainresource.getNASData().getIP();
        String userName = mainresource.getUsername();
        String passWord = mainresource.getPassword();
        try {
            int reqID = 1;
            Socket s = null;
            OutputStream dos = null;
            InputStream dis = null;
            boolean socket_connectable = false;
            while (!socket_connectable) {
                try {
                    s = new Socket(ip, AFP_PORT);
                    dos = s.getOutputStream();
                    dis = s.getInputStream();
                    socket_connectable = true;
                } catch (Exception e) {

                    try {
                        socket_connectable = false;
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                }
            }

            DSI_Packet dp = null;
            dp = new DSI_Packet(DSI_REQUEST, CMD_OPEN_SESSION, reqID++, new byte[]{1,
                        4, 0x00, 0x00, 0x04, 0});
            DSI_Packet.clientSendRecv(dis, dos, dp);

            ByteWriter ww = new ByteWriter(128);
            ww.writeByte(CMD_LOGIN_EXT);
            ww.writeByte(0); // Padding
            ww.writeShort(1);
            ww.writePString("AFP3.1");
            ww.writePString("Cleartxt passwrd");
            ww.writeByte(0x03);  // string type
            ww.writeAFPString(userName);
            ww.writeByte(0x03);  // string type
            boolean isUsernameEven = (userName.length() % 2) == 0;
            if (isUsernameEven) {
                ww.writeAFPString("\u0000");
            } else {
                ww.writeAFPString("");
            }
            ww.writePString(passWord);

            dp = new DSI_Packet(DSI_REQUEST, CMD_COMMAND, reqID++, ww.toByteArray());
            DSI_Packet.clientSendRecv(dis, dos, dp);

            ww = new ByteWriter(128);
            ww.writeByte(16);
            dp = new DSI_Packet(DSI_REQUEST, CMD_COMMAND, reqID++, ww.toByteArray());
            DSI_Packet.clientSendRecv(dis, dos, dp);

            dp.resolveFolder();
            s.close();

            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean notifyEvent(int i) {
        System.out.println("Got event : "+i);
        return true;
    }

}
