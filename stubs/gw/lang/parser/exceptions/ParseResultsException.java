// Stand-in for a Gosu parse's issues.
package gw.lang.parser.exceptions;

import gw.lang.parser.*;

import java.util.*;

public class ParseResultsException extends Exception {
  private final List<IParseIssue> warnings;
  private final List<IParseIssue> errors;

  public ParseResultsException(List<IParseIssue> warnings, List<IParseIssue> errors) {
    this.warnings = warnings;
    this.errors = errors;
  }

  public List<IParseIssue> getParseWarnings() {
    return warnings;
  }

  public List<IParseIssue> getParseExceptions() {
    return errors;
  }
}
