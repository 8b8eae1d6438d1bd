package virtuoso.logo;

import java.lang.reflect.Method;

/**
 * A set of primitives. Its setup registers each one, binding a Logo name to a public method
 * LogoObject methodName(InterpEnviron, LogoObject[]) of the group.
 */
public abstract class PrimitiveGroup {
	private Machine _machine;

	protected abstract void setup(Machine mach, Console console) throws SetupException;

	final void setup(Machine mach) throws SetupException {
		_machine = mach;
		setup(mach, mach.getConsole());
	}

	/**
	 * Binds name to the method. numParams is the count of inputs the primitive takes when it is
	 * not in parentheses; in parentheses it gets as many as are written.
	 */
	protected final void registerPrimitive(String name, String methodName, int numParams)
			throws SetupException {
		try {
			Method method = getClass().getMethod(methodName, InterpEnviron.class, LogoObject[].class);
			_machine.definePrimitive(name, this, method, numParams);
		}
		catch (NoSuchMethodException e) {
			throw new SetupException("No method " + methodName + " for primitive " + name);
		}
	}

	/**
	 * Throws unless exactly n inputs were given.
	 */
	protected final void testNumParams(LogoObject[] params, int n) throws LanguageException {
		String name = InterpreterThread.currentPrimitiveName();
		if (params.length < n) {
			throw new LanguageException("Not enough inputs to " + name);
		}
		if (params.length > n) {
			throw new LanguageException("Too many inputs to " + name);
		}
	}
}
