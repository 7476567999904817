package gw.compiler.ij.processors;

import gw.lang.parser.*;
import gw.lang.parser.expressions.*;

/**
 * Walks a parse tree and records the types of its expressions and the display keys it reads.
 */
public class DependencyCollector {
  private static final String DISPLAY_KEY_PREFIX = "displaykey.";

  /**
   * Visits every node depth first, using one stack frame per tree level. Repeated types are passed
   * on freely because the sink's sets drop them.
   */
  public static void collect(IParseTree tree, DependencySink sink) {
    IExpression expression = tree.getParsedElement();
    // An expression with no type adds no file.
    if (expression.getType() != null) {
      sink.addType(expression.getType());
    }
    if (expression instanceof IMemberAccessExpression) {
      IMemberAccessExpression access = (IMemberAccessExpression) expression;
      // displaykey.Web.Hello reads the key Web.Hello, as display.properties writes it
      String rootName = access.getRootExpression().getType().getName();
      if (rootName.startsWith(DISPLAY_KEY_PREFIX)) {
        sink.addDisplayKey(rootName.substring(DISPLAY_KEY_PREFIX.length()) + "." + access.getMemberName());
      }
    }
    for (IParseTree child : tree.getChildren()) {
      collect(child, sink);
    }
  }
}
