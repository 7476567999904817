// Stand-in for a Gosu module.
package gw.lang.reflect.module;

import java.io.*;
import java.net.*;
import java.util.*;

public class IModule {
  private final List<File> sourceRoots = new ArrayList<File>();
  private final List<URL> classPath = new ArrayList<URL>();
  private ClassLoader classLoader;

  public void add(String kind, File folder) throws MalformedURLException {
    if ("src".equals(kind)) {
      sourceRoots.add(folder.getAbsoluteFile());
    } else {
      classPath.add(folder.toURI().toURL());
    }
  }

  public List<File> getSourceRoots() {
    return sourceRoots;
  }

  public List<File> getFiles() {
    List<File> files = new ArrayList<File>();
    for (File root : sourceRoots) {
      addFiles(root, files);
    }
    return files;
  }

  private static void addFiles(File file, List<File> files) {
    if (file.isDirectory()) {
      for (File child : file.listFiles()) {
        addFiles(child, files);
      }
    } else if (file.isFile()) {
      files.add(file);
    }
  }

  // Loads from the class path, then the JDK's bootstrap classes; never from the compiler's own.
  public ClassLoader getClassLoader() {
    if (classLoader == null) {
      classLoader = new URLClassLoader(classPath.toArray(new URL[classPath.size()]), null);
    }
    return classLoader;
  }
}
