/*
 * Called by the driver once per request it reads, with that request's module name and items.
 */
package gw.compiler.ij.api;

import gw.compiler.ij.api.messages.*;

import java.util.*;

public interface CompilerCallback {
  void compile(String moduleName, List<CompilationItem> items) throws Exception;
}
