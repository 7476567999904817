/*
 * Compiles Gosu source files through IGosuc. It collects each resulting class's dependencies into
 * the sink and sends the class's parse warnings and errors to the driver. Issues of classes that
 * carry the DoNotVerifyResource annotation type, resolved in the constructor, are not sent, but
 * their dependencies are still collected. A file fails only when some class whose issues are
 * reported has at least one parse error.
 */
package gw.compiler.ij;

import com.google.common.collect.Lists;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencyCollector;
import gw.compiler.ij.processors.DependencySink;
import gw.fs.FileFactory;
import gw.fs.IFile;
import gw.lang.gosuc.IGosuc;
import gw.lang.parser.IParseIssue;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClass;
import gw.lang.reflect.module.IModule;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GosuCompiler {
  public static final List<String> EXTENSIONS = Lists.newArrayList("gs", "gsx", "gsp", "gr", "grs", "gst");

  private final IType doNotVerifyResourceType;

  /**
   * Resolves the annotation type with the global module pushed. The module is popped in finally,
   * so the module stack is restored even if the lookup throws.
   */
  public GosuCompiler() {
    IModule rootModule = TypeSystem.getExecutionEnvironment().getGlobalModule();
    TypeSystem.pushModule(rootModule);
    try {
      doNotVerifyResourceType = TypeSystem.getByFullNameIfValid("gw.testharness.DoNotVerifyResource");
    } finally {
      TypeSystem.popModule(rootModule);
    }
  }

  protected boolean shouldReportIssues(IGosuClass gsClass) {
    return !gsClass.getTypeInfo().hasAnnotation(doNotVerifyResourceType);
  }

  private static int reportIssuesImpl(CompilerDriver driver, File file,
                                      List<IParseIssue> issues, CompileIssueMessage.Category kind) throws Exception {
    for (IParseIssue issue : issues) {
      driver.sendCompileIssue(file, kind, issue.getTokenStart(),
          issue.getLine(), issue.getColumn(), issue.getUIMessage());
    }
    return issues.size();
  }

  public static boolean reportIssues(CompilerDriver driver, File file,
                                     ParseResultsException pe) throws Exception {
    reportIssuesImpl(driver, file, pe.getParseWarnings(), CompileIssueMessage.Category.WARNING);
    // Warnings are sent before errors, and only the error count decides the return value.
    int errs = reportIssuesImpl(driver, file, pe.getParseExceptions(), CompileIssueMessage.Category.ERROR);
    return errs > 0;
  }

  protected boolean compileGosu(IGosuc gosuc, CompilerDriver driver, IModule module,
                                File file, DependencySink sink) throws Exception {
    IFile iFile = FileFactory.instance().getIFile(file);
    List<String> names = Arrays.asList(TypeSystem.getTypesForFile(module, iFile));
    List<IType> types = gosuc.compile(module, names);
    boolean hasErrors = false;
    // Types that are not IGosuClass instances are skipped entirely and add neither dependencies
    // nor issues. hasErrors accumulates with |=, so one failing class marks the whole file.
    for (IType tp : types) {
      if (tp instanceof IGosuClass) {
        IGosuClass gsClass = (IGosuClass) tp;
        DependencyCollector.collect(gsClass.getClassStatement().getClassFileStatement().getLocation(), sink);
        ParseResultsException pe = gsClass.getParseResultsException();
        if (pe != null && shouldReportIssues(gsClass)) {
          hasErrors |= reportIssues(driver, file, pe);
        }
      }
    }
    return hasErrors;
  }
}
