package com.alderia.smartNavi.plugins.dnddaemon;

import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.nas.NASFinder;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility.MessageEncoder;
import com.alderia.smartNavi.plugins.nasmanagement.FileUpload;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.TransferHandler;

/**
 * The drop zone: a small window on top of the others showing the box's download speed. A link
 * dropped on it goes to the download core as Add new link sends it ("http <link>" for ftp, ssh and
 * http links other than torrents, "dllink <link>" for the rest); a dropped .torrent file is
 * uploaded to the box and started there.
 */
public class dndDialog extends JDialog {

    private final BgLabel bgLabel = new BgLabel();
    private MessageEncoder msencoder;
    private ConnectionMonitor monitor;
    private String nasIP;

    public dndDialog(Frame parent, boolean modal, final MainResource mainResource) {
        super(parent, modal);
        bgLabel.setIcon(new ImageIcon(getClass().getResource("/com/alderia/smartNavi/plugins/dnddaemon/image/icon/DnD_Area.png")));
        bgLabel.setTransferHandler(new TransferHandler() {
            public boolean canImport(TransferSupport support) {
                // A drop is accepted if it offers a file list or plain text; importData checks the
                // file list first, so a drop offering both is handled as files.
                return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || support.isDataFlavorSupported(DataFlavor.stringFlavor);
            }

            public boolean importData(TransferSupport support) {
                try {
                    // the monitor's encoder is the one of the connection now open
                    MessageEncoder encoder = monitor == null ? msencoder : monitor.getMessageEncoder();
                    if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                        // 4300 and 2300 models take the file through the API page at the web root into /WWW/, the others into /tmp/
                        NASData nas = NASFinder.getNASFinder().getNASByMac(mainResource.getSmartDB().getDefaultNasMAC());
                        boolean www = nas != null && (nas.is4300() || nas.is2300());
                        for (File file : (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
                            // One non-torrent file ends the drop with false, but files earlier in
                            // the list have already been uploaded and started.
                            if (!file.getName().toLowerCase().endsWith(".torrent")) {
                                return false;
                            }
                            // The name returned by the upload is the one passed to startbt, so the
                            // command points at the file as stored on the box.
                            String name = new FileUpload().uploadTorrent(file, "http://" + nasIP + (www ? "/smartnavi.php" : "/admin/smartnavi.php"));
                            encoder.send((short) 29, new String[] {"startbt " + (www ? "/WWW/" : "/tmp/") + name});
                        }
                        return true;
                    }
                    String link = ((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor)).trim();
                    String lowerCaseLink = link.toLowerCase();
                    boolean isLink = lowerCaseLink.startsWith("ftp://") | lowerCaseLink.startsWith("ssh://") | lowerCaseLink.startsWith("http://") && !lowerCaseLink.endsWith(".torrent") && !lowerCaseLink.endsWith(".tor");
                    encoder.send((short) 29, new String[] {(isLink ? "http " : "dllink ") + link});
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        });
        getContentPane().add(bgLabel);
        pack();
    }

    /**
     * nasIP is also the host of the torrent upload URL, so it must be set before a file is
     * dropped.
     */
    public void setNASIP(String nasIP) {
        this.nasIP = nasIP;
        setTitle(nasIP);
    }

    public void setEncoder(MessageEncoder msencoder) {
        this.msencoder = msencoder;
    }

    public void setConnectionMonitor(ConnectionMonitor monitor) {
        this.monitor = monitor;
    }

    /** The download speed in KB/s. */
    public void setSpeed(int speed) {
        bgLabel.setSpeed(speed);
        bgLabel.repaint();
    }

    public void setBackgroundLabelIcon(ImageIcon icon) {
        bgLabel.setIcon(icon);
    }
}
