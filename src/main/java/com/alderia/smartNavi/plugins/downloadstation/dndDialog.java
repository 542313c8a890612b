package com.alderia.smartNavi.plugins.downloadstation;

import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * The drop zone: a small window on top of the others; a link dropped on it goes to the core with
 * the command Add new link would use ("http <link>" for ftp, ssh and http links other than
 * torrents, "dllink <link>" for the rest).
 */
public class dndDialog extends JDialog {

    private MessageEncoder msencoder;
    private ConnectionMonitor monitor;

    public dndDialog(Frame parent, boolean modal) {
        super(parent, modal);
        JLabel area = new JLabel(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/downloadstation/image/Download_Station_on.png")));
        area.setTransferHandler(new TransferHandler() {
            public boolean canImport(TransferSupport support) {
                // Only plain-text drops are accepted. File lists and other flavors are refused.
                return support.isDataFlavorSupported(DataFlavor.stringFlavor);
            }

            public boolean importData(TransferSupport support) {
                // Any exception refuses the drop and returns false. This covers a failed read, a
                // failed send, or no encoder at all when both monitor and msencoder are unset.
                try {
                    String link = ((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor)).trim();
                    String lowerCaseLink = link.toLowerCase();
                    boolean isLink = lowerCaseLink.startsWith("ftp://") | lowerCaseLink.startsWith("ssh://") | lowerCaseLink.startsWith("http://") && !lowerCaseLink.endsWith(".torrent") && !lowerCaseLink.endsWith(".tor");
                    // the monitor's encoder is the one of the connection now open
                    (monitor == null ? msencoder : monitor.getMessageEncoder()).send((short) 29, new String[] {(isLink ? "http " : "dllink ") + link});
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        });
        getContentPane().add(area);
        // Kept above other windows so it stays reachable as a drop target.
        setAlwaysOnTop(true);
        pack();
    }

    public void setNASIP(String nasIP) {
        setTitle(nasIP);
    }

    public void setEncoder(MessageEncoder msencoder) {
        this.msencoder = msencoder;
    }

    public void setConnectionMonitor(ConnectionMonitor monitor) {
        this.monitor = monitor;
    }
}
