// Stand-in for libaums (me.jahnen.libaums.core.fs.UsbFile; not served): a file or folder on a USB file system.
package me.jahnen.libaums.core.fs;

import java.io.IOException;

public interface UsbFile {

    String getName();

    String getAbsolutePath();

    UsbFile[] listFiles() throws IOException;
}
