/*
 * Checks PCF files. parse looks up the PCF configuration for the file's first type name, flags
 * modal base classes and hands the root XML element to verifyPCF. That method runs the PCF
 * verification service, feeds the parse trees it produces to the dependency sink, then reads
 * warnings and errors back from the service for the same file, id and mode. Only verification
 * errors make parse return true.
 */
package gw.compiler.ij;

import com.google.common.collect.Lists;
import com.guidewire.pl.system.dependency.PLDependencies;
import com.guidewire.pl.web.config.PCFElementConfig;
import com.guidewire.pl.web.config.PCFVerificationService;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencyCollector;
import gw.compiler.ij.processors.DependencySink;
import gw.fs.FileFactory;
import gw.lang.parser.IParseTree;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.module.IModule;
import gw.xml.parser2.IXMLParseIssue;
import gw.xml.parser2.PLXMLNode;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class PCFCompiler {
  public static final String PCF_SECTION_INCLUSION_LIMIT = "PCFsectionInclusionLimit";
  private int sectionInclusionLimit = 100;
  
  public PCFCompiler() {
    // The limit comes from the PCFsectionInclusionLimit system property and defaults to 100. A
    // non-numeric value makes the constructor throw NumberFormatException.
    sectionInclusionLimit = Integer.parseInt(System.getProperty(PCF_SECTION_INCLUSION_LIMIT, "100"));
  }

  protected int reportIssues(CompilerDriver driver, File file,
                             Collection<IXMLParseIssue> issues, CompileIssueMessage.Category kind) throws Exception {
    for (IXMLParseIssue issue : issues) {
      // shift the reported line/column back by one
      int line = issue.getFileNameAndLineNumber().getLineNumber() - 1;
      int column = issue.getFileNameAndLineNumber().getColumnNumber() - 1;
      driver.sendCompileIssue(file, kind, -1,
          line, column, issue.getUIMessage());
    }
    return issues.size();
  }

  protected boolean verifyPCF(CompilerDriver driver, File file, PLXMLNode rootEl,
      DependencySink sink) throws Exception {
    PCFVerificationService pcfService = PCFVerificationService.instance();
    String id = rootEl.getAttributeValue("id");
    String mode = rootEl.getAttributeValue("mode");
    // process the PCF file
    List<IParseTree> list = Lists.newArrayList();
    // no output stream; the issues are read back from the service afterwards
    pcfService.verify(file, id, list, sectionInclusionLimit > 0, sectionInclusionLimit, null);
    for (IParseTree tree : list) {
      DependencyCollector.collect(tree, sink);
    }
    reportIssues(driver, file, pcfService.getWarnings(file, id, mode), CompileIssueMessage.Category.WARNING);
    int errs = reportIssues(driver, file, pcfService.getErrors(file, id, mode), CompileIssueMessage.Category.ERROR);
    return errs > 0;
  }

  public boolean parse(CompilerDriver driver, IModule module,
                       File file, DependencySink sink) throws Exception {
    boolean errorsFound = false;
    
    // Assumes the file maps to at least one type. Only the first name is used, and an empty array
    // throws ArrayIndexOutOfBoundsException.
    String pcfTypeName = TypeSystem.getTypesForFile(module, FileFactory.instance().getIFile(file))[0];
    PCFElementConfig pcf = PLDependencies.getPCFService().getConfig(pcfTypeName);
    if (pcf != null) {
      if(pcf.isModalBaseClass()) {
        // This issue is sent without setting errorsFound, so on its own it does not make parse
        // return true.
        driver.sendCompileIssue(file, CompileIssueMessage.Category.ERROR, -1, 0, 0, "Modal PCFs must contain the mode in the file name.");
      }
      PLXMLNode rootEl = pcf.getXMLNode();
      if (rootEl != null && verifyPCF(driver, file, rootEl, sink)) {
        errorsFound = true;
      }
    }
    return errorsFound;
  }
}
