// Stand-in for the Gosu type system.
package gw.lang.reflect;

import com.google.common.io.*;
import com.guidewire.pl.gosuc.*;

import gw.fs.*;
import gw.lang.gosuc.*;
import gw.lang.reflect.gs.*;
import gw.lang.reflect.java.*;
import gw.lang.reflect.module.*;
import gw.pl.util.*;

import java.io.*;
import java.util.*;

public class TypeSystem {
  private static final Deque<IModule> moduleStack = new ArrayDeque<IModule>();
  private static Gosuc executionEnvironment;
  private static PlCustomParser customParser;

  public static void initialize(Gosuc environment, PlCustomParser parser) {
    executionEnvironment = environment;
    customParser = parser;
  }

  public static Gosuc getExecutionEnvironment() {
    return executionEnvironment;
  }

  public static void pushModule(IModule module) {
    moduleStack.push(module);
  }

  public static void popModule(IModule module) {
    moduleStack.pop();
  }

  public static String[] getTypesForFile(IModule module, IFile file) {
    File f = file.toJavaFile();
    String ext = FileUtil.getExt(f);
    String namespace = customParser.getNamespace(ext);
    if (namespace != null) {
      return new String[] {namespace + "." + Files.getNameWithoutExtension(f.getName())};
    }
    for (File root : module.getSourceRoots()) {
      String path = f.getPath();
      if ((GosuClass.EXTENSIONS.contains(ext) || ".java".equals(ext)) && path.startsWith(root + File.separator)) {
        path = path.substring(root.getPath().length() + 1, path.length() - ext.length());
        return new String[] {path.replace(File.separatorChar, '.')};
      }
    }
    return new String[0];
  }

  /**
   * Rescans every file of the top module on each call and builds a fresh type, where the Gosu type
   * system resolves names through its type loaders and caches each type.
   */
  public static IType getByFullNameIfValid(String name) {
    IModule module = moduleStack.peek();
    List<IFile> files = new ArrayList<IFile>();
    for (File f : module.getFiles()) {
      IFile file = FileFactory.instance().getIFile(f);
      if (Arrays.asList(getTypesForFile(module, file)).contains(name)) {
        files.add(file);
      }
    }
    if (!files.isEmpty()) {
      boolean gosu = GosuClass.EXTENSIONS.contains(FileUtil.getExt(files.get(0).toJavaFile()));
      return gosu ? new GosuClass(name, files) : new SimpleType(name, files);
    }
    return getJavaClassInfo(name, module) == null ? null : new SimpleType(name, Collections.<IFile>emptyList());
  }

  public static IJavaClassInfo getJavaClassInfo(String name, IModule module) {
    try {
      return new IJavaClassInfo(Class.forName(name, false, module.getClassLoader()));
    } catch (ClassNotFoundException | LinkageError e) {
      return null;
    }
  }
}
