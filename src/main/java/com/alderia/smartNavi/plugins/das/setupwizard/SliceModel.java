/*
 * Describes one planned partition: its name, a file system type label from Settings and a capacity
 * kept as a string, defaulting to Partition 1, 100 and Journaled HFS+ when built without
 * arguments. Settings keys its slice map by getSliceName, so renaming a model already in the map
 * leaves it under the old key.
 */
package com.alderia.smartNavi.plugins.das.setupwizard;

public class SliceModel {
        private String capacity = "100";
        private String sliceName = "Partition 1";
        private String fileSystemType = Settings.TYPE_FILESYSTEM_MAC_JOURNALED_HFS_PLUS;

        public SliceModel(String sliceName, String fileSystem, String capacity) {
                this.sliceName = sliceName;
                this.fileSystemType = fileSystem;
                this.capacity = capacity;
        }

        public SliceModel() {

        }

        public void setCapacity(String capacity) {
                this.capacity = capacity;
        }

        public String getCapacity() {
                return this.capacity;
        }

        public void setFileSystemType(String fileSystem) {
                this.fileSystemType = fileSystem;
        }

        public String getFileSystemType() {
                return this.fileSystemType;
        }

        public void setSliceName(String sliceName) {
                this.sliceName = sliceName;
        }

        public String getSliceName() {
                return this.sliceName;
        }

        /**
         * Example with the defaults: Name : Partition 1 | Capacity : 100 | FileSystem : Journaled
         * HFS+.
         */
        @Override
        public String toString() {
                return "Name : " + sliceName + " | Capacity : " + capacity + " | FileSystem : " + fileSystemType;
        }
}
