/*
 * Checks a display-name file. It parses the file into an EntityNode, compiles an Entity from that
 * node and sends the entity's validation errors, then its warnings, to the driver as compile
 * issues. The result is true only when at least one error was found, so warnings alone never fail
 * the file.
 */
package gw.compiler.ij;

import com.google.common.collect.Lists;
import com.guidewire.pl.system.dependency.PLDependencies;
import com.guidewire.pl.system.entity.displayName.DisplayNamesLoaderImpl;
import com.guidewire.pl.system.entity.displayName.DysplayNameValidationIssue;
import com.guidewire.pl.system.entity.displayName.Entity;
import com.guidewire.pl.system.entity.displayName.EntityNode;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencySink;
import gw.lang.reflect.module.IModule;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DisplayNamesCompiler {
  public static final List<String> EXTENSIONS = Lists.newArrayList("en");

  public boolean parse(CompilerDriver driver, IModule module, File file, DependencySink sink) throws IOException {
    DisplayNamesLoaderImpl loader = PLDependencies.getDisplayNamesLoader();
    EntityNode node = DisplayNamesLoaderImpl.parseEntity(file);

    Entity entity = new Entity(node);
    entity.compile();

    List<DysplayNameValidationIssue> errors = entity.getValidationErrors();
    reportIssues(driver, file, errors, CompileIssueMessage.Category.ERROR);
    reportIssues(driver, file, entity.getValidationWarnings(), CompileIssueMessage.Category.WARNING);

    return errors.size() != 0;
  }

  protected int reportIssues(CompilerDriver driver, File file,
                             List<DysplayNameValidationIssue> issues, CompileIssueMessage.Category kind) throws IOException {
    for (DysplayNameValidationIssue issue : issues) {
      // Each issue carries only a line and a column, so the token start is sent as -1. The method
      // returns the number of issues sent, though parse does not use it.
      driver.sendCompileIssue(file, kind, -1, issue.getLine(), issue.getColumn(), issue.getMessage());
    }

    return issues.size();
  }
}
