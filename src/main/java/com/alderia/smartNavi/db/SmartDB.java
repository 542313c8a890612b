/*
 * Keeps the program's settings in a Properties file that is loaded once at construction and
 * rewritten in full on every change, and opens JDBC connections to the embedded Derby database at
 * Main.LOCATION_DB. getInstance hands out one lazily built shared object, but the public
 * constructor can still make others, each with its own in-memory copy of the file. The typed
 * getters and setters map to fixed keys, and per-NAS credentials add the MAC to the key name.
 */
package com.alderia.smartNavi.db;

import com.alderia.smartNavi2.Main;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The program's own store: the key/value config file db/config.cfg and the
 * embedded Derby database db/smartDB. Derby locks the database for one JVM,
 * so a second running copy cannot connect.
 */
public class SmartDB {

    private static SmartDB instance;
    private final File configFile = new File(Main.LOCATION_CONFIG_FILE);
    private final Properties config = new Properties();

    public static synchronized SmartDB getInstance() {
        if (instance == null) {
            instance = new SmartDB();
        }
        return instance;
    }

    public SmartDB() {
        // The db folder is created first so that a later store can open the file for writing; when
        // the file is missing the settings simply start out empty.
        configFile.getParentFile().mkdirs();
        if (configFile.exists()) {
            try (InputStream in = new FileInputStream(configFile)) {
                config.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Connection getConnection() throws SQLException {
        // Each call opens a new connection, and create=true makes Derby build the database the
        // first time; callers give it back through releaseConnection.
        return DriverManager.getConnection("jdbc:derby:" + Main.LOCATION_DB + ";create=true");
    }

    /**
     * Accepts null and connections that are already closed, so it can be called from a finally
     * block whatever happened before.
     */
    public void releaseConnection(Connection connection) {
        try {
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getFieldFromConfigFile(String key) {
        return config.getProperty(key);
    }

    /**
     * A null value removes the key, so the matching getter returns null afterwards; every call
     * rewrites the whole file, and if the write fails the change stays only in memory.
     */
    public synchronized void setFieldToConfigFile(String key, String value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.setProperty(key, value);
        }
        try (OutputStream out = new FileOutputStream(configFile)) {
            config.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getDefaultNasIP() {
        return getFieldFromConfigFile("defaultNasIP");
    }

    public void setDefaultNasIP(String ip) {
        setFieldToConfigFile("defaultNasIP", ip);
    }

    public String getDefaultNasMAC() {
        return getFieldFromConfigFile("defaultNasMAC");
    }

    public void setDefaultNasMAC(String mac) {
        setFieldToConfigFile("defaultNasMAC", mac);
    }

    public String getDefaultUsername() {
        return getFieldFromConfigFile("defaultUsername");
    }

    public void setDefaultUsername(String username) {
        setFieldToConfigFile("defaultUsername", username);
    }

    public String getDefaultPassword() {
        return getFieldFromConfigFile("defaultPassword");
    }

    public void setDefaultPassword(String password) {
        setFieldToConfigFile("defaultPassword", password);
    }

    /**
     * The key is the prefix followed by the MAC exactly as given, so MAC 001122334455 gives
     * username001122334455; the same MAC written in another form lands under a different key.
     */
    public String getUsername(String mac) {
        return getFieldFromConfigFile("username" + mac);
    }

    public void setUsername(String mac, String username) {
        setFieldToConfigFile("username" + mac, username);
    }

    public String getPassword(String mac) {
        return getFieldFromConfigFile("password" + mac);
    }

    public void setPassword(String mac, String password) {
        setFieldToConfigFile("password" + mac, password);
    }

    /**
     * A missing key counts as enabled, because only the stored value "no" turns notices off.
     */
    public boolean getEventNotice() {
        return !"no".equals(getFieldFromConfigFile("eventNotice"));
    }

    public void setEventNotice(boolean enabled) {
        setFieldToConfigFile("eventNotice", enabled ? "yes" : "no");
    }
}
