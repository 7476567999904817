// Stand-in for the platform's XML reader.
package gw.xml.parser2;

import com.google.common.base.*;
import com.google.common.io.*;

import java.io.*;
import java.util.*;
import javax.xml.stream.*;

public class PLXMLNode {
  private final String name;
  private final Map<String, String> attributes = new HashMap<String, String>();
  private final StringBuilder text = new StringBuilder();
  private final List<PLXMLNode> children = new ArrayList<PLXMLNode>();
  private final int lineNumber;
  private final int columnNumber;

  private PLXMLNode(XMLStreamReader reader) throws XMLStreamException {
    name = reader.getLocalName();
    lineNumber = reader.getLocation().getLineNumber();
    columnNumber = reader.getLocation().getColumnNumber();
    for (int i = 0; i < reader.getAttributeCount(); i++) {
      attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
    }
    for (int event = reader.next(); event != XMLStreamConstants.END_ELEMENT; event = reader.next()) {
      if (event == XMLStreamConstants.START_ELEMENT) {
        children.add(new PLXMLNode(reader));
      } else if (event == XMLStreamConstants.CHARACTERS) {
        text.append(reader.getText());
      }
    }
  }

  public static PLXMLNode parse(File file) throws IOException {
    return parse(Files.newReader(file, Charsets.UTF_8));
  }

  public static PLXMLNode parse(Reader in) throws IOException {
    try {
      XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in);
      reader.nextTag();
      return new PLXMLNode(reader);
    } catch (XMLStreamException e) {
      throw new IOException(e);
    } finally {
      in.close();
    }
  }

  public String getName() {
    return name;
  }

  public String getAttributeValue(String attributeName) {
    return attributes.get(attributeName);
  }

  public String getText() {
    return text.toString();
  }

  public List<PLXMLNode> getChildren() {
    return children;
  }

  public List<PLXMLNode> getAllNodes() {
    List<PLXMLNode> nodes = new ArrayList<PLXMLNode>();
    nodes.add(this);
    for (PLXMLNode child : children) {
      nodes.addAll(child.getAllNodes());
    }
    return nodes;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public int getColumnNumber() {
    return columnNumber;
  }
}
