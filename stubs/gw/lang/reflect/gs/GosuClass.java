// Stand-in for a Gosu class, parsed from its text.
package gw.lang.reflect.gs;

import com.google.common.base.*;
import com.google.common.io.*;

import gw.fs.*;
import gw.lang.parser.*;
import gw.lang.parser.exceptions.*;
import gw.lang.parser.expressions.*;
import gw.lang.reflect.*;

import java.io.*;
import java.util.*;
import java.util.regex.*;

public class GosuClass extends SimpleType implements IGosuClass {
  public static final List<String> EXTENSIONS = Arrays.asList(".gs", ".gsx", ".gsp", ".gr", ".grs", ".gst");
  private static final Pattern USES = Pattern.compile("\\buses\\s+([\\w.]+)");
  private static final Pattern DISPLAY_KEY = Pattern.compile("\\bdisplaykey\\.([\\w.]+)\\.(\\w+)");
  private static final Pattern FUNCTION = Pattern.compile("\\bfunction\\s+(\\w+)\\s*\\(([^)]*)\\)(\\s*:\\s*([\\w.]+))?");
  private static final Pattern ANNOTATION = Pattern.compile("@(\\w+)|\\bclass\\b");
  private static final List<IParseTree> NO_CHILDREN = Collections.emptyList();

  private String text;
  private IParseTree location;
  private final List<String> methods = new ArrayList<String>();
  private final Set<String> annotations = new HashSet<String>();
  private final List<IParseIssue> warnings = new ArrayList<IParseIssue>();
  private final List<IParseIssue> errors = new ArrayList<IParseIssue>();

  public GosuClass(String name, List<IFile> sourceFiles) {
    super(name, sourceFiles);
  }

  /**
   * Only uses statements, displaykey references, function headers and leading annotations are
   * found, by regular expression, and the tree is flat, one level deep; the Gosu parser parses the
   * whole class into a nested tree and reports its other errors too.
   */
  private void parse() {
    if (location != null) {
      return;
    }
    try {
      text = Files.toString(getSourceFiles().get(0).toJavaFile(), Charsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    List<IParseTree> children = new ArrayList<IParseTree>();
    Set<String> used = new HashSet<String>();
    for (Matcher m = USES.matcher(text); m.find(); ) {
      String name = m.group(1);
      if (!used.add(name)) {
        warnings.add(issue(m.start(), "Type " + name + " is already used"));
        continue;
      }
      IType type = TypeSystem.getByFullNameIfValid(name);
      if (type == null) {
        errors.add(issue(m.start(), "Could not resolve type " + name));
      } else {
        children.add(new IParseTree(() -> type, NO_CHILDREN));
      }
    }
    for (Matcher m = DISPLAY_KEY.matcher(text); m.find(); ) {
      IType root = new SimpleType("displaykey." + m.group(1), Collections.<IFile>emptyList());
      String member = m.group(2);
      children.add(new IParseTree(new IMemberAccessExpression() {
        public IType getType() {
          return null;
        }

        public IExpression getRootExpression() {
          return () -> root;
        }

        public String getMemberName() {
          return member;
        }
      }, NO_CHILDREN));
    }
    for (Matcher m = FUNCTION.matcher(text); m.find(); ) {
      methods.add(m.group(1) + "(" + m.group(2).replaceAll("\\s", "") + ") : " + (m.group(4) == null ? "void" : m.group(4)));
    }
    // annotations stand before the class
    for (Matcher m = ANNOTATION.matcher(text); m.find() && m.group(1) != null; ) {
      annotations.add(m.group(1));
    }
    location = new IParseTree(() -> this, children);
  }

  private IParseIssue issue(int offset, String message) {
    String before = text.substring(0, offset);
    return new IParseIssue(offset, CharMatcher.is('\n').countIn(before), offset - before.lastIndexOf('\n') - 1, message);
  }

  public IGosuClass getClassStatement() {
    return this;
  }

  public IGosuClass getClassFileStatement() {
    return this;
  }

  public IParseTree getLocation() {
    parse();
    return location;
  }

  public ParseResultsException getParseResultsException() {
    parse();
    return warnings.isEmpty() && errors.isEmpty() ? null : new ParseResultsException(warnings, errors);
  }

  @Override
  public boolean hasAnnotation(IType annotationType) {
    parse();
    return annotationType != null && annotations.contains(annotationType.getName().replaceAll(".*\\.", ""));
  }

  @Override
  public List<String> getMethods() {
    parse();
    return methods;
  }
}
