/*
 * Runs as a separate compile process. main reads the project file and an optional log file path.
 * go boots Gosu, builds one compiler per file kind and registers a callback with a CompilerDriver
 * that talks over the process's original stdin and stdout. For each batch, the callback pushes the
 * named module, routes each item to a compiler by extension or path, and reports either failure or
 * success. A success carries the item's dependencies, display keys and a fingerprint.
 */
package gw.compiler.ij;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.common.io.Closeables;
import com.google.common.io.Files;
import com.google.common.io.NullOutputStream;
import com.guidewire.commons.metadata.internal.validator.IMetadataValidator;
import com.guidewire.pl.gosuc.PlCustomParser;

import gw.compiler.ij.api.CompilerCallback;
import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.ObjectClient;
import gw.compiler.ij.api.TypeFingerprint;
import gw.compiler.ij.api.messages.CompilationItem;
import gw.compiler.ij.processors.DependencySink;
import gw.config.CommonServices;
import gw.fs.FileFactory;
import gw.fs.IFile;
import gw.lang.gosuc.Gosuc;
import gw.lang.gosuc.IGosuc;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.java.IJavaClassInfo;
import gw.lang.reflect.module.IModule;
import gw.pl.util.FileUtil;
import gw.util.fingerprint.FP64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class RemoteCompiler {
  private IGosuc gosuc;
  private GosuCompiler gosuCompiler;
  private PCFCompiler pcfCompiler;
  private EntityAndTypeListCompiler entityAndTypeListCompiler;
  private DisplayNamesCompiler displayNamesCompiler;
  private WorkflowCompiler workflowCompiler;
  private boolean logEnabled = true;

  private static final String PROP_EXT = ".properties";

  private long getFingerprint(File file, final IModule module) {
    FP64 fingerPrint = new FP64();

    if (PROP_EXT.equals(FileUtil.getExt(file))) {
      handlePropertiesFile(file, fingerPrint);
    }
    else {
      final List<String> typeNames = Arrays.asList(TypeSystem.getTypesForFile(module, FileFactory.instance().getIFile(file)));
      // Names are sorted so the fingerprint does not depend on the order in which getTypesForFile
      // returns them. For .java files, unresolved types are logged and skipped. For other files,
      // each unresolved name extends the fingerprint with the whole file text, so two unresolved
      // names add the text twice.
      for (String typeName : Ordering.natural().sortedCopy(typeNames)) {
        if (".java".equals(FileUtil.getExt(file))) {
          IJavaClassInfo javaClassInfo = TypeSystem.getJavaClassInfo(typeName, module);
          if (javaClassInfo != null) {
            TypeFingerprint.extend(fingerPrint, javaClassInfo);
          } else {
            log("Could not resolve Java type " + typeName + " during taking fingerprint");
          }
        } else {
          IType gosuType = TypeSystem.getByFullNameIfValid(typeName);
          if (gosuType != null) {
            TypeFingerprint.extend(fingerPrint, gosuType);
          }
          else {
            handleFileText(file, fingerPrint);
          }
        }
      }
    }

    return fingerPrint.getRawFingerprint();
  }

  private void log(String s) {
    if (logEnabled) {
      System.out.println(s);
    }
  }

  public void go(final String projectFile, String stdoutFile) throws Exception {
    // The client is built on System.out before the redirect below. The protocol therefore keeps
    // the real stdout, while anything printed later goes to the log file or to a null stream.
    final ObjectClient client = new ObjectClient(System.in, System.out);

    PrintStream newOut = new PrintStream(new NullOutputStream());
    // Without a stdout file, output is discarded and log() is disabled. If the file cannot be
    // opened, output stays on the null stream but logging remains enabled and writes there.
    if(stdoutFile != null) {
      try {
        newOut = new PrintStream(new File(stdoutFile));
      }
      catch (IOException e) {
        // output keeps going to the null stream
      }
    }
    else {
      logEnabled = false;
    }

    System.setOut(newOut);
    System.setErr(newOut);
    IMetadataValidator.Util.setErrorTolerant();

    long startTime = System.currentTimeMillis();
    log("Project file: " + projectFile);
    log("Stdout file: " + stdoutFile);
    gosuc = new Gosuc(new PlCustomParser(), Files.toString(new File(projectFile), Charsets.UTF_8));
    log("Creating Gosuc -> " + (System.currentTimeMillis() - startTime) + "ms");
    gosuc.initializeGosu();
    log("Initializing Gosuc -> " + (System.currentTimeMillis() - startTime) + "ms");
    gosuCompiler = new GosuCompiler();
    pcfCompiler = new PCFCompiler();
    entityAndTypeListCompiler = new EntityAndTypeListCompiler();
    displayNamesCompiler = new DisplayNamesCompiler();
    workflowCompiler = new WorkflowCompiler();

    final CompilerDriver driver = new CompilerDriver(client);

    driver.connect(new CompilerCallback() {
      public void compile(String moduleName, List<CompilationItem> opts) throws Exception {
        IModule module = TypeSystem.getExecutionEnvironment().getModule(moduleName);
        TypeSystem.pushModule(module);
        try {
          for (CompilationItem opt : opts) {
            File sourceFile = opt.sourceFile;
            String name = sourceFile.getName();
            String ext = Files.getFileExtension(name);
            boolean compiled = true;
            boolean hasErrors = false;
            driver.sendCompiling(opt);
            final DependencySink sink = new DependencySink();
            long timeS = System.currentTimeMillis();
            // The checks run in order: Gosu extensions, .pcf, metadata lists, .en display names,
            // then XML under config/workflow. Java files and display.properties count as compiled
            // with no work, so they still get an output file and a fingerprint. Any other file
            // sets compiled to false, and no compiled message is sent for it.
            if (GosuCompiler.EXTENSIONS.contains(ext)) {
              hasErrors = gosuCompiler.compileGosu(gosuc, driver, module, sourceFile, sink);
            } else if (ext.equals("pcf")) {
              hasErrors = pcfCompiler.parse(driver, module, sourceFile, sink);
            } else if (EntityAndTypeListCompiler.EXTENSIONS.contains(ext)) {
              hasErrors = entityAndTypeListCompiler.parse(driver, module, sourceFile, sink);
            } else if (DisplayNamesCompiler.EXTENSIONS.contains(ext)) {
              hasErrors = displayNamesCompiler.parse(driver, module, sourceFile, sink);
            } else if (WorkflowCompiler.isWorkflowFile(sourceFile)) {
              hasErrors = workflowCompiler.parse(driver, module, sourceFile, sink);
            } else if (ext.equals("java") || name.equals("display.properties")) {
              // ignore
            } else {
              compiled = false;
            }

            if (compiled) {
              int timeTaken = (int) (System.currentTimeMillis() - timeS);
              if (hasErrors) {
                // Failed items report no dependencies, no display keys and a fingerprint of 0.
                driver.sendCompiled(opt, timeTaken, false, Collections.<IFile>emptySet(), Collections.<String>emptySet(), 0L);
              } else {
                try {
                  // On success, an empty output file is created as a marker. A failure to create
                  // it is only logged, and the item is still reported as compiled.
                  opt.outputFile.getParentFile().mkdirs();
                  opt.outputFile.createNewFile();
                } catch (IOException e) {
                  // Can't create output file, put error message in log
                  log("Can't create file: " + opt.outputFile);
                  e.printStackTrace();
                }
                driver.sendCompiled(opt, timeTaken, true, getDependencies(sourceFile, sink), sink.getDisplayKeys(), getFingerprint(sourceFile, module));
              }
            }
          }
          driver.sendCompilationDone();
        } finally {
          TypeSystem.popModule(module);
        }
      }
    });
    log("Compiling -> " + (System.currentTimeMillis() - startTime) + "ms");
  }

  public static Sets.SetView<IFile> getDependencies(File src, DependencySink sink) {
    // Returns a live view of the sink's files minus the source file, so a file never lists itself
    // as a dependency.
    return Sets.difference(sink.getFiles(), ImmutableSet.of(CommonServices.getFileSystem().getIFile(src)));
  }

  public static void main(String[] args) {
    try {
      RemoteCompiler compiler = new RemoteCompiler();
      String projectFile = args[0];
      // The second argument is optional. A missing first argument throws
      // ArrayIndexOutOfBoundsException, which the catch prints like any other failure.
      String stdoutFile = args.length > 1 ? args[1] : null;
      compiler.go(projectFile, stdoutFile);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  private static void handlePropertiesFile(File file, FP64 fingerPrint) {
    // Keys are recorded in load order, so reordering or adding keys changes the fingerprint while
    // editing values does not. A read failure is printed, and the fingerprint keeps only the keys
    // added before it.
    PropertyKeys properties = new PropertyKeys();
    BufferedInputStream stream = null;

    try {
      stream = new BufferedInputStream(new FileInputStream(file));
      properties.load(stream);

      // Take the fingerprint of the keys but not the values
      for(final String key: properties.getKeys()) {
        fingerPrint.extend(key);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      Closeables.closeQuietly(stream);
    }
  }

  private static void handleFileText(File file, FP64 fingerPrint) {
    try {
      String fileText = Files.toString(file, Charsets.UTF_8);
      fingerPrint.extend(fileText);
    }
    catch (IOException e) {
      // Intentionally left blank.  If the file can't be read, it can't be fingerprinted
    }
  }

  /**
   * A Properties subclass whose put only appends the key to a list. It keeps file order and
   * duplicates and stores nothing in the table itself.
   */
  private static class PropertyKeys extends Properties {
    private ArrayList<String> orderedKeys = new ArrayList<String>(128);

    @Override
    public synchronized Object put(Object key, Object value) {
      // Ignore the value as we only care about the keys
      orderedKeys.add((String)key);
      return null;
    }

    private ArrayList<String> getKeys() {
      return orderedKeys;
    }
  }
}
