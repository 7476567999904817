/*
 * Each test runs CompileClient.main with a generated project file, module "app", an output folder
 * and the files to compile, and captures everything printed to System.out. Source files are
 * written into a fresh temporary folder. The captured text is the toString of each message, one
 * after another, with absolute prefixes removed so that expectations can use relative paths. Tests
 * check substrings of that text, fingerprints parsed out of it, and the compiler.log in the output
 * folder.
 */
package gw.compiler.ij;

import com.google.common.base.*;
import com.google.common.collect.*;
import com.google.common.io.*;

import ide.*;
import org.junit.*;
import org.junit.rules.*;

import java.io.*;
import java.util.*;
import java.util.regex.*;

import static org.junit.Assert.*;

// Compiles through the IDE stand-in, in a module of the temporary folder's src, the example and this project.
public class RemoteCompilerTest {
  /**
   * JUnit creates a new folder for each test and deletes it afterwards, so files written by one
   * test never reach another.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private String compile(String... files) throws Exception {
    // The module's source roots are the temporary src folder, example/src and this project's own
    // main and test sources, with target/classes on the classpath.
    String project = write("project.xml", "<project><module name='app'><src>" + tmp.getRoot() + "/src</src><src>example/src</src>"
        + "<src>src/main/java</src><src>src/test/java</src><classpath>target/classes</classpath></module></project>");
    ByteArrayOutputStream answers = new ByteArrayOutputStream();
    PrintStream out = System.out;
    // The buffer gets every answer line. System.out is restored in finally so that a failing
    // compile does not leave later output captured.
    System.setOut(new PrintStream(answers, true));
    try {
      // The fixed arguments come first and the files follow them in the order given. With no
      // files, only the three fixed arguments are passed.
      CompileClient.main(ObjectArrays.concat(new String[] {project, "app", tmp.getRoot() + "/out"}, files, String.class));
    } finally {
      System.setOut(out);
    }
    // The temporary root is stripped first, then the working directory, so "<tmp>/src/c/C.gs"
    // becomes "src/c/C.gs".
    return answers.toString().replace(tmp.getRoot() + "/", "").replace(new File("").getAbsolutePath() + "/", "");
  }

  private String write(String path, String text) throws IOException {
    File file = new File(tmp.getRoot(), path);
    Files.createParentDirs(file);
    Files.write(text, file, Charsets.UTF_8);
    // Returns the full path, ready to pass to compile as a file argument.
    return file.getPath();
  }

  private String log() throws IOException {
    return Files.toString(new File(tmp.getRoot(), "out/compiler.log"), Charsets.UTF_8);
  }

  /**
   * Builds the start of a CompiledMessage line. For example, compiled("x", true, "a", "b") gives
   * "compiled x success true dependencies [a, b]". Dependencies must be passed in sorted order to
   * match the TreeSet output.
   */
  private static String compiled(String file, boolean success, String... dependencies) {
    return "compiled " + file + " success " + success + " dependencies " + Arrays.toString(dependencies);
  }

  /**
   * The failure message is the whole output, which shows what was printed instead.
   */
  private static void assertContains(String answers, String... expected) {
    for (String line : expected) {
      assertTrue(answers, answers.contains(line));
    }
  }

  private static List<Long> fingerprints(String answers) {
    List<Long> fingerprints = new ArrayList<Long>();
    // Collects every "fingerprint N" in output order, including negative values. Indexes therefore
    // follow the order in which results were printed.
    for (Matcher m = Pattern.compile("fingerprint (-?\\d+)").matcher(answers); m.find(); ) {
      fingerprints.add(Long.parseLong(m.group(1)));
    }
    return fingerprints;
  }

  @Test(timeout = 60000)
  public void startLogsTimingsAndExits() throws Exception {
    // With no files, the only answer is the end-of-compilation message.
    assertEquals("compilation done\n", compile());
    assertTrue(log(), log().matches("Project file: .*/project.xml\nStdout file: .*/compiler.log\n"
        + "Creating Gosuc -> \\d+ms\nInitializing Gosuc -> \\d+ms\nCompiling -> \\d+ms\n"));
  }

  @Test
  public void propertiesAndJavaFilesGiveFingerprints() throws Exception {
    // Files a and b have the same key with different values, and their fingerprints match. File c
    // adds key b, and its fingerprint differs, so a properties fingerprint follows the keys and
    // not the values.
    List<Long> fingerprints = fingerprints(compile(write("src/a/display.properties", "a = 1\n"),
        write("src/b/display.properties", "a = 2\n"), write("src/c/display.properties", "a = 2\nb = 3\n"),
        "src/main/java/gw/compiler/ij/api/ObjectClient.java", "src/test/java/gw/compiler/ij/RemoteCompilerTest.java"));
    assertEquals(fingerprints.get(0), fingerprints.get(1));
    assertNotEquals(fingerprints.get(1), fingerprints.get(2));
    assertTrue(new File(tmp.getRoot(), "out/display.properties").exists());
    assertNotEquals(fingerprints.get(3), fingerprints.get(4));
    assertContains(log(), "Could not resolve Java type gw.compiler.ij.RemoteCompilerTest during taking fingerprint");
  }

