/*
 * A serializable report of one error or warning at a position in a file. toString puts it on one
 * line, and the tests match that line as text.
 */
package gw.compiler.ij.api.messages;

import java.io.*;

public class CompileIssueMessage implements Serializable {
  public enum Category { ERROR, WARNING }

  public final File file;
  public final Category category;
  /**
   * The tests expect -1 here for issues in XML-based files, which carry only a line and a column.
   */
  public final int offset;
  public final int line;
  public final int column;
  public final String message;

  public CompileIssueMessage(File file, Category category, int offset, int line, int column, String message) {
    this.file = file;
    this.category = category;
    this.offset = offset;
    this.line = line;
    this.column = column;
    this.message = message;
  }

  @Override
  public String toString() {
    return category + " " + file + " offset " + offset + " line " + line + " column " + column + ": " + message;
  }
}
