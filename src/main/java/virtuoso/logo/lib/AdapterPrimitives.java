/*
 * Adds a TONE primitive to the Logo machine: setup registers the name TONE to be handled by the
 * method pTONE with two parameters, then posts a status line to the console; pTONE checks its
 * arguments and returns the void object.
 */
package virtuoso.logo.lib;

import virtuoso.logo.Console;
import virtuoso.logo.InterpEnviron;
import virtuoso.logo.LanguageException;
import virtuoso.logo.LogoObject;
import virtuoso.logo.LogoVoid;
import virtuoso.logo.LogoWord;
import virtuoso.logo.Machine;
import virtuoso.logo.PrimitiveGroup;
import virtuoso.logo.SetupException;

public final class AdapterPrimitives extends PrimitiveGroup {
  protected void setup(Machine mach, Console console)
      throws SetupException {

    registerPrimitive("TONE", "pTONE", 2);

    console.putStatusMessage(
        "PowerMath Logo loaded AdapterPrimitives v1.0");
  }

  public final synchronized LogoObject pTONE(
      InterpEnviron interp, LogoObject[] params) throws LanguageException {
    testNumParams(params, 2);
    // Only the first argument is type-checked; the second is accepted as any object.
    if (!(params[0] instanceof LogoWord)) {
      String msg = "Frequency expected";
      // With verbose messages on, the error text gains a source tag in front.
      if (LanguageException.useVerboseMessages()) {
        msg = "virtuoso.logo.lib.AdapterPrimitives.java.ux:TL-73 " + msg;
      }
      throw new LanguageException(msg);
    }

    return LogoVoid.obj;
  }
}
