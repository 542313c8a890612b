/*
 * Merges per-language properties files into tab-separated tables. Each subfolder of the root
 * folder is one plugin, and its files are loaded into a map keyed by language code. For every key
 * of the English file, a row lists the English value followed by the values of nine fixed
 * languages. Every row goes to out.txt, and rows where any value is blank or missing also go to
 * outErr.txt. Both outputs start each plugin with a header line.
 */
package test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConvertStringTable {

    public static void main(String[] args) throws FileNotFoundException, IOException {

        final String[] langPrefixes = new String[]{"de_DE", "es_ES", "fr_FR", "it_IT", "ja_JP", "ko_KR", "ru_RU", "zh_CN", "zh_TW"};
        String sRootFolder = "D:\\tmp\\1.6.0.9_b1\\StringTable";

        FileOutputStream out = new FileOutputStream(sRootFolder+"\\out.txt");
        FileOutputStream outErr = new FileOutputStream(sRootFolder+"\\outErr.txt");
        File rootFolder=new File(sRootFolder);
        File[] plugins=rootFolder.listFiles();
        for(int j=0; j<plugins.length; j++) {
            File plugin = plugins[j];
            if(plugin.isDirectory() == false) {
                continue;
            }
            File[] propertiesFiles = plugin.listFiles();
            Map mapProperties = new HashMap();
            String pluginString = "";
            for(int k=0; k<propertiesFiles.length; k++) {
                File propertiesFile = propertiesFiles[k];
                pluginString += "\t";
                String language = "English";
                String propertiesName = propertiesFile.getName();
                // The language is the text between the first '_' and the first '.', so
                // strings_de_DE.properties gives de_DE; a name without '_' stays English.
                int idx1 = propertiesName.indexOf('_');
                int idx2 = propertiesName.indexOf('.');
                if(idx1 >= 0)
                    language = propertiesName.substring(idx1+1, idx2);

                Properties properties= new Properties();
                properties.load(new FileInputStream(propertiesFile));
                mapProperties.put(language, properties);
            }
            
            // The header line is the plugin name followed by one tab fewer than the number of
            // files in the folder.
            out.write((plugin.getName() + pluginString.substring(1) + "\n").getBytes());
            outErr.write((plugin.getName() + pluginString.substring(1) + "\n").getBytes());
            Properties english = (Properties)mapProperties.get("English");
            Enumeration enumEnglish = english.keys();
            // Rows follow the key order of the English Properties table, which is hash order
            // rather than file order.
            while(enumEnglish.hasMoreElements()) {
                String key = (String)enumEnglish.nextElement();
                String value = (String)english.get(key);
                // hasBlank turns true once the English value or any translation is empty or
                // whitespace only. A key missing from a language appends the text null to the row
                // and also counts as blank.
                boolean hasBlank = (value == null || value.trim().length() ==0) ? true : false;
                String row = value;
                for(int i=0; i<langPrefixes.length; i++) {
                    String sLang = langPrefixes[i];
                    Properties lang = (Properties)mapProperties.get(sLang);
                    String oValue = (String)lang.get(key);
                    if(hasBlank == false)
                        hasBlank = (oValue == null || oValue.trim().length() ==0) ? true : false;
                    row += "\t" + oValue;
                }
                row+="\n";
                out.write(row.getBytes());
                if(hasBlank)
                    outErr.write(row.getBytes());
            }
        }
        out.close();
        outErr.close();

    }

}
