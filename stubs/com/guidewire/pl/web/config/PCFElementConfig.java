// Stand-in for a PCF page's configuration.
package com.guidewire.pl.web.config;

import gw.xml.parser2.*;

import java.io.*;

public class PCFElementConfig {
  private final File file;
  private final PLXMLNode node;

  public PCFElementConfig(File file, PLXMLNode node) {
    this.file = file;
    this.node = node;
  }

  public boolean isModalBaseClass() {
    return node.getAttributeValue("mode") != null && file.getName().split("\\.").length == 2;
  }

  public PLXMLNode getXMLNode() {
    return node;
  }
}