  @Test
  public void gosuClasses() throws Exception {
    // Defines the annotation that D.gsx uses, so D compiles despite its unresolved uses.
    write("src/gw/testharness/DoNotVerifyResource.gs", "class DoNotVerifyResource {}");
    assertContains(compile("example/src/a/A.gs",
        write("src/c/C.gs", "uses x.Missing\nuses b.B\n  uses b.B\nclass C {}"),
        write("src/d/D.gsx", "uses x.Missing\n@DoNotVerifyResource\nclass D {}")),
        compiled("example/src/a/A.gs", true, "example/src/b/B.gs") + " displaykeys [Web.Hello]",
        "WARNING src/c/C.gs offset 26 line 2 column 2: Type b.B is already used\n"
            + "ERROR src/c/C.gs offset 0 line 0 column 0: Could not resolve type x.Missing\n"
            + compiled("src/c/C.gs", false) + " displaykeys [] fingerprint 0",
        "compiling src/d/D.gsx\n" + compiled("src/d/D.gsx", true));
  }

  @Test
  public void gosuFingerprintFollowsSignaturesOnly() throws Exception {
    List<Long> fingerprints = new ArrayList<Long>();
    // The first two versions differ only in the method body and the third changes the parameter
    // type. Each compile rewrites src/A.gs and yields one fingerprint.
    for (String text : new String[] {"f(x : int) : String { return 1 }", "f(x : int) : String { return 2 }", "f(x : long) : String { }"}) {
      fingerprints.addAll(fingerprints(compile(write("src/A.gs", "function " + text))));
    }
    assertEquals(fingerprints.get(0), fingerprints.get(1));
    assertNotEquals(fingerprints.get(1), fingerprints.get(2));
  }

  @Test
  public void pcfPages() throws Exception {
    // Two.pcf refers to Other twice, yet Other.pcf is listed once as a dependency.
    String twoDefs = write("src/Two.pcf", "<PCF><Page id='Two'><A def='Other'/><B def='Other'/></Page></PCF>");
    assertContains(compile(twoDefs,
        write("src/Bad.pcf", "<PCF>\n  <Page id='Wrong'>\n    <Ref def='Missing()'/>\n  </Page>\n</PCF>"),
        write("src/Modal.pcf", "<PCF><Page id='Modal' mode='x'/></PCF>")),
        compiled("src/Two.pcf", true, "example/src/Other.pcf"),
        "WARNING src/Bad.pcf offset -1 line 1 column 19",
        "ERROR src/Bad.pcf offset -1 line 2 column 26: ", compiled("src/Bad.pcf", false),
        "ERROR src/Modal.pcf offset -1 line 0 column 0: Modal PCFs must contain the mode in the file name.\n"
            + compiled("src/Modal.pcf", true));
    // With a limit of 1, Two.pcf's two references make it fail. The property is cleared in finally
    // so other tests get the default limit.
    System.setProperty(PCFCompiler.PCF_SECTION_INCLUSION_LIMIT, "1");
    try {
      assertContains(compile(twoDefs), "2 section inclusions exceed the limit of 1\n" + compiled("src/Two.pcf", false));
    } finally {
      System.clearProperty(PCFCompiler.PCF_SECTION_INCLUSION_LIMIT);
    }
  }

  @Test
  public void entitiesAndTypelists() throws Exception {
    String eti = "example/src/Claim.eti", etx = "example/src/Claim.etx", tti = "example/src/ClaimState.tti";
    // The expected dependency lists are in sorted path order: Claim.etx, then ClaimState.tti, then
    // Policy.eti.
    assertContains(compile(eti, etx, tti), compiled(eti, true, etx, tti, "example/src/Policy.eti"),
        compiled(etx, true, eti), compiled(tti, true));
  }

  @Test
  public void metadataErrorsFailEveryMetadataItem() throws Exception {
    // Policy.eti is valid on its own, yet it is expected to fail too, because Bad.eti refers to an
    // undefined entity.
    String file = write("src/Bad.eti", "<entity><foreignkey fkentity='Nope'/></entity>");
    assertContains(compile(file, "example/src/Policy.eti"),
        "ERROR src/Bad.eti offset 0 line 0 column 0: src/Bad.eti: entity.Nope is not defined\n" + compiled("src/Bad.eti", false),
        "compiling example/src/Policy.eti\n" + compiled("example/src/Policy.eti", false));
  }

  @Test
  public void displayNames() throws Exception {
    // A warning leaves Unused.en successful, while an entity that cannot be resolved fails
    // Nope.en.
    assertContains(compile("example/src/Claim.en",
        write("src/Unused.en", "<Entity name='Claim'>\n  <Column name='Unused'/>\n<DisplayName/></Entity>"),
        write("src/Nope.en", "<Entity name='Nope'/>")),
        compiled("example/src/Claim.en", true),
        "WARNING src/Unused.en offset -1 line 1 column 25: ", compiled("src/Unused.en", true),
        "ERROR src/Nope.en offset -1 line 0 column 21: ", compiled("src/Nope.en", false));
  }

  @Test
  public void workflows() throws Exception {
    // The only step points to a step id that does not exist.
    String workflow = "<Workflow><Step id='Start'><GO to='None'/></Step></Workflow>";
    String answers = compile("example/src/config/workflow/Approve.xml",
        write("src/config/workflow/Bad.xml", workflow),
        write("src/config/workflow/Other.xml", "<Other/>"),
        write("src/Bad.xml", workflow));
    assertContains(answers, compiled("example/src/config/workflow/Approve.xml", true),
        "ERROR src/config/workflow/Bad.xml offset -1 line 0 column 0: Step Start: no step None\n"
            + compiled("src/config/workflow/Bad.xml", false),
        compiled("src/config/workflow/Other.xml", true));
    // The same workflow outside config/workflow is announced as compiling but gets no compiled
    // line before the end.
    assertTrue(answers.endsWith("compiling src/Bad.xml\ncompilation done\n"));
  }
}
