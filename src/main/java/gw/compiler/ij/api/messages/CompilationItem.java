package gw.compiler.ij.api.messages;

import java.io.*;

/**
 * One file to compile and the marker file that its successful compilation creates.
 */
public class CompilationItem implements Serializable {
  /**
   * Both fields are java.io.File, which is serializable, so items can travel in requests and
   * answers.
   */
  public final File sourceFile;
  public final File outputFile;

  public CompilationItem(File sourceFile, File outputFile) {
    this.sourceFile = sourceFile;
    this.outputFile = outputFile;
  }
}
