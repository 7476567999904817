// Stand-in for a Gosu member access expression.
package gw.lang.parser.expressions;

import gw.lang.parser.*;

public interface IMemberAccessExpression extends IExpression {
  IExpression getRootExpression();

  String getMemberName();
}
