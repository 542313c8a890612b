/*
 * Gathers plug-in jars and their libraries into one class loader shared by all plug-ins, and
 * creates plug-in main classes from it. addURL must run for a plug-in before loadComponent asks
 * for its class. Because the loader is shared, a jar added for one plug-in is also searched for
 * the others.
 */
package com.alderia.smartNavi.util;

import com.alderia.smartNavi.plugin.PluginInterface;
import com.alderia.smartNavi2.Main;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads plug-ins: their jar (from the plugin folder) and libraries (from the lib folder,
 * comma separated) join one class loader, from which the main class is instantiated.
 */
public class ClassUtil {

    private static class PluginClassLoader extends URLClassLoader {
        PluginClassLoader() {
            super(new URL[0], ClassUtil.class.getClassLoader());
        }

        /**
         * Makes the protected URLClassLoader.addURL public, so jars can be added after the loader
         * is created.
         */
        public void addURL(URL url) {
            super.addURL(url);
        }
    }

    private static final PluginClassLoader loader = new PluginClassLoader();

    public static void addURL(String jar, String libraries) throws MalformedURLException {
        addFile(new File(Main.LOCATION_PLUGIN + jar));
        if (libraries != null) {
            for (String library : libraries.split(",")) {
                addFile(new File(Main.LOCATION_LIB + library.trim()));
            }
        }
    }

    private static void addFile(File file) throws MalformedURLException {
        // A path that is not an existing file is skipped without notice, so a missing library only
        // shows up later as a class-loading failure.
        if (file.isFile()) {
            loader.addURL(file.toURI().toURL());
        }
    }

    public static PluginInterface loadComponent(String mainClass) {
        try {
            // Any failure, including a class that does not implement PluginInterface, becomes an
            // unchecked IllegalStateException that keeps the cause.
            return (PluginInterface) Class.forName(mainClass, true, loader).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load plugin " + mainClass, e);
        }
    }
}
