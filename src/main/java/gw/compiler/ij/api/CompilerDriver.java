/*
 * Drives the compiler end of the connection by reading serialized objects from the ObjectClient in
 * a loop and passing each request's module name and items to CompilerCallback.compile. Each
 * request is compiled to completion before the next read. The send methods write reply messages
 * through the same client, so a callback can report progress while compile runs. connect returns
 * when the input ends, or throws if a message is not a CompilationRequest or the callback throws.
 */
package gw.compiler.ij.api;

import gw.compiler.ij.api.messages.*;
import gw.fs.*;

import java.io.*;
import java.util.*;

/**
 * The compiler's side of the protocol: hands each request to the callback and sends the answers.
 */
public class CompilerDriver {
  private final ObjectClient client;

  public CompilerDriver(ObjectClient client) {
    this.client = client;
  }

  public void connect(CompilerCallback callback) throws Exception {
    Object message;
    // read gives null once the input stream has ended, which ends the loop.
    while ((message = client.read()) != null) {
      CompilationRequest request = (CompilationRequest) message;
      callback.compile(request.moduleName, request.items);
    }
  }

  public void sendCompiling(CompilationItem item) throws IOException {
    client.write(new CompilingMessage(item));
  }

  public void sendCompileIssue(File file, CompileIssueMessage.Category category, int offset,
                               int line, int column, String message) throws IOException {
    client.write(new CompileIssueMessage(file, category, offset, line, column, message));
  }

  public void sendCompiled(CompilationItem item, int time, boolean success, Set<IFile> dependencies,
                           Set<String> displayKeys, long fingerprint) throws IOException {
    // TreeSets keep the sent dependencies and display keys sorted and free of duplicates, so
    // CompiledMessage.toString lists them in a fixed order.
    TreeSet<File> files = new TreeSet<File>();
    for (IFile dependency : dependencies) {
      files.add(dependency.toJavaFile());
    }
    client.write(new CompiledMessage(item, time, success, files, new TreeSet<String>(displayKeys), fingerprint));
  }

  public void sendCompilationDone() throws IOException {
    client.write(new CompilationDoneMessage());
  }
}
