/*
 * Handles entity and typelist metadata files. Every type that the type system maps to the file is
 * resolved and added to the dependency sink, together with the types its metadata depends on.
 * Metadata loader errors keyed by the types' short names are then sent to the driver. Type names
 * and dependencies that cannot be resolved are skipped without any issue being sent.
 */
package gw.compiler.ij;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.io.Files;
import com.guidewire.commons.metadata.internal.loader2.MetadataLoader;
import com.guidewire.commons.metadata.internal.loader2.MetadataValidationIssue;

import gw.compiler.ij.api.CompilerDriver;
import gw.compiler.ij.api.messages.CompileIssueMessage;
import gw.compiler.ij.processors.DependencySink;
import gw.fs.FileFactory;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.module.IModule;

import java.io.File;
import java.util.List;

public class EntityAndTypeListCompiler {
  public static final List<String> EXTENSIONS = ImmutableList.of("eti", "eix", "etx", "tti", "ttx", "tix");

  /**
   * Drops everything up to and including the first dot, so "entity.Claim" becomes "Claim" and
   * "a.b.C" becomes "b.C". A name without a dot is returned unchanged.
   */
  private String getTypeNameWithoutNamespace(String typeName) {
    int firstDot = typeName.indexOf('.');
    return firstDot != -1 ? typeName.substring(firstDot + 1) : typeName;
  }

  public boolean parse(CompilerDriver driver, IModule module, File file, DependencySink sink) throws Exception {
    String[] typeNames = TypeSystem.getTypesForFile(module, FileFactory.instance().getIFile(file));
    for (String typeName : typeNames) {
      final IType type = TypeSystem.getByFullNameIfValid(typeName);
      // Types that cannot be resolved are silently skipped
      if (type != null) {
        sink.addType(type);
        List<String> dependencies = Lists.newArrayList();
        String extension = Files.getFileExtension(file.getName());
        // Only .eti and .tti files add metadata dependencies; the other extensions add just the
        // type itself.
        if (extension.equals("eti")) {
          dependencies.addAll(MetadataLoader.getInstance().getEntityDependencies(typeName));
        } else if (extension.equals("tti")) {
          dependencies.addAll(MetadataLoader.getInstance().getTypelistDependencies(typeName));
        }
        for (String dependency : dependencies) {
          IType dependentType = TypeSystem.getByFullNameIfValid(dependency);
          if (dependentType != null) {
            sink.addType(dependentType);
          }
        }
      }
    }
    Multimap<String, MetadataValidationIssue> errors = MetadataLoader.getInstance().getErrors();
    // hasErrors is true when the loader holds any error at all. The loop below sends only the
    // errors keyed by this file's short type names, each at token start, line and column 0.
    boolean hasErrors = !errors.isEmpty();
    if (hasErrors) {
      for (String typeName : typeNames) {
        for (MetadataValidationIssue error : errors.get(getTypeNameWithoutNamespace(typeName))) {
          driver.sendCompileIssue(file, CompileIssueMessage.Category.ERROR, 0, 0, 0, error.toString());
        }
      }
    }
    return hasErrors;
  }
}
