/*
 * A fieldless, serializable message that carries nothing but its type.
 */
package gw.compiler.ij.api.messages;

import java.io.*;

public class CompilationDoneMessage implements Serializable {
  @Override
  public String toString() {
    return "compilation done";
  }
}
