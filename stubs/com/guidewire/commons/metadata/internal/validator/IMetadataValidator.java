// Stand-in for the platform's metadata validator.
package com.guidewire.commons.metadata.internal.validator;

public interface IMetadataValidator {
  class Util {
    private static boolean errorTolerant;

    public static void setErrorTolerant() {
      errorTolerant = true;
    }

    public static boolean isErrorTolerant() {
      return errorTolerant;
    }
  }
}
