// Stand-in for the IDE: it runs the compile server as a child process.
package ide;

import gw.compiler.ij.*;
import gw.compiler.ij.api.*;
import gw.compiler.ij.api.messages.*;

import java.io.*;
import java.util.*;

public class CompileClient {
  public static void main(String[] args) throws Exception {
    File outputDir = new File(args[2]);
    String limit = System.getProperty(PCFCompiler.PCF_SECTION_INCLUSION_LIMIT);
    List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
    if (limit != null) {
      command.add("-D" + PCFCompiler.PCF_SECTION_INCLUSION_LIMIT + "=" + limit);
    }
    command.addAll(Arrays.asList(RemoteCompiler.class.getName(), args[0], outputDir + "/compiler.log"));
    outputDir.mkdirs();
    Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    List<CompilationItem> items = new ArrayList<CompilationItem>();
    for (String file : Arrays.asList(args).subList(3, args.length)) {
      items.add(new CompilationItem(new File(file), new File(outputDir, new File(file).getName())));
    }
    ObjectClient client = new ObjectClient(process.getInputStream(), process.getOutputStream());
    client.write(new CompilationRequest(args[1], items));
    process.getOutputStream().close();
    for (Object answer = client.read(); answer != null; answer = client.read()) {
      System.out.println(answer);
    }
    process.waitFor();
  }
}
