/*
 * Starts the whole program with only the user management plug-in listed and drives its Swing pages
 * against a NasServer box seeded from a copied properties file. start() saves the plug-in list and
 * config file, launches Main and waits for the box to appear in the device tree; stop() stops the
 * server and restores or deletes both files. Each test logs in with login(), reaches a page with
 * open(), fills private fields through type(), click() and select(), then checks the page's labels
 * and the server's state, read under a lock on box.state. All tests share one Main and one server,
 * so users and groups a test seeds stay for later tests unless it removes them.
 */
package com.alderia.smartNavi.plugins.usermanagement;

import static org.junit.Assert.*;
import static testsupport.Ui.find;

import com.alderia.smartNavi.commonUI.MercuryListPane;
import com.alderia.smartNavi.db.SmartDB;
import com.alderia.smartNavi.nas.NASData;
import com.alderia.smartNavi.plugin.MainResource;
import com.alderia.smartNavi.plugin.PluginUtil;
import com.alderia.smartNavi2.Main;
import com.alderia.smartNavi2.deviceTree.DeviceTree;
import com.alderia.smartNavi2.uiComponent.PanelCenter;
import com.alderia.smartNavi2.uiComponent.PanelLogin;
import com.alderia.smartNavi2.uiComponent.PanelPlugins;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.nas.NasServer;
import testsupport.Ui;

/** The user management plug-in from the program's start against the stand-in VESSRAID box. */
public class UserManagementTest {

    /**
     * Sub-menu names passed to open() and message keys passed to shows() are looked up here, so
     * the expected text matches whatever locale the bundle resolves to.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("com.alderia.smartNavi.plugins.usermanagement.resource.MainBundle");
    /**
     * Resolved against user.dir, the program's working directory; LIST and CFG are files the
     * program reads at start and the test overwrites.
     */
    static final Path DIR = Paths.get(System.getProperty("user.dir")), LIST = DIR.resolve("plugin/plugin.list"), CFG = DIR.resolve("db/config.cfg");
    /**
     * Original bytes of LIST and CFG, or null when the file was absent, so stop() can tell whether
     * to restore or delete it.
     */
    static byte[] list, cfg;
    static Path seed;
    static NasServer box;
    static Main main;
    /**
     * The box's device tree object, taken once in start() and reused by login() and by the
     * stored-password check.
     */
    static NASData nas;

    @BeforeClass
    public static void start() throws Exception {
        // The parent directory must exist before LIST is written; createDirectories does nothing
        // if it already does.
        Files.createDirectories(LIST.getParent());
        list = Files.exists(LIST) ? Files.readAllBytes(LIST) : null;
        cfg = Files.exists(CFG) ? Files.readAllBytes(CFG) : null;
        // The list gets a single entry naming the plug-in class, so it is the only plug-in the
        // program loads.
        Files.write(LIST, Arrays.asList("x;" + UserManagement.class.getName() + ";UserManagement.jar"));
        seed = Files.createTempFile("vessraid", ".properties");
        // Copies the seed from under the basedir property line by line, keeping each line except
        // one starting with "root=", whose value is emptied.
        Files.write(seed, Files.readAllLines(Paths.get(System.getProperty("basedir"), "stubs/nas/vessraid.properties")).stream()
                .map(l -> l.startsWith("root=") ? "root=" : l).collect(Collectors.toList()));
        box = NasServer.start(seed.toFile(), 443, 80);
        // no default box: the program's start would log in to it while this test logs in
        SmartDB.getInstance().setDefaultNasMAC("");
        // Main is built on the event thread; invokeAndWait returns only after that, so main is set
        // before the next line polls it.
        SwingUtilities.invokeAndWait(() -> main = new Main());
        assertTrue("the program's start ended", Ui.waitFor(() -> Ui.started(main), 30));
        JTree tree = Ui.find(Ui.find(main, DeviceTree.class), JTree.class);
        // The box shows up in the tree after start-up, so the test polls for a node whose user
        // object is NASData.
        assertTrue("the box is found", Ui.waitFor(() -> Ui.node(tree, NASData.class) != null));
        nas = (NASData) Ui.node(tree, NASData.class).getUserObject();
    }

