// Stand-in for a metadata issue.
package com.guidewire.commons.metadata.internal.loader2;

public class MetadataValidationIssue {
  private final String text;

  public MetadataValidationIssue(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
