// Stand-in for a Gosu type without members.
package gw.lang.reflect;

import gw.fs.*;

import java.util.*;

public class SimpleType implements IType {
  private final String name;
  private final List<IFile> sourceFiles;

  public SimpleType(String name, List<IFile> sourceFiles) {
    this.name = name;
    this.sourceFiles = sourceFiles;
  }

  public String getName() {
    return name;
  }

  public IType getTypeInfo() {
    return this;
  }

  public List<IFile> getSourceFiles() {
    return sourceFiles;
  }

  /**
   * Always false here; a real Gosu type reports its annotations.
   */
  public boolean hasAnnotation(IType annotationType) {
    return false;
  }

  public List<String> getMethods() {
    return Collections.emptyList();
  }
}