    @AfterClass
    public static void stop() throws Exception {
        box.stop();
        Files.delete(seed);
        for (Path p : new Path[] {LIST, CFG}) {
            // Identity comparison works because the array holds the very Path objects LIST and
            // CFG.
            byte[] b = p == LIST ? list : cfg;
            if (b == null) Files.deleteIfExists(p); else Files.write(p, b);
        }
    }

    /** Logs in on the login panel; the program then opens the plug-in's first page, loaded from the box. */
    static void login(String user, String password) throws Exception {
        PanelCenter center = Ui.find(main, PanelCenter.class);
        // Clearing the page on screen means the wait below can only be satisfied by the page this
        // login opens, not one left by an earlier test.
        center.clearSubMenuOnScreen();
        SwingUtilities.invokeAndWait(() -> Ui.find(main, DeviceTree.class).configUser(nas, false));
        PanelLogin panel = PanelLogin.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            Ui.find(panel, JPasswordField.class).setText(password);
            // An exact class match picks the plain name field; JPasswordField extends JTextField
            // and would also match an instanceof search.
            find(panel, JTextField.class, f -> f.getClass() == JTextField.class).setText(user);
        });
        assertTrue("login " + user, panel.doLogin());
        // The page shown after login, whichever it is, must list the user just logged in; for
        // admin it is the user list, for bob a ModifyUser page.
        assertTrue(Ui.waitFor(() -> {
            MercuryListPane users = center.getSubMenuOnScreen() == null ? null : Ui.find((Component) center.getSubMenuOnScreen(), MercuryListPane.class);
            return users != null && users.getComponent(user) != null;
        }));
    }

    /** Clicks the sub-item in the program's bar, scrolling the bar as needed, and returns the page it shows. */
    static <T> T open(String submenu, Class<T> type) throws Exception {
        PanelCenter center = Ui.find(main, PanelCenter.class);
        // Kept so the wait at the end needs a new page object, not the one already showing.
        Object before = center.getSubMenuOnScreen();
        PanelPlugins bar = Ui.find(center, PanelPlugins.class);
        // on the event thread, where each new layout of the bar is whole
        SwingUtilities.invokeAndWait(() -> {
            JToggleButton item;
            // When the item's button is not in the bar, the EAST button scrolls right and the
            // search repeats; a disabled EAST button means the end was reached without finding it,
            // and the assertion fails.
            while ((item = find(bar, JToggleButton.class, b -> B.getString(submenu).equals(b.getName()))) == null) {
                AbstractButton right = (AbstractButton) ((BorderLayout) bar.getLayout()).getLayoutComponent(BorderLayout.EAST);
                assertTrue(submenu + " in the bar", right.isEnabled());
                right.doClick();
            }
            // Queued rather than run here, so the click is handled in its own event after this
            // block returns and invokeAndWait does not wait on it.
            SwingUtilities.invokeLater(item::doClick);
        });
        assertTrue(submenu, Ui.waitFor(() -> center.getSubMenuOnScreen() != before && type.isInstance(center.getSubMenuOnScreen())));
        return type.cast(center.getSubMenuOnScreen());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object page, String name) {
        try {
            // Only fields declared by the page's own class are found, not inherited ones; a
            // missing name becomes an AssertionError so the test fails instead of erroring.
            Field f = page.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked, so a field of the wrong type surfaces as ClassCastException
            // at the caller's assignment.
            return (T) f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the text as the keyboard would: the page's key listeners see it. */
    static void type(Object page, String name, String text) throws Exception {
        JTextField f = field(page, name);
        SwingUtilities.invokeAndWait(() -> {
            f.setText(text);
            // setText alone fires no key events; calling keyReleased on each listener runs the
            // page's validation. The event carries no key or char, so listeners can only react to
            // the text, and the field's document may still shorten or reject it.
            for (KeyListener l : f.getKeyListeners()) l.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED));
        });
    }

    static void click(Object page, String name) throws Exception {
        AbstractButton b = field(page, name);
        // Pages enable buttons only after validation, so the click waits for that.
        assertTrue(name + " enabled", Ui.waitFor(b::isEnabled));
        // invokeLater keeps the test thread free when the click opens a modal dialog, which
        // Ui.answer then answers.
        SwingUtilities.invokeLater(b::doClick);
    }

    static void select(Object page, String pane, String item) throws Exception {
        MercuryListPane p = field(page, pane);
        // Lists are filled from the box after the page opens, so the entry is awaited before it is
        // selected.
        assertTrue(item, Ui.waitFor(() -> p.getComponent(item) != null));
        SwingUtilities.invokeAndWait(() -> p.SelectedSmartObject(item));
    }

    static void showsText(Object page, String label, String text) throws Exception {
        JLabel l = field(page, label);
        // A containment test, so a label holding extra text around the message still passes; the
        // failure shows the text found.
        if (!Ui.waitFor(() -> l.getText() != null && l.getText().contains(text))) fail(text + ", shows " + l.getText());
    }

    static void shows(Object page, String label, String key) throws Exception {
        showsText(page, label, B.getString(key));
    }

    /**
     * Every read and write of the server's state by the tests goes through this lock on box.state.
     */
    static <T> T onBox(Supplier<T> s) {
        synchronized (box.state) {
            return s.get();
        }
    }

    /**
     * Null when the box has no such user, which refused entries rely on to prove nothing reached
     * the box.
     */
    static String password(String user) {
        return onBox(() -> box.state.users.get(user));
    }

    static List<String> members(String group) {
        // Returns a copy, so later changes on the box don't alter what the caller compares; null
        // when the group is absent.
        return onBox(() -> box.state.groups.containsKey(group) ? new ArrayList<>(box.state.groups.get(group)) : null);
    }

    static void seedUser(String user, String group) {
        onBox(() -> {
            box.state.users.put(user, user + "1234");
            // The password is the name plus "1234", e.g. "gina1234"; a missing group is created.
            // The add result is returned only to fit Supplier.
            return group == null ? null : box.state.groups.computeIfAbsent(group, g -> new ArrayList<>()).add(user);
        });
    }

    @Test
    public void listsTheBoxsUsersAndGroups() throws Exception {
        login("admin", "admin");
        UserList users = (UserList) Ui.find(main, PanelCenter.class).getSubMenuOnScreen();
        select(users, "userListPane", "alice");
        showsText(users, "usergroupLabel", "staff");
        GroupList groups = open("group list", GroupList.class);
        select(groups, "groupListPane", "staff");
        // The seed holds alice and bob in staff; the page joins member names with a comma and a
        // space.
        showsText(groups, "userNameListLB", "alice, bob");
    }

    @Test
    public void createsAUser() throws Exception {
        login("admin", "admin");
        CreateNewUser page = open("create new user", CreateNewUser.class);
        enter(page, "carl", "carl1234", "carl1234");
        // Answers the confirmation dialog the create click opens.
        Ui.answer(JOptionPane.YES_OPTION);
        shows(page, "messageLB", "User created successfully");
        assertEquals("carl1234", password("carl"));
    }

    static void enter(CreateNewUser page, String user, String password, String confirm) throws Exception {
        type(page, "usernameField", user);
        type(page, "passwordField", password);
        type(page, "confirmField", confirm);
        click(page, "createButton");
    }

    /** A refused entry shows the program's message and sends nothing. */
    static void refused(CreateNewUser page, String user, String password, String key) throws Exception {
        enter(page, user, password, password);
        shows(page, "messageLB", key);
        assertNull(password(user));
    }

    @Test
    public void theNameRulesRefuseBadNames() throws Exception {
        login("admin", "admin");
        CreateNewUser page = open("create new user", CreateNewUser.class);
        // Password fields are filled first, so each later refusal can only come from the name.
        type(page, "passwordField", "dora1234");
        type(page, "confirmField", "dora1234");
        type(page, "usernameField", ".dora");
        shows(page, "messageLB", "First letter must be a character[a-z or A-Z]");
        // A name starting with a dot is refused while typing, before any click.
        assertFalse(((AbstractButton) field(page, "createButton")).isEnabled());
        refused(page, "dora.", "dora1234", "The last character of username cannot be a dot");
        refused(page, "do-ra", "dora1234", "Please use A-Z and 0-9 and _ in Username");
        // The seed holds alice, so the existing-name check ignores case.
        refused(page, "Alice", "dora1234", "User already exists");
        refused(page, "guest", "dora1234", "Account Creation Fail");
        // Seventeen letters, one over the limit, leave the field empty.
        type(page, "usernameField", "abcdefghijklmnopq");
        assertEquals("over 16 characters", "", ((JTextField) field(page, "usernameField")).getText());
    }

    @Test
    public void thePasswordRulesRefuseBadPasswords() throws Exception {
        login("admin", "admin");
        CreateNewUser page = open("create new user", CreateNewUser.class);
        refused(page, "dora", "dora-123", "Please use A-Z and 0-9 in Password");
        refused(page, "dora", "dora 123", "You typed a space which is not allowed");
        enter(page, "dora", "dora1234", "dora4321");
        shows(page, "messageLB", "password doesn't match");
        // All three fields are retyped so only the password length keeps the button disabled;
        // "abc" is 3 characters.
        type(page, "usernameField", "dora");
        type(page, "passwordField", "abc");
        type(page, "confirmField", "abc");
        assertFalse("under 4 characters", ((AbstractButton) field(page, "createButton")).isEnabled());
        type(page, "passwordField", "abcdefghijklmnopq");
        assertEquals("over 16 characters", "", ((JTextField) field(page, "passwordField")).getText());
        assertNull(password("dora"));
    }

    @Test
    public void noUserIsAddedToABoxHolding512() throws Exception {
        onBox(() -> {
            // Adds names u<i> from the current count up to 511; with 5 users that adds u5 through
            // u511, giving exactly 512.
            for (int i = box.state.users.size(); i < 512; i++) box.state.users.put("u" + i, "pw");
            return null;
        });
        try {
            login("admin", "admin");
            refused(open("create new user", CreateNewUser.class), "ella", "ella1234", "UserExceed");
        } finally {
            // In finally, so the added names are removed even on failure and later tests see the
            // usual count.
            onBox(() -> box.state.users.keySet().removeIf(u -> u.matches("u\\d+")));
        }
    }

    @Test
    public void deletesAUserAndReportsWhatTheBoxRefuses() throws Exception {
        seedUser("gina", null);
        login("admin", "admin");
        DeleteUser page = open("delete user", DeleteUser.class);
        select(page, "userListPane", "gina");
        click(page, "deleteButton");
        Ui.answer(JOptionPane.YES_OPTION);
        shows(page, "status", "User Deleted");
        assertNull(password("gina"));
        // The box refuses to delete admin; the page reports this and admin's password is
        // unchanged.
        select(page, "userListPane", "admin");
        click(page, "deleteButton");
        Ui.answer(JOptionPane.YES_OPTION);
        shows(page, "status", "User Deletion Fail");
        assertEquals("admin", password("admin"));
    }

    @Test
    public void adminChangesAUsersPassword() throws Exception {
        login("admin", "admin");
        ModifyUser page = open("modify user", ModifyUser.class);
        select(page, "userListPane", "alice");
        type(page, "newPasswordField", "alice999");
        type(page, "confirmField", "alice999");
        click(page, "modifyButton");
        shows(page, "status", "Modification succeed");
        assertEquals("alice999", password("alice"));
    }

    static void change(ModifyUser page, String old, String password) throws Exception {
        type(page, "oldPasswordField", old);
        type(page, "newPasswordField", password);
        type(page, "confirmField", password);
        click(page, "modifyButton");
    }

    /** the form's separators in a password reach the box as typed */
    @Test
    public void aPasswordWithAnAmpersandEqualsAndPercentLogsIn() throws Exception {
        // "&", "=" and "%" separate or escape fields in form-encoded bodies; login succeeding
        // shows each reached the box as typed.
        onBox(() -> box.state.users.put("bob", "b&b=1%"));
        login("bob", "b&b=1%");
    }

    @Test
    public void aUserChangesHisOwnPasswordAndTheStoredLoginFollows() throws Exception {
        onBox(() -> box.state.users.put("bob", "bob123"));
        login("bob", "bob123");
        // Logged in as bob, the first page shown is ModifyUser.
        ModifyUser page = (ModifyUser) Ui.find(main, PanelCenter.class).getSubMenuOnScreen();
        change(page, "wrong1", "bob456");
        shows(page, "status", "Old password wrong");
        change(page, "bob123", "bob456");
        shows(page, "status", "Modification succeed");
        assertEquals("bob456", password("bob"));
        MainResource mr = MainResource.getInstance();
        // The new password must reach both MainResource and SmartDB, stored under the box's MAC.
        assertEquals("bob456", mr.getPassword());
        assertEquals("bob456", mr.getSmartDB().getPassword(nas.getMAC()));
    }

    @Test
    public void createsAGroupWithMembers() throws Exception {
        seedUser("hank", null);
        login("admin", "admin");
        CreateNewGroup page = open("create new group", CreateNewGroup.class);
        type(page, "groupnameTextField", "crew");
        select(page, "leftListPane", "hank");
        // Moves hank from the left list into the new group.
        click(page, "selectButton");
        click(page, "okButton");
        shows(page, "status", "Group created");
        assertTrue(Ui.waitFor(() -> Arrays.asList("hank").equals(members("crew"))));
    }

    @Test
    public void deletesOnlyAGroupWithoutMembers() throws Exception {
        seedUser("ivan", "busy");
        onBox(() -> box.state.groups.put("idle", new ArrayList<>()));
        login("admin", "admin");
        DeleteGroup page = open("delete group", DeleteGroup.class);
        select(page, "groupListPane", "busy");
        click(page, "deleteButton");
        // Ui.answer returns the dialog's message, compared with the bundle's text.
        assertEquals(B.getString("Please delete users first"), Ui.answer(JOptionPane.OK_OPTION));
        assertNotNull(members("busy"));
        select(page, "groupListPane", "idle");
        click(page, "deleteButton");
        Ui.answer(JOptionPane.YES_OPTION);
        shows(page, "status", "Group Deleted");
        assertNull(members("idle"));
    }

    @Test
    public void changesAGroupsMembers() throws Exception {
        seedUser("jack", "team");
        seedUser("kate", "band");
        login("admin", "admin");
        ModifyGroupMember page = open("modify group member", ModifyGroupMember.class);
        select(page, "groupListPane", "team");
        // Moving jack from the right list takes him out of team.
        select(page, "rightListPane", "jack");
        click(page, "selectButton");
        select(page, "leftListPane", "kate");
        click(page, "selectButton");
        // Choosing kate, who is in band, brings up a dialog to confirm moving her.
        assertNotNull("kate is in another group", Ui.answer(JOptionPane.YES_OPTION));
        click(page, "modifyButton");
        // After the change team holds only kate and band is left empty.
        assertTrue(Ui.waitFor(() -> Arrays.asList("kate").equals(members("team")) && members("band").isEmpty()));
        shows(page, "status", "Member modification succeed");
    }

    /** A second change to the same group, made without choosing the group again, is sent as it is made. */
    @Test
    public void changesTheSameGroupTwice() throws Exception {
        seedUser("liam", "duo");
        seedUser("mia", null);
        login("admin", "admin");
        ModifyGroupMember page = open("modify group member", ModifyGroupMember.class);
        select(page, "groupListPane", "duo");
        select(page, "leftListPane", "mia");
        click(page, "selectButton");
        MercuryListPane right = field(page, "rightListPane");
        assertTrue(Ui.waitFor(() -> right.getComponent("mia") != null));
        // The entry object is kept so the wait below can tell the list was rebuilt from the box,
        // not just left as it was.
        Object before = right.getComponent("mia");
        click(page, "modifyButton");
        assertTrue(Ui.waitFor(() -> Arrays.asList("liam", "mia").equals(members("duo"))));
        assertTrue("the members are read again", Ui.waitFor(() -> right.getComponent("mia") != null && right.getComponent("mia") != before));
        // Removes mia again without choosing the group anew; the box must then hold only liam.
        select(page, "rightListPane", "mia");
        click(page, "selectButton");
        click(page, "modifyButton");
        assertTrue(Ui.waitFor(() -> Arrays.asList("liam").equals(members("duo"))));
    }

    /** A VESSRAID box gets no Quota item in the bar; the page is the plug-in's Quota sub-menu. */
    @Test
    public void setsLimitedAndUnlimitedQuotaWithinTheVolumeSize() throws Exception {
        login("admin", "admin");
        // A separate plug-in instance, set up directly rather than through the bar.
        UserManagement plugin = (UserManagement) PluginUtil.getDefault().loadComponent(UserManagement.class.getName());
        plugin.init(MainResource.getInstance());
        plugin.start();
        assertFalse(Arrays.stream(plugin.getSubitems()).anyMatch(o -> B.getString("Quota").equals(o.getName())));
        // alice is selected on this instance's user list before its Quota page is fetched.
        select(plugin.getSubmenuPanel(B.getString("user list")), "userListPane", "alice");
        QuotaSetting page = (QuotaSetting) plugin.getSubmenuPanel(B.getString("Quota"));
        JTextField limit = field(page, "lqTextField");
        // The field's document becomes a TextFieldFilter once the volume size has been read.
        assertTrue("the volume's size is read", Ui.waitFor(() -> limit.getDocument() instanceof TextFieldFilter));
        MercuryListPane accounts = field(page, "accountListPane");
        JLabel used = field(page, "usedLabel"), quota = field(page, "quotaLabel");
        assertTrue(Ui.waitFor(() -> {
            // Selected again on each poll, since the list may be reloaded before the figures from
            // the seed appear.
            accounts.SelectedSmartObject("alice");
            return "200MB".equals(used.getText()) && "1024MB".equals(quota.getText());
        }));
        // 930 GB is 930 × 1024 = 952320 MB, so 952321 is one over and the field empties.
        type(page, "lqTextField", "952321");
        assertEquals("over the volume's 930 GB", "", limit.getText());
        type(page, "lqTextField", "2048");
        click(page, "okButton");
        shows(page, "statusLabel", "Succeed");
        // The box stores the limit as 1024 times the MB figure: 2048 gives 2097152.
        assertEquals(2048 * 1024, quota("alice"));
        assertTrue(Ui.waitFor(() -> "2048MB".equals(quota.getText())));
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) field(page, "unlimitButton")).setSelected(true));
        ((JLabel) field(page, "statusLabel")).setText(null);
        click(page, "okButton");
        shows(page, "statusLabel", "Succeed");
        // Unlimited is stored on the box as 0.
        assertEquals(0, quota("alice"));
    }

    static long quota(String user) {
        // Quotas are keyed by volume and user; index 1 of the stored array is the limit that quota
        // checks compare against.
        return onBox(() -> box.state.quotas.get("VOLUME1/" + user)[1]);
    }
}
