// Stand-in for a workflow verification's findings.
package com.guidewire.pl.system.workflow.engine.config;

import gw.lang.parser.*;

import java.util.*;

public class WorkflowProcessVerificationContext {
  private final List<String> errors = new ArrayList<String>();
  private boolean validatePatterns = true;

  public void setValidatePatterns(boolean validatePatterns) {
    this.validatePatterns = validatePatterns;
  }

  public List<IParseTree> getParseTrees() {
    return Collections.emptyList();
  }

  public void addError(String error) {
    errors.add(error);
  }

  public String[] getErrors() {
    return errors.toArray(new String[errors.size()]);
  }
}
