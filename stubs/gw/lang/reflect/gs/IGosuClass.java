// Stand-in for a Gosu class type, which is also its own class statement and class file statement.
package gw.lang.reflect.gs;

import gw.lang.parser.*;
import gw.lang.parser.exceptions.*;
import gw.lang.reflect.*;

public interface IGosuClass extends IType {
  IGosuClass getClassStatement();

  IGosuClass getClassFileStatement();

  IParseTree getLocation();

  ParseResultsException getParseResultsException();
}
