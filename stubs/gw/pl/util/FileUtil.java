// Stand-in for the platform's file helpers.
package gw.pl.util;

import java.io.*;

public class FileUtil {
  public static String getExt(File file) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    return dot == -1 ? "" : name.substring(dot);
  }
}
