package gw.compiler.ij.processors;

import gw.fs.*;
import gw.lang.reflect.*;

import java.util.*;

/**
 * Gathers the source files of the types and the display keys that a compiled file depends on.
 */
public class DependencySink {
  private final Set<IFile> files = new HashSet<IFile>();
  private final Set<String> displayKeys = new HashSet<String>();

  public void addType(IType type) {
    // Every source file of the type becomes a dependency, and the set drops repeats when the same
    // type is seen many times.
    files.addAll(type.getSourceFiles());
  }

  public void addDisplayKey(String key) {
    displayKeys.add(key);
  }

  public Set<IFile> getFiles() {
    // This is the live set, not a copy, so later adds show through.
    return files;
  }

  public Set<String> getDisplayKeys() {
    return displayKeys;
  }
}
