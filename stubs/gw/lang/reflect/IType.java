// Stand-in for a Gosu type and its type info.
package gw.lang.reflect;

import gw.fs.*;

import java.util.*;

public interface IType {
  String getName();

  IType getTypeInfo();

  List<IFile> getSourceFiles();

  boolean hasAnnotation(IType annotationType);

  List<String> getMethods();
}
