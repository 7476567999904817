/*
 * Checks workflow XML files. isWorkflowFile recognises them by their location, and parse reads the
 * file through WorkflowResourceController with the module pushed. verifyWorkflow then runs process
 * verification, feeds its parse trees to the dependency sink and sends each error string to the
 * driver at line and column 0. Any error makes parse return true.
 */
package gw.compiler.ij;

import com.google.common.io.Files;
import com.guidewire.pl.system.workflow.config.WorkflowNode;
import com.guidewire.pl.system.workflow.engine.config.WorkflowProcessVerificationContext;
import com.guidewire.pl.system.workflow.resource.WorkflowResourceController;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencyCollector;
import gw.compiler.ij.processors.DependencySink;
import gw.lang.parser.IParseTree;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.module.IModule;

import java.io.File;

public class WorkflowCompiler {
  protected int reportIssues(CompilerDriver driver, File file,
                             String[] issues, CompileIssueMessage.Category kind) throws Exception {
    for (String issue : issues) {
      // Issues are plain strings without a location, so the token start is -1 and the line and
      // column are 0.
      driver.sendCompileIssue(file, kind, -1,
          0, 0, issue);
    }
    return issues.length;
  }

  public boolean parse(CompilerDriver driver, IModule module,
                       File file, DependencySink sink) throws Exception {
    WorkflowResourceController wrc = WorkflowResourceController.instance();
    boolean parsedSuccessfully = true;
    TypeSystem.pushModule(module);
    try {
      WorkflowNode workflowProcess = wrc.parseWorkflowFile(file);
      // A null parse result leaves parsedSuccessfully true, so parse returns false without sending
      // any issue.
      if (workflowProcess != null) {
        parsedSuccessfully = !verifyWorkflow(driver, workflowProcess, file, sink);
      }
    } finally {
      TypeSystem.popModule(module);
    }

    return !parsedSuccessfully;
  }

  private boolean verifyWorkflow(CompilerDriver driver, WorkflowNode workflowProcess, File file, DependencySink dependencySink) throws Exception {
    WorkflowProcessVerificationContext verificationContext = new WorkflowProcessVerificationContext();
    verificationContext.setValidatePatterns(false);
    WorkflowResourceController.instance().verifyWorkflowProcess(workflowProcess, verificationContext);
    // only errors are reported
    for (IParseTree parseTree : verificationContext.getParseTrees()) {
      DependencyCollector.collect(parseTree, dependencySink);
    }

    int errs = reportIssues(driver, file, verificationContext.getErrors(), CompileIssueMessage.Category.ERROR);
    return errs > 0;
  }

  /**
   * Accepts only a .xml file whose parent directory is named workflow and whose grandparent is
   * named config. For example, config/workflow/Main.xml passes, while workflow/Main.xml and
   * config/workflow/Main.txt do not.
   */
  public static boolean isWorkflowFile(File f) {
    if (f == null) {
      return false;
    }
    File parent = f.getParentFile();
    if (parent != null && "workflow".equals(parent.getName())) {
      parent = parent.getParentFile();
      if (parent != null && "config".equals(parent.getName())) {
        return "xml".equals(Files.getFileExtension(f.getName()));
      }
    }
    return false;
  }
}
