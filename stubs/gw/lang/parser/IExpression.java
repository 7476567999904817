// Stand-in for a Gosu expression.
package gw.lang.parser;

import gw.lang.reflect.*;

public interface IExpression {
  IType getType();
}
