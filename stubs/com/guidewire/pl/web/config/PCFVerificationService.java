// Stand-in for the platform's PCF service.
package com.guidewire.pl.web.config;

import com.google.common.collect.*;
import com.guidewire.pl.system.entity.displayName.*;

import gw.lang.parser.*;
import gw.lang.reflect.*;
import gw.xml.parser2.*;

import java.io.*;
import java.util.*;

public class PCFVerificationService {
  private static final PCFVerificationService INSTANCE = new PCFVerificationService();
  private final Multimap<File, IXMLParseIssue> errors = ArrayListMultimap.create();
  private final Multimap<File, IXMLParseIssue> warnings = ArrayListMultimap.create();

  public static PCFVerificationService instance() {
    return INSTANCE;
  }

  public PCFElementConfig getConfig(String typeName) throws IOException {
    IType type = TypeSystem.getByFullNameIfValid(typeName);
    if (type == null) {
      return null;
    }
    File file = type.getSourceFiles().get(0).toJavaFile();
    return new PCFElementConfig(file, PLXMLNode.parse(file).getChildren().get(0));
  }

  public void verify(File file, String id, List<IParseTree> parseTrees, boolean limitSectionInclusions,
                     int sectionInclusionLimit, OutputStream out) throws IOException {
    PLXMLNode root = PLXMLNode.parse(file).getChildren().get(0);
    errors.removeAll(file);
    warnings.removeAll(file);
    int references = 0;
    for (PLXMLNode node : root.getAllNodes()) {
      if (node.getAttributeValue("def") != null) {
        references++;
        String name = node.getAttributeValue("def").split("\\(")[0];
        IType type = TypeSystem.getByFullNameIfValid("pcf." + name);
        if (type == null) {
          errors.put(file, new DysplayNameValidationIssue(node, "Could not resolve PCF " + name));
        } else {
          parseTrees.add(new IParseTree(() -> type, Collections.<IParseTree>emptyList()));
        }
      }
    }
    if (limitSectionInclusions && references > sectionInclusionLimit) {
      errors.put(file, new DysplayNameValidationIssue(root, references + " section inclusions exceed the limit of " + sectionInclusionLimit));
    }
    if (!file.getName().split("\\.")[0].equals(id)) {
      warnings.put(file, new DysplayNameValidationIssue(root, "The id " + id + " differs from the file name"));
    }
  }

  public Collection<IXMLParseIssue> getErrors(File file, String id, String mode) {
    return errors.get(file);
  }

  public Collection<IXMLParseIssue> getWarnings(File file, String id, String mode) {
    return warnings.get(file);
  }
}
