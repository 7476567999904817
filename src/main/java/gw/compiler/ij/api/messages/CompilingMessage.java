/*
 * Sent for an item before its result; toString names only the source file.
 */
package gw.compiler.ij.api.messages;

import java.io.*;

public class CompilingMessage implements Serializable {
  public final CompilationItem item;

  public CompilingMessage(CompilationItem item) {
    this.item = item;
  }

  @Override
  public String toString() {
    return "compiling " + item.sourceFile;
  }
}
