// Stand-in for a Gosu file system file.
package gw.fs;

import java.io.*;

/**
 * In Gosu, IFile is an interface.
 */
public class IFile {
  private final File file;

  public IFile(File file) {
    this.file = file.getAbsoluteFile();
  }

  public File toJavaFile() {
    return file;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IFile && file.equals(((IFile) o).file);
  }

  @Override
  public int hashCode() {
    return file.hashCode();
  }
}
