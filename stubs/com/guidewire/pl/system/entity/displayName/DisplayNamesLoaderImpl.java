// Stand-in for the platform's display names loader.
package com.guidewire.pl.system.entity.displayName;

import gw.xml.parser2.*;

import java.io.*;

public class DisplayNamesLoaderImpl {
  public static EntityNode parseEntity(File file) throws IOException {
    return new EntityNode(PLXMLNode.parse(file));
  }
}
