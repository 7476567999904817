// Stand-in for the Gosu file system.
package gw.fs;

import java.io.*;

public class FileFactory {
  private static final FileFactory INSTANCE = new FileFactory();

  public static FileFactory instance() {
    return INSTANCE;
  }

  public IFile getIFile(File file) {
    return new IFile(file);
  }
}
