// Stand-in for Gosu's view of a Java class.
package gw.lang.reflect.java;

public class IJavaClassInfo {
  private final Class<?> backingClass;

  public IJavaClassInfo(Class<?> backingClass) {
    this.backingClass = backingClass;
  }

  public Class<?> getBackingClass() {
    return backingClass;
  }
}
