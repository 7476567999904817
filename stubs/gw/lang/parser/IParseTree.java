// Stand-in for a Gosu parse tree node.
package gw.lang.parser;

import java.util.*;

public class IParseTree {
  private final IExpression parsedElement;
  private final List<IParseTree> children;

  public IParseTree(IExpression parsedElement, List<IParseTree> children) {
    this.parsedElement = parsedElement;
    this.children = children;
  }

  public IExpression getParsedElement() {
    return parsedElement;
  }

  public List<IParseTree> getChildren() {
    return children;
  }
}
