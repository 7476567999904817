// Stand-in for a Gosu parse issue.
package gw.lang.parser;

/**
 * Gosu's IParseIssue is an interface, not this class.
 */
public class IParseIssue {
  private final int tokenStart;
  private final int line;
  private final int column;
  private final String message;

  public IParseIssue(int tokenStart, int line, int column, String message) {
    this.tokenStart = tokenStart;
    this.line = line;
    this.column = column;
    this.message = message;
  }

  public int getTokenStart() {
    return tokenStart;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public String getUIMessage() {
    return message;
  }
}
