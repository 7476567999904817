// Stand-in for an entity's display name.
package com.guidewire.pl.system.entity.displayName;

import gw.lang.reflect.*;
import gw.xml.parser2.*;

import java.util.*;

public class Entity {
  private final PLXMLNode root;
  private final List<DysplayNameValidationIssue> errors = new ArrayList<DysplayNameValidationIssue>();
  private final List<DysplayNameValidationIssue> warnings = new ArrayList<DysplayNameValidationIssue>();

  public Entity(EntityNode node) {
    root = node.root;
  }

  public void compile() {
    String name = root.getAttributeValue("name");
    if (TypeSystem.getByFullNameIfValid("entity." + name) == null) {
      errors.add(new DysplayNameValidationIssue(root, "Could not resolve entity " + name));
    }
    String displayName = "";
    for (PLXMLNode node : root.getAllNodes()) {
      if ("DisplayName".equals(node.getName())) {
        displayName = node.getText();
      }
    }
    for (PLXMLNode node : root.getAllNodes()) {
      String column = node.getAttributeValue("name");
      if ("Column".equals(node.getName()) && !displayName.contains(column)) {
        warnings.add(new DysplayNameValidationIssue(node, "The display name does not use the column " + column));
      }
    }
  }

  public List<DysplayNameValidationIssue> getValidationErrors() {
    return errors;
  }

  public List<DysplayNameValidationIssue> getValidationWarnings() {
    return warnings;
  }
}
