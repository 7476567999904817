/*
 * The request that CompilerDriver.connect reads, whose two fields go unchanged to
 * CompilerCallback.compile.
 */
package gw.compiler.ij.api.messages;

import java.io.*;
import java.util.*;

public class CompilationRequest implements Serializable {
  public final String moduleName;
  public final List<CompilationItem> items;

  public CompilationRequest(String moduleName, List<CompilationItem> items) {
    this.moduleName = moduleName;
    this.items = items;
  }
}
