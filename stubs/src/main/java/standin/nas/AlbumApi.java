/*
 * Stand-in for the NAS box (not the real firmware): the WebDAV of the box's WWW share folder, where
 * the photo album plug-in uploads its albums (/webdav/WWW: PROPFIND, GET, PUT, MKCOL and DELETE as
 * the user of the Basic authorization, with DownloadApi's handler). navi_getShareprotocol
 * (ShareApi) tells WEBDAV=1 for it; navi_getFileList and navi_delete (ShareApi) list and delete in it.
 */
package standin.nas;

public class AlbumApi {

    public static void register(NasServer server) {
        NasState s = server.state;
        server.context("/webdav/WWW", ex -> {
            try {
                synchronized (s) {
                    NasState.Folder www = s.folders.get("WWW");
                    if (www == null) {
                        ex.sendResponseHeaders(404, -1);
                    } else if (System.currentTimeMillis() >= s.downUntil) {
                        DownloadApi.webdav(s, www, ex);
                    }
                }
            } finally {
                ex.close();
            }
        });
    }
}
