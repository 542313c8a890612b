package com.alderia.smartNavi.plugins.downloadstation.model.mldonkey.utility;

import java.util.Map;

/**
 * Settings that can be read, replaced and reset to their defaults.
 */

public interface SettingInterface {
  void resetToDefault();
  /**
   * Returns the current settings as a map.
   */
  Map getSettings();
  /**
   * Replaces the current settings with the given map.
   */
  void setSettings(Map settings);
}
