// Stand-in for a platform XML file's issue.
package gw.xml.parser2;

public interface IXMLParseIssue {
  PLXMLNode getFileNameAndLineNumber();

  String getUIMessage();
}
