// Stand-in for a parsed workflow.
package com.guidewire.pl.system.workflow.config;

import gw.xml.parser2.*;

public class WorkflowNode {
  public final PLXMLNode root;

  public WorkflowNode(PLXMLNode root) {
    this.root = root;
  }
}
