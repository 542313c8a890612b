/*
 * Keeps a NAS's user, group and membership lists, fetched over a navi_ConnEngine connection, and
 * runs account jobs such as creating or deleting users, changing passwords and editing groups. A
 * caller picks the job by setting the public trigger field and the username, password and
 * groupname fields, then calls run() or init(int). run() sends requests through the sendUser and
 * sendGroup overloads, which put an ident and key/value data on the one shared engine. It then
 * reads engine.navi_result and notifies the Observable observers with a message string ending in
 * _SUCCESS or _FAIL. receiveUserData fetches one combined reply, and parseAccountData splits it
 * into the users and groups maps and the members list. The constructor schedules a first user
 * fetch on a timer thread, and createPanel makes each new editing panel the only observer.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.nasutility.navi_ConnEngine;
import com.alderia.smartNavi.commonAction.NASDataGenerator;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.nas.NaviHttpEngin;
import com.alderia.smartNavi.plugin.MainResource;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class UserData extends Observable 
{
       /** Hash Map encapsulates the userdata */
       private HashMap userdata = new HashMap();
       
       /** Hash Map encapsulates the groupdata */
       private HashMap groupdata = new HashMap();
       
       /** Hash Maps contains the members for each Group
         * The index of each group earn the name of the group.
         */
       private HashMap[] groupmemberdata;
       
       /** the navi_ConnEngine */
       private navi_ConnEngine engine;
       
       /**
        * The first GETUSER or GETGROUP run only clears this flag; the submenu lists are built on
        * later runs only.
        */
       private boolean firstTime = true;
       
       //constants used by the observers as notification identificator
       public static final String GETUSER_MESSAGE = "GETUSER";
       /**
        * Observers never get these bare: notifyObserver appends SUCCESS or FAIL, so a member
        * refresh arrives as "GETMEMBER_SUCCESS".
        */
       public static final String GETGROUP_MESSAGE = "GETGROUP";
       public static final String GETMEMBER_MESSAGE = "GETMEMBER";
       
       /**
        * Also suffixed by notifyObserver, so a failed add arrives as "USER CREATION_FAIL"; the
        * embedded spaces are part of the string observers must match.
        */
       public static final String USER_CREATION = "USER CREATION";
       public static final String USER_DELETION = "USER DELETION";
       public static final String USER_MODIFICATION = "USER MODIFICATION";
       
       public static final String GROUP_CREATION = "GROUP CREATION";
       public static final String GROUP_DELETION = "GROUP DELETION";
       public static final String GROUP_MODIFICATION = "GROUP MODIFICATION";
       
       public static final String GET_FOLDER_PERMISSION_MESSAGE = "got folder";
       
       /**
        * Loaded from the classpath once, when the class loads; getSmartObject hands one admin,
        * user or group set to each SmartObject, and the two-element arrays go to setAnimeBigIcons
        * and setAnimeSmallIcons.
        */
       private static ImageIcon bigIconAdmin = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/admin_of.png"));
       private static ImageIcon selectedBigIconAdmin = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/admin_on.png"));
       private static ImageIcon[] animeBigIconsAdmin = {
           new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/admin_1.png")),
           new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/admin_2.png"))};
       private static ImageIcon smallIconAdmin = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/admin_of.png"));
       private static ImageIcon selectedSmallIconAdmin = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/admin_on.png"));
       private static ImageIcon[] animeSmallIconsAdmin = {
            new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/admin_1.png")),
            new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/admin_2.png"))};
       
       private static ImageIcon bigIconUser = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/user_of.png"));
       private static ImageIcon selectedBigIconUser = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/user_on.png"));
       private static ImageIcon[] animeBigIconsUser = {
           new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/user_1.png")),
           new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/user_2.png"))};
       private static ImageIcon smallIconUser = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/user_of.png"));
       private static ImageIcon selectedSmallIconUser = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/user_on.png"));
       private static ImageIcon[] animeSmallIconsUser = {
            new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/user_1.png")),
            new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/user_2.png"))};
       
       private static ImageIcon bigIconGroup = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/group_of.png"));
       private static ImageIcon selectedBigIconGroup = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/group_on.png"));
       private static ImageIcon[] animeBigIconsGroup = {
           new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/group_1.png")),
           new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Big/group_2.png"))};
       private static ImageIcon smallIconGroup = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/group_of.png"));
       private static ImageIcon selectedSmallIconGroup = new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/group_on.png"));
       private static ImageIcon[] animeSmallIconsGroup = {
            new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/group_1.png")),
            new ImageIcon(UserData.class.getResource("/com/alderia/smartNavi/plugins/usermanagement/image/Animated/Small/group_2.png"))};
       
       /**
        * Suffixes that notifyObserver appends to a message for result codes 0 and 1.
        */
       public static final String SUCCESS = "_SUCCESS";
       public static final String FAIL = "_FAIL";
       
       //The property trigger shows, which job should be done
       public final int GETUSER = 0;               //get all userdata
       /**
        * These are final instance ints with constant initializers, so Java treats them as
        * compile-time constants, which is what lets run() use them as switch case labels.
        */
       public final int CREATEUSER = 1;            //create a new user
       public final int DELETEUSER = 2;            //delete a user
       public final int MODIFYUSER_ADMIN = 3;          //modify a user(password)
       public final int GETGROUP = 4;              //get all groups
       public final int GETMEMBER = 5;             //get all members for the current groups
       public final int CREATEGROUP = 6;           //create a new group
       public final int DELETEGROUP = 7;           //delete a group
       public final int MODIFYGROUP_ADD = 8;       //add a member
       public final int MODIFYGROUP_REMOVE = 9;    //remove a member
       public final int MODIFYUSER_USER = 10;      //change a password with the old password
       
       /** constants for navi_result */
       private final int NAVI_RESULT_SUCCESS = 0;
       /**
        * notifyObserver handles only these four codes; any other navi_result sends no notification
        * and shows no dialog.
        */
       private final int NAVI_RESULT_FAIL = 1;   
       private final int NAVI_RESULT_LOGOUT = 7;
       private final int NAVI_RESULT_TIMEOUT = 44;
       private Hashtable temp;
    /*
     *    Resource 包
     */
       private MainResource mainresource;
       
       /**
        * Menu labels come from this bundle, and createPanel matches names against the same keys,
        * so both sides resolve to the same text.
        */
       private ResourceBundle bundle = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");;
       
       /**
        * Selects the case run() executes; valid values are the job constants 0 to 10 above, and
        * any other value makes run() do nothing.
        */
       public int trigger = 0;           //defines, which job will be done...
       
       /**
        * While the attribute trigger is =1, 2, 3, 8, 9 or 10, then is username needed
        */
       public String username;
       
       /**
        * While the attribute trigger is =1, 3 or 10, then is password needed
        */
       public String password;
       /**
        * Sent under the key "password" by the MODIFYUSER_USER job, while password goes under
        * "newpassword".
        */
       public String oldPassword;

       /**
        * While the attribute trigger is =6, 7, 8 or 9 then is groupname needed
        */
       public String groupname;
       private int count = 0;
        
        /**
         * The constructor replaces this with the UserManagement's own list object, so clearing or
         * filling it here changes that shared list.
         */
        private ArrayList subMenus = new ArrayList();
        /**
         * Built up by the menu code in run(); only init() clears it, so init(int) with GETUSER or
         * GETGROUP appends to what an earlier run left.
         */
        private ArrayList tempSubMenus = new ArrayList();
        
        /**
         * Public flags for callers to poll: groupdataGot is cleared at the start of every job and
         * set again at the end of most, but CREATEGROUP and DELETEGROUP leave it false, as does a
         * failed refresh.
         */
        public boolean userdataGot = false;
        public boolean groupdataGot = false;
        public boolean finalUser = false;
        private String oldpassword;
      
        /**
         * Schedules init() on a new java.util.Timer 100 ms later, so the first fetch, and the lazy
         * engine creation inside receiveUserData, happen on the timer thread rather than the
         * caller's.
         */
        public UserData( MainResource mainresource, UserManagement userManagement )
        {
            userdata = new HashMap();
            this.mainresource = mainresource;
            // Keeps a reference rather than a copy, so menu rebuilds in run() show up in the
            // UserManagement at once.
            subMenus = userManagement.subMenus;
            java.util.Timer innertimer = new java.util.Timer();
            java.util.TimerTask innertask = new java.util.TimerTask()
            {
                public void run()
                {
                   init();
                }
            };
            innertimer.schedule(innertask,100);  
        }
        
        /**
         * Sets nothing up: mainresource and engine stay null and no fetch is scheduled.
         */
        public UserData()
        {
            
        }
        
        
        /**
         * Builds the display object for an account name: admin icons when the name is
         * "Administrator" in any case, or "Admin" in any case on a NAS whose data reports is4600,
         * is4300 or is2300. Group icons go to names starting with "@", and user icons to the rest.
         * A null name returns null, while an empty non-null name reaches substring(0, 1) and
         * throws StringIndexOutOfBoundsException.
         */
        public static SmartObject getSmartObject( String userName, MainResource mainresource)
        {
            if( null == userName )
            {
                return null;
            }
            boolean isAdmin = false;
             // The admin test runs first, so an admin name never reaches the "@" branch;
             // mainresource is only dereferenced when the name equals "Admin", thanks to
             // short-circuit evaluation.
             if(( "Admin".equalsIgnoreCase( userName ) && ( mainresource.getNASData().is4600()||mainresource.getNASData().is4300()||mainresource.getNASData().is2300() ) ) || "Administrator".equalsIgnoreCase( userName ) )
                isAdmin = true;
            SmartObject obj = new SmartObject( userName,false );
            if( obj == null )
            {
                return null;
            }
            obj.setForeground( Color.WHITE );
            if( isAdmin )
            {
                obj.setBigIcon( bigIconAdmin );
                obj.setSelectedBigIcon( selectedBigIconAdmin );
                obj.setAnimeBigIcons( animeBigIconsAdmin );
                obj.setSmallIcon( smallIconAdmin );
                obj.setSelectedSmallIcon(selectedSmallIconAdmin);
                obj.setAnimeSmallIcons( animeSmallIconsAdmin );
                obj.setSmall( false );
            }
            else if( "@".equals( userName.substring( 0, 1 ) ) )
            {
                // The "@" marker is stripped for the shown name and tooltip, so "@staff" appears
                // as "staff".
                userName = userName.substring( 1 );
                obj.setName(userName);
                obj.setToolTip(userName);
                obj.setBigIcon( bigIconGroup );
                obj.setSelectedBigIcon( selectedBigIconGroup );
                obj.setAnimeBigIcons( animeBigIconsGroup );
                obj.setSmallIcon( smallIconGroup );
                obj.setSelectedSmallIcon(selectedSmallIconGroup);
                obj.setAnimeSmallIcons( animeSmallIconsGroup );
                obj.setSmall( false );
            }
            else
            {
                obj.setBigIcon( bigIconUser );
                obj.setSelectedBigIcon( selectedBigIconUser );
                obj.setAnimeBigIcons( animeBigIconsUser );
                obj.setSmallIcon( smallIconUser );
                obj.setSelectedSmallIcon(selectedSmallIconUser);
                obj.setAnimeSmallIcons( animeSmallIconsUser );
                obj.setSmall( false );
            }
           return obj;
        }
        /**
         * Runs a full user refresh synchronously on the calling thread, after clearing the menu
         * scratch list so the size comparison in run() starts from zero.
         */
        public void init()
        {
            tempSubMenus.clear();
            this.trigger = GETUSER;
            run();
        }
        
        /**
         * Same work as init(), with no timer delay, unlike the constructor's scheduled first
         * fetch.
         */
        public void initImmediately()
        {
            this.init();
        }
        
        /**
         * Runs the job given by index and notifies the observers
         */
        public void init(int index)
        {
            // Unlike init(), leaves tempSubMenus as it is; the caller must set the job's input
            // fields first.
            this.trigger = index;
            run();
        }
        
        /**
          * Sends a request with the given ident
          */
        private void sendUser( String id )
        {
            //make the request
            engine.setIdent(id);
            engine.sendRequest();
        }
        
        /**
          * Creates a user
          */
        private void sendUser( String id, String username, String password )
        {
            //make the request
            engine.setIdent(id);
            // Used by both CREATEUSER and MODIFYUSER_ADMIN, so an admin password change sends the
            // same two keys as creation, only under a different ident.
            engine.addData("user", username);
            engine.addData("password", password);
            engine.sendRequestImmediately();
        }
        
        /**
          * Modify a user
          */
        private void sendUser( String id, String username,String oldpassword, String password )
        {
            //make the request
            engine.setIdent(id);
            // The current password travels under "password" and the replacement under
            // "newpassword".
            engine.addData("user", username);
            engine.addData("password", oldpassword);
            engine.addData("newpassword", password);
            engine.sendRequest();
        }
       
       /**
         * Sends a request with the key user, e.g. to delete the user
         */
        private void sendUser( String id, String username )
        {
            //make the request
            engine.setIdent(id);
            engine.addData("user", username);
            engine.sendRequest();
        }
        
        /**
          * Sends a request with the given ident
          */
        private void sendGroup( String id )
        {
            //make the request
            engine.setIdent(id);
            engine.sendRequest();
        }
        
        /*
         * Sends a request to add/remove the member to the group
         */
        private void sendGroup( String id, String groupname, String username )
        {
            //make the request
            engine.setIdent(id);
            // Shared by member add and remove; only the ident passed in tells the two apart.
            engine.addData("group", groupname);
            engine.addData("user", username);
            engine.sendRequest();
        }
        
        /*
         * Sends a request to create/delete a group
         */
        private void sendGroup( String id, String groupname )
        {
            //make the request
            engine.setIdent(id);
            engine.addData("group", groupname);
            engine.sendRequest();     
        }
        
        /**
         * Get the map of the users
         */
        public HashMap getUserData()
        {
            // Returns the live map, not a copy: parseAccountData clears and refills this same
            // instance, so a reference kept by a panel sees every later fetch. The cast succeeds
            // because the field is created as a HashMap.
            return (HashMap) this.users;
        }
        
        /**
         * Get the map which contains all groups
         */
        public HashMap getGroupData()
        {
            return (HashMap) groups;
        }
        
        /**
         * Get all members for a group
         */
        public List getGroupMemberData()
        {
            // One HashMap per navi_getMembers entry, in reply order; the list is cleared and
            // rebuilt on each fetch.
            return members;
        }
        
        /**
         * returns the navi_ConnEngine
         */
         public navi_ConnEngine getEngine()
         {
            return this.engine;
         }
         public MainResource getMainResource()
         {
            return mainresource;
         }
         /**
          * Copy of the last navi_getAccountCombination reply; parseAccountData looks its entries
          * up by the string keys "1" to "size()".
          */
         Map accountData=new HashMap();
         
        /**
         * Receives all users, groups and members
         * and parses them into the maps
         * return true=no error, otherwise false
         */
        public boolean receiveUserData()
        {
            // The engine is created and connected only on the first call, using the NAS IP, PHP
            // port and API key from mainresource; later calls and every job in run() reuse it.
            if(engine==null){
             engine = new navi_ConnEngine(mainresource.getNASData().getPhpTcpPort());
             engine.setPHPFilename( NaviHttpEngin.getPHP() );
             engine.connect(mainresource.getNASData().getIP());
             engine.navi_key=mainresource.getNaviApiKey();
            }
            engine.setIdent("navi_getAccountCombination");
            engine.sendRequest();
            // Clearing first keeps keys from an earlier, longer reply from surviving into the new
            // parse.
            Iterator it=engine.navi_reply.keySet().iterator();
            Object key=null;
            accountData.clear();
            
            while(it.hasNext()){
                key=it.next();
                accountData.put(key, engine.navi_reply.get(key));
            }
            parseAccountData();
            
            System.out.println( "navi_ConnEngine.COMMAND_GET_ACCOUNT_COMBINATION Result : " + engine.navi_reply );
            
            // The maps are parsed before this check, so they are refilled even when the call
            // reports failure; true means only navi_result was 0.
            return (engine.navi_result==NAVI_RESULT_SUCCESS);
        }
        
        /**
         * Each value looks like "ident=navi_getUsers~k1=v1~k2=v2", and the first part picks the
         * parser. Entries with other idents are skipped, and the three collections are cleared
         * first, so each fetch replaces everything.
         */
        private void parseAccountData(){

            //clear maps
            users.clear();
            groups.clear();
            members.clear();
            
            String identValue=null;
            
            // Keys must run without gaps from "1": a missing key yields null, and split then
            // throws a NullPointerException that is not caught here.
            for(int identCnt=1;identCnt<=accountData.size();identCnt++){
                
                
                identValue=(String)accountData.get(String.valueOf(identCnt));
                
                // split drops trailing empty strings, so a value ending in "~" adds no empty part.
                String[] idxes=identValue.split("~");
                String ident=idxes[0];
                if(ident.equals("ident=navi_getUsers")){
                    parseUsers(idxes);
                }else if(ident.equals("ident=navi_getGroups")){
                    parseGroups(idxes);
                }else if(ident.equals("ident=navi_getMembers")){
                    parseMembers(idxes);
                }
                
            }
        }
        
        private Map users=new HashMap();
        /**
         * Several navi_getUsers entries merge into the one map, with later keys overwriting
         * earlier ones.
         */
        private final void parseUsers(String[] idxes){

        
            try{

                //entries after the ident are key=value
                for(int i=1;i<idxes.length;i++){
                    // Each pair splits at its first "=", so "a=b=c" gives key "a" and value "b=c".
                    // A part with no "=" gives -1, which makes substring throw.
                    int position=idxes[i].indexOf("=");        
                    
                    users.put(idxes[i].substring(0,position), idxes[i].substring(position+1));
                }
                
            }catch(Exception e){
              // Any parse error empties the whole map, dropping pairs already read from earlier
              // parts and earlier entries.
              users.clear();
            }


        }        
       
        private Map groups=new HashMap();
        /**
         * Same pair rules as parseUsers; a malformed part empties every group parsed so far in
         * this fetch.
         */
        private final void parseGroups(String[] idxes){

            try{

                //entries after the ident are key=value
                for(int i=1;i<idxes.length;i++){
                    int position=idxes[i].indexOf("=");        
                    
                    groups.put(idxes[i].substring(0,position), idxes[i].substring(position+1));
                }
                
            }catch(Exception e){
                groups.clear();

            }
            
            
        }
        
        private List members=new ArrayList();
        private final void parseMembers(String[] idxes){

            try{
            
                HashMap memberMap=new HashMap();
                
                // An entry with one pair or none (length 2 or less) still adds an empty map, so
                // list positions keep matching the order of the member entries.
                if(idxes.length>2){
                    //entries after the ident are key=value
                    for(int i=1;i<idxes.length;i++){
                        int position=idxes[i].indexOf("=");        

                        memberMap.put(idxes[i].substring(0,position), idxes[i].substring(position+1));
                    }
                    
                }
                members.add(memberMap);
            
            }catch(Exception e){
                // A malformed pair clears the whole list, including maps already added for earlier
                // entries.
                members.clear();
            }
        }
        /**
         * Sends no request and returns true; GETGROUP takes its groups and result code from
         * NASDataGenerator instead.
         */
        private boolean receiveGroupData()
        {
            return true;
        }
        /**
         * Placeholder for receiving the members of the group with "number"; always returns true
         */
        private boolean receiveGroupMemberData( int number )
        {
            return true;
                
        }
        
        /**
         * Maps an engine result code to observer messages and dialogs: 0 and 1 append SUCCESS or
         * FAIL to arg, 7 sends plain "logout" and then shows the logout dialog, and 44 shows only
         * the timeout message, with no notification.
         */
        private void notifyObserver( String arg, int navi_result)
        {
            System.out.println("User MannotifyObserver(String arg, int navi_result) navi_result="+navi_result);
            // Observable.notifyObservers does nothing unless the changed flag is set, and it
            // clears the flag after notifying; it is set before the code check, so an unknown code
            // leaves it set.
            this.setChanged();
            if (navi_result == NAVI_RESULT_SUCCESS)
            {
                this.notifyObservers( arg+SUCCESS );
            }
            else if (navi_result == NAVI_RESULT_FAIL)
            {
                this.notifyObservers( arg+FAIL );
            }
            else if (navi_result == NAVI_RESULT_LOGOUT)
            {
                this.notifyObservers( "logout" );
                NaviDialog.showLogoutDialog( mainresource, engine ) ;
            }
            else if( navi_result == NAVI_RESULT_TIMEOUT )
            {
                NaviDialog.showTimeOutErrorMessage( mainresource );
            }
        }
        public void setUsername(String username){
            this.username=username;
        }
        /**
        * Checks the property trigger and depending
        * on it does the action
        */
        public void run()
        {
            // Every job reads the shared engine's navi_result right after its request, so two jobs
            // must not run on the same instance at once.
            String[] subMenusToReturn;
            int sendResult;
            switch ( trigger ) 
            {
            // A successful refresh on the first run only clears firstTime; later runs also rebuild
            // the menu. A failed refresh sends no notification at all.
            case GETUSER: //get the userdata
                groupdataGot = false;
                if (receiveUserData()) //get the new groupdata
                {
                    if( !firstTime )
                    {                  
                        // An AD user gets only "modify user", whether or not an administrator; the
                        // full list is for local administrators.
                        if(mainresource.isAdminstrator())
                        {
                            if(mainresource.isADUser())
                            {
                                tempSubMenus.add(bundle.getString("modify user"));
                            }
                            else
                            { 
                                tempSubMenus.add(bundle.getString("user list"));
                                tempSubMenus.add(bundle.getString("delete user"));
                                tempSubMenus.add(bundle.getString("modify user"));
                                tempSubMenus.add(bundle.getString("create new user"));
                                // Groups come from this fetch; with none, only "create new group"
                                // is offered among group items.
                                if (groups.size() != 0)
                                {
                                    tempSubMenus.add(bundle.getString("group list"));
                                    tempSubMenus.add(bundle.getString("delete group"));
                                    tempSubMenus.add(bundle.getString("modify group member"));
                                    tempSubMenus.add(bundle.getString("create new group"));
                                }
                                else
                                    tempSubMenus.add(bundle.getString("create new group"));
                            
                                if( UserManagement.isNasHasVolume() )
                                    tempSubMenus.add(bundle.getString("Quota"));
                            }
                        }
                        else
                        {  
                            tempSubMenus.add(bundle.getString("modify user")); ;
                        }
                        // Lists are compared by size only. An admin with groups and a volume gets
                        // 4 user + 4 group + Quota = 9 entries, so a change to 5 entries is copied
                        // over, but a different list of the same length is not.
                        if( subMenus.size() != tempSubMenus.size() )
                        {
                            subMenus.clear();
                            for( Iterator it = tempSubMenus.iterator(); it.hasNext(); )
                            {
                                subMenus.add( (String) it.next() );
                            }
                            subMenusToReturn = new String[ subMenus.size() ];
                            tempSubMenus.toArray( subMenusToReturn );
                        }
                    }
                    else
                    {
                        firstTime = false;
                    }
                    userdataGot = true;
                    groupdataGot = true;
                    // Observers learn of the user refresh through the GETMEMBER message, not
                    // GETUSER_MESSAGE.
                    notifyObserver(GETMEMBER_MESSAGE, NAVI_RESULT_SUCCESS);
                }
                break;
              // Reads the public username and password fields set before the call.
              case CREATEUSER: //create a new user
                  groupdataGot = false;
                  sendUser(  "navi_addUser", username, password  );
                  sendResult = engine.navi_result;
                  // The observers get the result code of the add, kept before the refresh
                  // overwrites engine.navi_result. If the refresh fails, no notification is sent.
                  if (receiveUserData())
                  {
                    notifyObserver(USER_CREATION, sendResult);
                    groupdataGot = true;
                  }
                  break;
              case DELETEUSER: //delete a user
                  groupdataGot = false;
                  sendUser(  "navi_delUser", username  );
                  sendResult = engine.navi_result;
                  // As with creation, the reported result is the delete's, and a failed refresh
                  // sends no notification.
                  if (receiveUserData())
                  {
                    notifyObserver(USER_DELETION, sendResult);
                    groupdataGot = true;
                  }
                  break;
              case MODIFYUSER_ADMIN: //modify user password
                  groupdataGot = false;
                  // Takes no old password, unlike the MODIFYUSER_USER case below; no refresh
                  // follows, so the maps are unchanged.
                  sendUser(  "navi_chgPasswd", username, password  );
                  notifyObserver(USER_MODIFICATION, engine.navi_result);
                  groupdataGot = true;
                  break;
                  case MODIFYUSER_USER: //modify user password
                  groupdataGot = false;
                  // Reads the public oldPassword field alongside username and password.
                  sendUser(  "navi_chgUserpasswd", username,oldPassword, password  );
                  notifyObserver(USER_MODIFICATION, engine.navi_result);
                  groupdataGot = true;
                  break;
              // The menu here is built from NASDataGenerator's group list and volume count, not
              // from this object's maps, and nothing clears tempSubMenus first.
              case GETGROUP: //get all groups
                  groupdataGot = false;
                  if( !firstTime )
                  {
                      if(mainresource.isAdminstrator() && !mainresource.isADUser())
                      {
                          if( NASDataGenerator.getGroups().size() != 0)
                          {
                              tempSubMenus.add(bundle.getString("group list"));
                              tempSubMenus.add(bundle.getString("delete group"));
                              tempSubMenus.add(bundle.getString("modify group member"));
                              tempSubMenus.add(bundle.getString("create new group"));
                          }
                          else
                              tempSubMenus.add(bundle.getString("create new group"));
                          if( NASDataGenerator.getVolumeNumber() >= 1)
                              tempSubMenus.add(bundle.getString("Quota"));            
                          // Same size-only comparison as in GETUSER.
                          if( subMenus.size() != tempSubMenus.size() )
                          {
                              subMenus.clear();
                              for( Iterator it = tempSubMenus.iterator(); it.hasNext(); )
                              {
                                  subMenus.add( (String) it.next() );
                              }
                              subMenusToReturn = new String[ subMenus.size() ];
                              tempSubMenus.toArray( subMenusToReturn );
                          }
                      }
                  }
                  else
                  {
                      firstTime = false;
                  }
                  if (receiveGroupData())
                  {
                    groupdataGot = true;
                    // The reported code is NASDataGenerator's, not the engine's.
                    notifyObserver(GETGROUP_MESSAGE, NASDataGenerator.getNavi_Result());
                  }
                  break;
              case GETMEMBER: //get all members for the current group
                  groupdataGot = false;
                  // One empty map per groupdata entry, indexed 0 to size-1; the loop below passes
                  // i-1 so its 1-based counter lines up with those indexes.
                  groupmemberdata = new HashMap[groupdata.size()];
                  for (int i=0;i<groupdata.size();i++)
                  {
                    groupmemberdata[i] = new HashMap();
                  }
                  for (int i=1;i<=groupdata.size();i++)
                  {
                    receiveGroupMemberData( i-1 );
                  }
                  groupdataGot = true;
                  // Reports success whatever the member calls returned.
                  notifyObserver(GETMEMBER_MESSAGE, NAVI_RESULT_SUCCESS);
                  break;
              case CREATEGROUP: //create a new group
                  groupdataGot = false;
                  // No refresh follows, so the groups map keeps its old contents until the next
                  // GETUSER.
                  sendGroup( "navi_addGroup", groupname);
                  notifyObserver(GROUP_CREATION, engine.navi_result);
                  break;
              case DELETEGROUP: //delete a group
                  groupdataGot = false;
                  sendGroup( "navi_delGroup", groupname );
                  notifyObserver(GROUP_DELETION, engine.navi_result);
                  break;
              case MODIFYGROUP_ADD: //add a member to a group
                  groupdataGot = false;
                  // An empty group name sends no request and still reports success; a null
                  // groupname throws NullPointerException here.
                  if (groupname.length()==0)
                  {
                      notifyObserver(GROUP_MODIFICATION, NAVI_RESULT_SUCCESS);
                      break;
                  }
                  sendGroup( "navi_addMember",groupname, username );
                  groupdataGot = true;
                  notifyObserver(GROUP_MODIFICATION, engine.navi_result);
                  break;
              case MODIFYGROUP_REMOVE: //remove a member from a group
                  groupdataGot = false;
                  // Unlike the add case, there is no empty-name check, so the request is sent as
                  // given.
                  sendGroup( "navi_delMember", groupname, username );
                  notifyObserver(GROUP_MODIFICATION, engine.navi_result);
                  groupdataGot = true;
                  break;
        
            } //switch                            
        }
        //return a new instance depends on the name
        private javax.swing.JPanel createPanel( String name )
        {
            // Matches the menu label against the same bundle keys run() used to build it. Each
            // branch drops every existing observer before registering the new panel, so only the
            // newest panel receives notifications. A name with no match returns null and leaves
            // the observers as they were.
            if( name.equals( bundle.getString("user list") ) )
            {
                UserList panel =  new UserList( this );  
                this.deleteObservers();
                this.addObserver( panel );
                return panel;
            }
            else if( name.equals( bundle.getString("delete user") ) )
            {
                DeleteUser panel =  new DeleteUser( this );    
                this.deleteObservers();
                this.addObserver( panel );
                return panel;
            }
            else if( name.equals( bundle.getString("create new user") ) )
            {
                CreateNewUser panel =  new CreateNewUser( this );
                this.deleteObservers();
                this.addObserver( panel );
                return panel;
            }
            else if( name.equals( bundle.getString("modify user") ) )
            {
                ModifyUser panel =  new ModifyUser( this );
                this.deleteObservers();
                this.addObserver( panel );
                return panel;
            }
            else if( name.equals( bundle.getString("group list") ) )
            {
                GroupList panel =  new GroupList( this ); 
                this.deleteObservers();
                this.addObserver( panel );
                return panel;
            }
            else if( name.equals( bundle.getString("delete group") ) )
            {
                DeleteGroup panel =  new DeleteGroup( this ); 
                this.deleteObservers();
                this.addObserver( panel );
                return panel;
            }
            else if( name.equals( bundle.getString("modify group member") ) )
            {
                ModifyGroupMember panel =  new ModifyGroupMember( this );
                this.deleteObservers();
                this.addObserver( panel );
                return panel;
            }
            else if( name.equals( bundle.getString("create new group") ) )
            {
                CreateNewGroup panel =  new CreateNewGroup( this ); 
                this.deleteObservers();
                this.addObserver( panel );
                return panel;
            }            
            return null;            
        }
}
