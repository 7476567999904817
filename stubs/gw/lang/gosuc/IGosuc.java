// Stand-in for the Gosu compiler's interface.
package gw.lang.gosuc;

import gw.lang.reflect.*;
import gw.lang.reflect.module.*;

import java.io.*;
import java.util.*;

public interface IGosuc {
  void initializeGosu() throws IOException;

  List<IType> compile(IModule module, List<String> typeNames);
}
