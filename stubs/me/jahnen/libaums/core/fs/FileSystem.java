// Stand-in for libaums (me.jahnen.libaums.core.fs.FileSystem; not served): a USB partition's file system.
package me.jahnen.libaums.core.fs;

public interface FileSystem {

    UsbFile getRootDirectory();

    String getVolumeLabel();

    long getCapacity();

    long getOccupiedSpace();

    long getFreeSpace();

    int getChunkSize();
}
