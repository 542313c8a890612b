package com.alderia.smartNavi.plugin;

/**
 * Callback fired when a plugin button is clicked in the plugin panel.
 */
public interface IActionListener {
    
    /**
     ** Invoke the specific PluginInterface implementation.
     * @param command The Fully Qualified Main Class name of a PluginInterface implementation
     */
    public void invokeCommand(String command);
    
}
