package gw.compiler.ij.api;

import com.google.common.collect.*;

import gw.lang.reflect.*;
import gw.lang.reflect.java.*;
import gw.util.fingerprint.*;

import java.lang.reflect.*;
import java.util.*;

/**
 * Fingerprints of a type's structure: the name and the sorted member signatures, so that an edit
 * inside a method body keeps the fingerprint and a signature edit changes it.
 */
public class TypeFingerprint {
  public static void extend(FP64 fp, IType type) {
    fp.extend(type.getName());
    extendSorted(fp, type.getTypeInfo().getMethods());
  }

  public static void extend(FP64 fp, IJavaClassInfo classInfo) {
    Class<?> javaClass = classInfo.getBackingClass();
    fp.extend(javaClass.getName());
    // Object, interfaces and primitives have no superclass, so nothing is added for them.
    if (javaClass.getSuperclass() != null) {
      fp.extend(javaClass.getSuperclass().getName());
    }
    List<String> members = new ArrayList<String>();
    for (Member member : ObjectArrays.concat(javaClass.getDeclaredFields(), javaClass.getDeclaredMethods(), Member.class)) {
      // Private fields and methods are left out, so changing one keeps the fingerprint.
      if (!Modifier.isPrivate(member.getModifiers())) {
        members.add(member.toString());
      }
    }
    extendSorted(fp, members);
  }

  private static void extendSorted(FP64 fp, List<String> strings) {
    // Sorting a copy leaves the caller's list alone and keeps the unspecified order of reflected
    // members out of the fingerprint.
    for (String s : Ordering.natural().sortedCopy(strings)) {
      fp.extend(s);
    }
  }
}
