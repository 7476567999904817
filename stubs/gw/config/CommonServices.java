// Stand-in for Gosu's service registry.
package gw.config;

import gw.fs.*;

public class CommonServices {
  public static FileFactory getFileSystem() {
    return FileFactory.instance();
  }
}
