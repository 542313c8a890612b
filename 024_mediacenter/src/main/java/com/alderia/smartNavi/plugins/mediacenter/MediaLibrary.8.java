package com.alderia.smartNavi.plugins.mediacenter;
import com.alderia.smartNavi.plugin.SubpluginInterface;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MediaLibrary extends JPanel implements SubpluginInterface, Observer {

  private ResourceBundle resourceBundle;

  // Rebuilds a playlist from the server's entries under the new name and deletes the old playlist node.
  private void modifyPlayList(MediaNode mnMediaNode, String sPlayListName) {
    List alListContent = new ArrayList();
    String sListContent = "";
    String sOldNodeID = null;
    // Nothing is sent or changed when the server has no playlist node for this name; the old node
    // ID found here is what gets deleted later.
    sOldNodeID = getDLNAListNodeID(mnMediaNode.sNodeName);
    if (sOldNodeID != null) {
      MediaCenter.nasHttpEngine.setIdent("dlna_get_playlist");
      MediaCenter.nasHttpEngine.addData("oid", mnMediaNode.sNodeID);
      Hashtable htList = MediaCenter.nasHttpEngine.sendRequest();
      Vector vListKey = new Vector(htList.keySet());
      Iterator itList = vListKey.iterator();
      while (itList.hasNext()) {
        String sListKey = (String) itList.next();
        String sMediaInformation = (String) htList.get(sListKey);
        if (sMediaInformation != null && sMediaInformation.length() != 0) {
          // Only entries whose information contains type=2 or type=3 are carried into the new
          // playlist; the ID is the text between "oid=" and the first "~".
          if (sMediaInformation.indexOf("type=2") != -1 ||
              sMediaInformation.indexOf("type=3") != -1) {
            String sMediaID = sMediaInformation.substring(sMediaInformation.indexOf("oid=") +
                4, sMediaInformation.indexOf("~"));
            if (sMediaID != null && sMediaID.length() != 0) {
              alListContent.add(sMediaID);
            }
          }
        }
      }

      System.out.println("alListContent=" + alListContent);
      if (alListContent.size() > 0) {
        for (int i = 0; i < alListContent.size(); i++) {
          String sMediaID = (String) alListContent.get(i);
          if (sMediaID != null && sMediaID.length() != 0) {
            sListContent = sListContent + sMediaID + ",";
          }
        }
        // Drops the trailing comma left by the loop, so "a,b," becomes "a,b"; this runs only when
        // at least one ID was added.
        sListContent = sListContent.substring(0, sListContent.length() - 1);
      }
      MediaCenter.nasHttpEngine.setIdent("dlna_add_playlist");
      MediaCenter.nasHttpEngine.addData("list_name", sPlayListName);
      // An empty playlist is created without a list_content field.
      if (sListContent.length() != 0) {
        MediaCenter.nasHttpEngine.addData("list_content", sListContent);
      }
      MediaCenter.nasHttpEngine.sendRequest();
      // The old playlist is deleted only after the new one was created, so a failed add leaves the
      // original in place.
      if (MediaCenter.nasHttpEngine.navi_result == 0) {
        MediaCenter.nasHttpEngine.setIdent("dlna_delete_playlist");
        MediaCenter.nasHttpEngine.addData("oid", sOldNodeID); //要删除的节点名

        MediaCenter.nasHttpEngine.sendRequest();
        // If this delete fails, both the new and the old playlists remain on the server.
        if (MediaCenter.nasHttpEngine.navi_result != 0) {
          Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot rename playlist"), JOptionPane.ERROR_MESSAGE);
        }
      }
      else {
        Utility.showMessageDialog(resourceBundle.getString("Error"), resourceBundle.getString("Cannot rename playlist"), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
