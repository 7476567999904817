// Stand-in for a parsed display-name file.
package com.guidewire.pl.system.entity.displayName;

import gw.xml.parser2.*;

public class EntityNode {
  final PLXMLNode root;

  public EntityNode(PLXMLNode root) {
    this.root = root;
  }
}
