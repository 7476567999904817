// Stand-in for the platform's workflow service.
package com.guidewire.pl.system.workflow.resource;

import com.guidewire.pl.system.workflow.config.*;
import com.guidewire.pl.system.workflow.engine.config.*;

import gw.xml.parser2.*;

import java.io.*;
import java.util.*;

public class WorkflowResourceController {
  private static final WorkflowResourceController INSTANCE = new WorkflowResourceController();

  public static WorkflowResourceController instance() {
    return INSTANCE;
  }

  public WorkflowNode parseWorkflowFile(File file) throws IOException {
    PLXMLNode root = PLXMLNode.parse(file);
    return "Workflow".equals(root.getName()) ? new WorkflowNode(root) : null;
  }

  public void verifyWorkflowProcess(WorkflowNode workflow, WorkflowProcessVerificationContext context) {
    Set<String> steps = new HashSet<String>();
    for (PLXMLNode step : workflow.root.getChildren()) {
      steps.add(step.getAttributeValue("id"));
    }
    for (PLXMLNode step : workflow.root.getChildren()) {
      for (PLXMLNode node : step.getAllNodes()) {
        String to = node.getAttributeValue("to");
        if (to != null && !steps.contains(to)) {
          context.addError("Step " + step.getAttributeValue("id") + ": no step " + to);
        }
      }
    }
  }
}
