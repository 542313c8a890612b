/*
 * Swing panel that lists the NAS user accounts, shows the group of the selected account and
 * deletes it after the user confirms. UserData supplies the user map and the group membership
 * lists, and it notifies this Observer through update(). A GETMEMBER_SUCCESS notification rebuilds
 * the user-to-group table in mapUsertoGroup(), which then repopulates the list through
 * updateList(). A deletion runs UserData on a worker thread behind a busy dialog, and each
 * deletion notification calls userdata.init() again. The next GETMEMBER_SUCCESS then reports the
 * outcome in the status line. A single Timer field is shared by the status-text dot animation and
 * the delayed list refresh, and each new use cancels the previous Timer.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.commonUI.MercuryListPaneListener;
import com.alderia.smartNavi.commonUI.MercuryScrollPane;
import com.alderia.smartNavi.commonUI.SmartObject;
import com.alderia.smartNavi.dialog.BusyDialog;
import com.alderia.smartNavi.dialog.NaviDialog;
import com.alderia.smartNavi.plugin.SubpluginInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class DeleteUser extends javax.swing.JPanel implements SubpluginInterface, Observer
{

    /**
     * Maps the position strings "1", "2", ... to user names and is re-read from UserData before
     * use; updateList() looks up every key from 1 to the map's size, so the keys must run without
     * gaps.
     */
    private HashMap					result;
    private String					username;
    /**
     * Shared by showProgress() and the "Refresh List" action; replacing it always cancels the old
     * Timer first, so starting a refresh stops any running dot animation.
     */
    private Timer					timer	= new Timer();
    /**
     * Animation step that the progress TimerTask reads and advances on the Timer's own thread;
     * showProgress() resets it to 0 for each new message.
     */
    int								counter	= 0;
    private UserData				userdata;
    private final int				WIDTH			= 80;
    private final int				HEIGHT			= 88;
    private final int				VISIBLE_COUNT	= 4;
    ResourceBundle					bundle			= ResourceBundle.getBundle( "com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle" );
    /**
     * Set by the delete worker before it runs UserData, so the following GETMEMBER_SUCCESS shows
     * the deletion outcome instead of just clearing the status line.
     */
    private boolean					afterDeletion	= false;
    /**
     * These outcome flags are set by the deletion notifications in update() and then read and
     * reset by the next GETMEMBER_SUCCESS; success is checked before failure.
     */
    private boolean					deletion_success= false;
    private boolean					deletion_fail	= false;
    private String					progressMessage;
    /**
     * Worker that performs the deletion; the busy-dialog thread starts it, so it must be assigned
     * before that thread runs.
     */
    private Thread					outterThread;
    private BusyDialog				dialog;
    /**
     * Written in update() on the notifying thread and read when the busy dialog opens, so a dialog
     * whose work finished before it became visible still gets closed.
     */
    private volatile boolean		busyDone		= false;
    /**
     * Maps a user name to its group name and is filled by mapUsertoGroup(); a selected user with
     * no entry here shows "N/A".
     */
    private Hashtable				groupOfUser;
    private int						index;
    /**
     * Name of the selected list entry; the empty string means nothing is selected, and the delete
     * action then returns at once.
     */
    private String					objectName			= "";
    private javax.swing.JButton		deleteButton;
    private javax.swing.JLabel		userInformationLabel;
    private javax.swing.JLabel		usernameCaptionLabel;
    private javax.swing.JLabel		usergroupCaptionLabel;
    private javax.swing.JPanel		messagePanel;
    private javax.swing.JPanel		infoPanel;
    private javax.swing.JPanel		contentPanel;
    private javax.swing.JPanel		buttonPanel;
    private MercuryListPane			userListPane;
    private MercuryScrollPane		listScrollPane;
    private javax.swing.JLabel		status;
    private javax.swing.JLabel		usergroupLabel;
    private javax.swing.JLabel		usernameLabel;

    public DeleteUser( final UserData userdata )
    {
        this.userdata = userdata;

        initComponents();

        // button look depends on the OS type reported by the main resource
        int os_type = userdata.getMainResource().getOS();
        if( os_type == 12288 )
        {
            deleteButton.setContentAreaFilled( false );
        }
        else if( os_type == 4096 )
        {
            deleteButton.setContentAreaFilled( true );
        }

        userInformationLabel.setText( bundle.getString( "user information" ) );
        usernameCaptionLabel.setText( bundle.getString( "username" ) );
        usergroupCaptionLabel.setText( bundle.getString( "user group" ) );
        deleteButton.setText( bundle.getString( "ok" ) );

        userListPane.addComponentListener( new MercuryListPaneListener()
        {
            public void mouseDoubleClick( SmartObject smt )
            {
            }

            public void listValueChange( SmartObject smt )
            {
                // Each selection change updates the name, the icon and the group labels and
                // enables the delete button; an empty name only clears the user icon.
                objectName = smt.getName();

                if( !"".equals( objectName ) )
                {
                    deleteButton.setEnabled( true );
                    usernameLabel.setIcon( new javax.swing.ImageIcon( this.getClass().getResource( "/com/alderia/smartNavi/plugins/usermanagement/image/User_icon2.png" ) ) );
                    usernameLabel.setText( objectName );

                    // The lookup depends on groupOfUser, which mapUsertoGroup() fills, so before
                    // the first GETMEMBER_SUCCESS every selected user shows "N/A".
                    if( groupOfUser.containsKey( objectName ) )
                    {
                        usergroupLabel.setIcon( new javax.swing.ImageIcon( this.getClass().getResource( "/com/alderia/smartNavi/plugins/usermanagement/image/Group_icon2.png" ) ) );
                        usergroupLabel.setText( ( String )groupOfUser.get( objectName ) );
                    }
                    else
                    {
                        usergroupLabel.setIcon( null );
                        usergroupLabel.setText( "N/A" );
                    }

                }
                else
                {
                    usernameLabel.setIcon( null );
                }
            }

        } );

        result = userdata.getUserData();

        // Must exist before mapUsertoGroup() runs, because that method clears it and writes into
        // it.
        groupOfUser = new Hashtable();
        // When group data is already loaded, the list is built at once; otherwise only the
        // progress animation starts, and update() stops it on GETMEMBER_SUCCESS.
        if( userdata.groupdataGot == true )
        {
            deleteButton.setEnabled( true );
            result = userdata.getUserData();
            mapUsertoGroup();
            updateList();
        }
        else
        {
            new Timer();
            new TimerTask()
            {
                public void run()
                {
                    getUserdata();

                }
            };
            // Starts the dot animation, which keeps running until update() cancels the shared
            // timer.
            showProgress( bundle.getString( "Getting user info" ) );
        }

    }

    /**
     * Builds the layout: the user list sits on the left in a scroll pane 150 pixels wide, the info
     * labels are stacked in the centre, and a 27-pixel bottom row holds the status label with the
     * delete button on its right. The constructor overwrites the captions set here with bundle
     * text.
     */
    private void initComponents()
    {
        userListPane = new MercuryListPane();
        contentPanel = new javax.swing.JPanel();
        listScrollPane = new MercuryScrollPane();
        infoPanel = new javax.swing.JPanel();
        userInformationLabel = new javax.swing.JLabel();
        usernameCaptionLabel = new javax.swing.JLabel();
        usernameLabel = new javax.swing.JLabel();
        usergroupCaptionLabel = new javax.swing.JLabel();
        usergroupLabel = new javax.swing.JLabel();
        messagePanel = new javax.swing.JPanel();
        status = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();

        // Mouse clicks on the list go to userListPaneMouseClicked(), which opens the refresh
        // popup.
        userListPane.addMouseListener( new java.awt.event.MouseAdapter()
        {
            public void mouseClicked( java.awt.event.MouseEvent evt )
            {
                userListPaneMouseClicked( evt );
            }
        } );

        contentPanel.setOpaque( false );
        contentPanel.setLayout( new java.awt.BorderLayout( 15, 0 ) );

        listScrollPane.setHorizontionScrollBarDisplayed( false );
        listScrollPane.setNoBackground( true );
        listScrollPane.setPreferredSize( new java.awt.Dimension( 150, 0 ) );
        listScrollPane.setUsingBorder( false );
        listScrollPane.setVerticalScrollbarPolicy( 2 );
        listScrollPane.setView( userListPane );

        contentPanel.add( listScrollPane, java.awt.BorderLayout.WEST );

        infoPanel.setOpaque( false );
        infoPanel.setLayout( new javax.swing.BoxLayout( infoPanel, javax.swing.BoxLayout.PAGE_AXIS ) );

        userInformationLabel.setFont( new java.awt.Font( "Dialog", 1, 18 ) ); // NOI18N
        userInformationLabel.setForeground( new java.awt.Color( 255, 255, 255 ) );
        userInformationLabel.setText( "User Information :" );
        infoPanel.add( userInformationLabel );

        usernameCaptionLabel.setFont( new java.awt.Font( "Dialog", 0, 14 ) ); // NOI18N
        usernameCaptionLabel.setForeground( new java.awt.Color( 255, 255, 255 ) );
        usernameCaptionLabel.setText( "Username :" );
        infoPanel.add( usernameCaptionLabel );

        usernameLabel.setFont( new java.awt.Font( "Dialog", 0, 12 ) ); // NOI18N
        usernameLabel.setForeground( new java.awt.Color( 255, 255, 255 ) );
        infoPanel.add( usernameLabel );

        usergroupCaptionLabel.setFont( new java.awt.Font( "Dialog", 0, 14 ) ); // NOI18N
        usergroupCaptionLabel.setForeground( new java.awt.Color( 255, 255, 255 ) );
        usergroupCaptionLabel.setText( "User Group" );
        infoPanel.add( usergroupCaptionLabel );

        usergroupLabel.setFont( new java.awt.Font( "Dialog", 0, 12 ) ); // NOI18N
        usergroupLabel.setForeground( new java.awt.Color( 255, 255, 255 ) );
        usergroupLabel.setHorizontalAlignment( javax.swing.SwingConstants.LEFT );
        usergroupLabel.setVerticalAlignment( javax.swing.SwingConstants.TOP );
        infoPanel.add( usergroupLabel );

        contentPanel.add( infoPanel, java.awt.BorderLayout.CENTER );

        messagePanel.setOpaque( false );
        messagePanel.setPreferredSize( new java.awt.Dimension( 0, 27 ) );
        messagePanel.setLayout( new java.awt.BorderLayout() );

        status.setFont( new java.awt.Font( "Dialog", 0, 12 ) ); // NOI18N
        status.setForeground( new java.awt.Color( 255, 255, 255 ) );
        messagePanel.add( status, java.awt.BorderLayout.CENTER );

        buttonPanel.setOpaque( false );
        buttonPanel.setPreferredSize( new java.awt.Dimension( 110, 27 ) );
        buttonPanel.setLayout( new java.awt.FlowLayout( java.awt.FlowLayout.CENTER, 5, 0 ) );

        deleteButton.setFont( new java.awt.Font( "Dialog", 0, 12 ) ); // NOI18N
        deleteButton.setText( "Delete" );
        // The button starts disabled and is enabled once user data arrives or an entry is
        // selected.
        deleteButton.setEnabled( false );
        deleteButton.setFocusPainted( false );
        deleteButton.setMaximumSize( new java.awt.Dimension( 81, 27 ) );
        deleteButton.setPreferredSize( new java.awt.Dimension( 100, 27 ) );
        deleteButton.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                deleteButtondelete( evt );
            }
        } );
        buttonPanel.add( deleteButton );

        messagePanel.add( buttonPanel, java.awt.BorderLayout.EAST );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout( this );
        this.setLayout( layout );

        layout.setHorizontalGroup(
            layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
            .add( org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap( )
            .add( layout.createParallelGroup( org.jdesktop.layout.GroupLayout.TRAILING )
            .add( org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE )
            .add( org.jdesktop.layout.GroupLayout.LEADING, messagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE ) )
            .addContainerGap( ) )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup( org.jdesktop.layout.GroupLayout.LEADING )
            .add( org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap( )
            .add( contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE )
            .addPreferredGap( org.jdesktop.layout.LayoutStyle.RELATED )
            .add( messagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE )
            .addContainerGap( ) )
        );
    }

    /**
     * Does nothing unless an entry is selected. After a YES in the confirmation, the busy dialog
     * is opened on its own thread, and that thread starts the deletion worker.
     */
    private void deleteButtondelete( java.awt.event.ActionEvent evt )
    {
        status.setText( null );
        if( "".equals( objectName ) )
            return;
        int option = NaviDialog.showConfirmDialog();

        if( option == JOptionPane.YES_OPTION )
        {
            // Shows the busy dialog and starts outterThread before calling setVisible, so the
            // deletion work begins before the dialog is displayed.
            Thread innerThread = new Thread( new Runnable()
            {

                public void run()
                {
                    dialog = NaviDialog.showBusyDialog( userdata.getMainResource(), true );
                    dialog.pack();
                    // If the work finished before the window opened, update() found the dialog not
                    // yet showing and skipped it; this listener closes it once it opens.
                    dialog.addWindowListener( new WindowAdapter()
                    {
                        public void windowOpened( WindowEvent e )
                        {
                            if( busyDone )
                                e.getWindow().dispose();
                        }
                    } );
                    // outterThread is assigned below, before innerThread.start(), so the field is
                    // set by the time this line runs.
                    outterThread.start();
                    dialog.setVisible( true );
                }

            } );

            outterThread = new Thread( new Runnable()
            {

                public void run()
                {
                    // The selected name must be stored in UserData before run() so the request
                    // acts on that user.
                    userdata.setUsername( objectName );
                    // request type 2: delete the selected user
                    userdata.trigger = userdata.DELETEUSER;
                    showProgress( bundle.getString( "Deleting User" ) );
                    // Set before run() so that whichever GETMEMBER_SUCCESS follows the deletion
                    // shows its result.
                    afterDeletion = true;
                    // Runs the request on this worker thread; the result comes back through
                    // update() as a deletion notification.
                    userdata.run();

                }

            } );

            // Clears any true value left from an earlier deletion, so the new dialog is not closed
            // the moment it opens.
            busyDone = false;
            innerThread.start();
        }

    }

    /**
     * A Ctrl+left click or any right click opens a popup with one "Refresh List" item.
     */
    private void userListPaneMouseClicked( java.awt.event.MouseEvent evt )
    {
        boolean isCorrectPressed = evt.isControlDown() & ( evt.getButton() == java.awt.event.MouseEvent.BUTTON1 );
        isCorrectPressed |= evt.getButton() == java.awt.event.MouseEvent.BUTTON3;
        if( isCorrectPressed )
        {
            JPopupMenu menu = new JPopupMenu();

            JMenuItem menuItem = new JMenuItem( bundle.getString( "Refresh List" ) );
            menuItem.addActionListener( new ActionListener()
            {

                public void actionPerformed( ActionEvent e )
                {
                    // Replacing the shared timer also stops any progress animation that is still
                    // running.
                    if( timer != null )
                        timer.cancel();
                    timer = new Timer();
                    TimerTask task = new TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            reflashList();
                        }
                        
                    };
                    
                    // After a 100 ms delay, reflashList() runs on the Timer's thread, not on the
                    // Swing event thread.
                    timer.schedule( task, 100 );
                }

            } );

            menu.add( menuItem );

            menu.show( evt.getComponent(), evt.getX(), evt.getY() );
        }
    }

    private void getUserdata()
    {
        userdata.init();
    }

    public void refreshUI()
    {

    }

    /**
     * Disables deletion and restarts the progress animation, then asks UserData to reload without
     * delay; the GETMEMBER_SUCCESS that follows rebuilds the list and enables the button again.
     */
    private void reflashList()
    {
        deleteButton.setEnabled( false );
        showProgress( bundle.getString( "Getting user info" ) );
        userdata.initImmediately();
    }

    private void getResult()
    {

    }

    /**
     * Starts a fresh Timer that animates the status text every 500 ms after a 100 ms delay,
     * cycling 1, 3 and 5 dots: counter 0 shows "text.", 1 shows "text...", 2 shows "text.....", 3
     * shows "text." again. The Timer held before is cancelled here; update() cancels the one
     * currently stored.
     */
    private void showProgress( String progress )
    {
        progressMessage = progress;
        counter = 0;
        if( timer != null )
            timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask()
        {
            public void run()
            {
                switch( counter % 3 )
                {
                case 0:
                    status.setText( progressMessage + "." );
                    break;
                case 1:
                    status.setText( progressMessage + "..." );
                    break;
                case 2:
                    status.setText( progressMessage + "....." );
                    break;
                default:
                    break;
                }
                counter++;

            }
        };
        timer.schedule( task, 100, 500 );
    }

    /**
     * Sorted user names shown in the list, rebuilt from scratch by each updateList() call.
     */
    List	userModel	= new ArrayList();

    /**
     * Rebuilds the list from the user map, leaving out built-in accounts. It sorts the names, puts
     * the logged-in user first and selects that entry, or hides the detail labels when there are
     * too few users.
     */
    private void updateList()
    {

        userListPane.clear();

        userModel.clear();

        result = userdata.getUserData();

        boolean isGuest = false;

        boolean isVessRAID = userdata.getMainResource().getNASData().isChannelVessRAID();

        // Keys start at "1", so i runs from 1 to size inclusive; a missing key would make get()
        // return null.
        for( int i = 1; i <= result.size(); i++ )
        {
            String username = result.get( String.valueOf( i ) ).toString();
            // "guest" is matched without regard to case.
            isGuest = username.equalsIgnoreCase( "guest" );

            // "Admin" is left out only on the models checked here; on other models it stays in the
            // list.
            if( "Admin".equalsIgnoreCase( username ) &&
                    ( userdata.getMainResource().getNASData().is4600() ||
                            userdata.getMainResource().getNASData().is4300() ||
                            userdata.getMainResource().getNASData().is2300() ) )
                continue;

            if( "Administrator".equalsIgnoreCase( username ) || isGuest )
            {
                continue;
            }

            userModel.add( result.get( String.valueOf( i ) ) );

        }

        usernameLabel.setText( null );
        usergroupLabel.setText( null );

        // Sorting needs the values to be mutually comparable; they are cast to String below. For
        // example, with names [carl, admin2, bob] and logged-in user carl, the sort gives [admin2,
        // bob, carl] and the move gives [carl, admin2, bob].
        Collections.sort( userModel );
        if( userModel.contains( userdata.getMainResource().getUsername() ) )
        {
            int index = userModel.indexOf( userdata.getMainResource().getUsername() );
            userModel.remove( index );
            userModel.add( 0, userdata.getMainResource().getUsername() );
        }

        for( int i = 0; i < userModel.size(); i++ )
        {
            String userName = ( String )userModel.get( i );
            userListPane.addComponent( UserData.getSmartObject( userName, userdata.getMainResource() ) );
        }

        System.out.println( "result : " + result );

        // The threshold counts the raw map, including the filtered accounts. For example, 2
        // entries on a non-VessRAID device show "No User", while 3 entries show the details even
        // if only 1 of them survives filtering. On VessRAID, a single entry is enough.
        if( result.size() > 2 || ( isVessRAID && result.size() > 0 ) )
        {
            usernameLabel.setVisible( true );
            usergroupCaptionLabel.setVisible( true );
            usergroupLabel.setVisible( true );
            usernameCaptionLabel.setText( bundle.getString( "username" ) );
            deleteButton.setEnabled( true );

            if( !userModel.isEmpty() )
            {
                // Selects the first entry, which is the logged-in user when present, and the list
                // listener then fills the detail labels.
                userListPane.SelectedSmartObject( ( String )userModel.get( 0 ) );
            }

        }
        else
        {
            usernameLabel.setVisible( false );
            usergroupCaptionLabel.setVisible( false );
            usergroupLabel.setVisible( false );
            deleteButton.setEnabled( false );

            usernameCaptionLabel.setText( bundle.getString( "No User" ) );

        }

    }

    /**
     * Handles the UserData notifications by their string value: member data arrival, deletion
     * outcome, timeout and logout.
     */
    public void update( Observable obj, Object arg )
    {
        String notification = arg.toString();
        if( notification.equals( "userinfo" ) )
        {

        }
        else if( notification.equals( "GETMEMBER_SUCCESS" ) )
        {
            // Stops the dot animation before a final status message is written, so the timer
            // thread cannot overwrite it afterwards.
            if( timer != null )
                timer.cancel();
            busyDone = true;
            // Only a dialog that is already showing is closed here; one that has not opened yet is
            // closed by its windowOpened listener through busyDone.
            if( dialog != null && dialog.isShowing() )
                dialog.dispose();
            // If both outcome flags are false after a deletion, the status stays empty because it
            // was cleared when the delete started.
            if( afterDeletion )
            {
                if(deletion_success==true)
                {
                    status.setText( bundle.getString( "User Deleted" ) );
                    deletion_success = false;
                }
                else if(deletion_fail==true)
                {
                    status.setText( bundle.getString( "User Deletion Fail" ) );
                    deletion_fail= false;
                }
                afterDeletion = false;
            }
            else
                status.setText( null );
            deleteButton.setEnabled( true );

            // Reloads the users and groups; mapUsertoGroup() ends by calling updateList(), so the
            // visible list is rebuilt on every member-data arrival.
            groupOfUser = new Hashtable();
            result = userdata.getUserData();

            mapUsertoGroup();
        }
        else if( notification.equals( "USER DELETION_SUCCESS" ) )
        {
            // The outcome is only recorded here; it is shown after init() leads to the next
            // GETMEMBER_SUCCESS.
            deletion_success= true;
            userdata.init();
        }
        else if( notification.equals( "USER DELETION_FAIL" ) )
        {
            deletion_fail= true;
            userdata.init();
        }
        else if( notification.equals( "Timeout" ) )
        {
            // Disables deletion until fresh member data arrives again.
            if( timer != null )
                timer.cancel();
            deleteButton.setEnabled( false );
            status.setText( "Nas connection lost" );
        }
        else if( notification.equals( "logout" ) )
        {
            // No null check is needed because timer is set when the field is created and is only
            // ever replaced by a new Timer.
            timer.cancel();
            status.setText( null );
            if( dialog != null )
                dialog.dispose();
        }
    }

    /**
     * Inverts the group membership list into groupOfUser. Each list element is a map whose "group"
     * key holds the group name and whose other values are member names. For example, {group=staff,
     * 1=u1, 2=u2} gives u1→staff and u2→staff. Elements without a "group" key are skipped.
     */
    private void mapUsertoGroup()
    {
        groupOfUser.clear();
        List memberList = userdata.getGroupMemberData();
        String key = null;
        String group_name = null;
        Iterator it = memberList.listIterator();
        HashMap memberMap = null;
        while( it.hasNext() )
        {
            memberMap = ( HashMap )it.next();
            group_name = ( String )memberMap.get( "group" );
            if( group_name != null )
            {
                Iterator it2 = memberMap.keySet().iterator();

                while( it2.hasNext() )
                {
                    key = ( String )it2.next();
                    if( !key.equals( "group" ) )
                    {
                        // A user who appears in several groups keeps the group processed last, so
                        // the result depends on the list order and the HashMap's key order.
                        groupOfUser.put( memberMap.get( key ), group_name );
                    }
                }
            }
        }
        // Also rebuilds the list, so callers do not call updateList() themselves.
        updateList();
    }

    /**
     * Returns the empty string for any name.
     */
    public String getProperty( String name )
    {
        return "";
    }

    /**
     * Fixed identifier for this subplugin; it also overrides Component.getName(), so the panel
     * reports this name.
     */
    public String getName()
    {

        return "Delete_User";
    }

    /**
     * Accepts every action code without doing anything.
     */
    public boolean DispatchEvent( int action )
    {
        return true;
    }

}
