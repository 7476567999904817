// Stand-in for the platform's service registry.
package com.guidewire.pl.system.dependency;

import com.guidewire.pl.system.entity.displayName.*;
import com.guidewire.pl.web.config.*;

public class PLDependencies {
  public static PCFVerificationService getPCFService() {
    return PCFVerificationService.instance();
  }

  public static DisplayNamesLoaderImpl getDisplayNamesLoader() {
    return new DisplayNamesLoaderImpl();
  }
}
