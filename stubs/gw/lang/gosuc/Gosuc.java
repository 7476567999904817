// Stand-in for the Gosu compiler.
package gw.lang.gosuc;

import com.guidewire.pl.gosuc.*;

import gw.lang.reflect.*;
import gw.lang.reflect.module.*;
import gw.xml.parser2.*;

import java.io.*;
import java.util.*;

public class Gosuc implements IGosuc {
  private final PlCustomParser customParser;
  private final String projectText;
  private final Map<String, IModule> modules = new HashMap<String, IModule>();
  private final IModule globalModule = new IModule();

  public Gosuc(PlCustomParser customParser, String projectText) {
    this.customParser = customParser;
    this.projectText = projectText;
  }

  public void initializeGosu() throws IOException {
    for (PLXMLNode moduleNode : PLXMLNode.parse(new StringReader(projectText)).getChildren()) {
      IModule module = new IModule();
      for (PLXMLNode path : moduleNode.getChildren()) {
        File folder = new File(path.getText().trim());
        module.add(path.getName(), folder);
        globalModule.add(path.getName(), folder);
      }
      modules.put(moduleNode.getAttributeValue("name"), module);
    }
    TypeSystem.initialize(this, customParser);
  }

  public List<IType> compile(IModule module, List<String> typeNames) {
    List<IType> types = new ArrayList<IType>();
    TypeSystem.pushModule(module);
    try {
      for (String name : typeNames) {
        IType type = TypeSystem.getByFullNameIfValid(name);
        if (type != null) {
          types.add(type);
        }
      }
    } finally {
      TypeSystem.popModule(module);
    }
    return types;
  }

  public IModule getModule(String name) {
    return modules.get(name);
  }

  public IModule getGlobalModule() {
    return globalModule;
  }
}
