// Stand-in for the platform's Gosu parser extension.
package com.guidewire.pl.gosuc;

public class PlCustomParser {
  public String getNamespace(String ext) {
    if (ext.matches("\\.e(ti|ix|tx)")) {
      return "entity";
    }
    if (ext.matches("\\.t(ti|tx|ix)")) {
      return "typekey";
    }
    return ".pcf".equals(ext) ? "pcf" : null;
  }
}
