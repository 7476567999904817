// Stand-in for the platform's metadata loader.
package com.guidewire.commons.metadata.internal.loader2;

import com.google.common.collect.*;
import com.guidewire.commons.metadata.internal.validator.*;

import gw.fs.*;
import gw.lang.reflect.*;
import gw.lang.reflect.module.*;
import gw.xml.parser2.*;

import java.io.*;
import java.util.*;

public class MetadataLoader {
  private static MetadataLoader instance;
  private final Multimap<String, String> dependencies = ArrayListMultimap.create();
  private final Multimap<String, MetadataValidationIssue> errors = ArrayListMultimap.create();

  public static MetadataLoader getInstance() throws IOException {
    if (instance == null) {
      instance = new MetadataLoader();
    }
    return instance;
  }

  private MetadataLoader() throws IOException {
    IModule module = TypeSystem.getExecutionEnvironment().getGlobalModule();
    Map<File, String> types = new HashMap<File, String>();
    for (File file : module.getFiles()) {
      String[] names = TypeSystem.getTypesForFile(module, FileFactory.instance().getIFile(file));
      if (names.length == 1 && names[0].matches("(entity|typekey)\\..*")) {
        types.put(file, names[0]);
      }
    }
    for (Map.Entry<File, String> type : types.entrySet()) {
      for (PLXMLNode node : PLXMLNode.parse(type.getKey()).getAllNodes()) {
        for (String[] attribute : new String[][] {{"fkentity", "entity."}, {"typelist", "typekey."}}) {
          if (node.getAttributeValue(attribute[0]) == null) {
            continue;
          }
          String dependency = attribute[1] + node.getAttributeValue(attribute[0]);
          dependencies.put(type.getValue(), dependency);
          if (!types.containsValue(dependency)) {
            MetadataValidationIssue issue = new MetadataValidationIssue(type.getKey() + ": " + dependency + " is not defined");
            if (!IMetadataValidator.Util.isErrorTolerant()) {
              throw new IllegalStateException(issue.toString());
            }
            errors.put(type.getValue().substring(type.getValue().indexOf('.') + 1), issue);
          }
        }
      }
    }
  }

  public Multimap<String, MetadataValidationIssue> getErrors() {
    return errors;
  }

  public Collection<String> getEntityDependencies(String typeName) {
    return dependencies.get(typeName);
  }

  public Collection<String> getTypelistDependencies(String typeName) {
    return dependencies.get(typeName);
  }
}
