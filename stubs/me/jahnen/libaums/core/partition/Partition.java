// Stand-in for libaums (me.jahnen.libaums.core.partition.Partition; not served): a partition and its file system.
package me.jahnen.libaums.core.partition;

import me.jahnen.libaums.core.fs.FileSystem;

public class Partition {

    private final FileSystem fileSystem;

    public Partition(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public FileSystem getFileSystem() {
        return fileSystem;
    }
}
