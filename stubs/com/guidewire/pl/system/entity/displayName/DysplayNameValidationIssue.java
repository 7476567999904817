// Stand-in for a platform XML file's issue.
package com.guidewire.pl.system.entity.displayName;

import gw.xml.parser2.*;

public class DysplayNameValidationIssue implements IXMLParseIssue {
  private final PLXMLNode node;
  private final String message;

  public DysplayNameValidationIssue(PLXMLNode node, String message) {
    this.node = node;
    this.message = message;
  }

  public PLXMLNode getFileNameAndLineNumber() {
    return node;
  }

  public String getUIMessage() {
    return message;
  }

  public String getMessage() {
    return message;
  }

  public int getLine() {
    return node.getLineNumber() - 1;
  }

  public int getColumn() {
    return node.getColumnNumber() - 1;
  }
}
