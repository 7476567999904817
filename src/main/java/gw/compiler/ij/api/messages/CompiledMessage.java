/*
 * The serializable result for one compilation item: whether it succeeded, its time, the files and
 * display keys it depends on, and a fingerprint.
 */
package gw.compiler.ij.api.messages;

import java.io.*;
import java.util.*;

public class CompiledMessage implements Serializable {
  public final CompilationItem item;
  public final int time;
  public final boolean success;
  /**
   * These are TreeSets, so toString prints each set sorted in the "[a, b]" form that the tests
   * build with Arrays.toString.
   */
  public final TreeSet<File> dependencies;
  public final TreeSet<String> displayKeys;
  public final long fingerprint;

  public CompiledMessage(CompilationItem item, int time, boolean success, TreeSet<File> dependencies,
                         TreeSet<String> displayKeys, long fingerprint) {
    this.item = item;
    this.time = time;
    this.success = success;
    this.dependencies = dependencies;
    this.displayKeys = displayKeys;
    this.fingerprint = fingerprint;
  }

  @Override
  public String toString() {
    // The tests match the prefix up to the dependency list, so the field order here matters to
    // them.
    return "compiled " + item.sourceFile + " success " + success + " dependencies " + dependencies
        + " displaykeys " + displayKeys + " fingerprint " + fingerprint + " time " + time + "ms";
  }
}
