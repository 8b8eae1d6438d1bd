package virtuoso.logo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Logo machine: its primitive groups and primitives, the procedures the user defines, the
 * global variables and the interpreter threads that run.
 */
public class Machine {
	public static String LINE_SEPARATOR = System.getProperty("line.separator");

	private final Map<String, PrimitiveGroup> _groups = new LinkedHashMap<String, PrimitiveGroup>();
	private final Map<String, Primitive> _primitives = new HashMap<String, Primitive>();
	private final Map<String, Procedure> _procedures = new HashMap<String, Procedure>();
	private final Map<String, LogoObject> _globals = new HashMap<String, LogoObject>();
	private final Set<InterpreterThread> _threads = new HashSet<InterpreterThread>();
	private InteractiveConsole _console;

	static final class Primitive {
		final PrimitiveGroup group;
		final Method method;
		final int numParams;

		Primitive(PrimitiveGroup group, Method method, int numParams) {
			this.group = group;
			this.method = method;
			this.numParams = numParams;
		}
	}

	/**
	 * A procedure defined with TO: its inputs, its instruction lines and the text it was defined
	 * with.
	 */
	static final class Procedure {
		final String name;
		final String[] inputs;
		final LogoList[] lines;
		final String text;

		Procedure(String name, String[] inputs, LogoList[] lines, String text) {
			this.name = name;
			this.inputs = inputs;
			this.lines = lines;
			this.text = text;
		}
	}

	/**
	 * Adds a group; its setup runs when the console starts the machine.
	 */
	public void addPrimitiveGroup(PrimitiveGroup group) {
		_groups.put(group.getClass().getName(), group);
	}

	/**
	 * The group of that class name, or null.
	 */
	public PrimitiveGroup getPrimitiveGroup(String className) {
		return _groups.get(className);
	}

	void setConsole(InteractiveConsole console) {
		_console = console;
	}

	public InteractiveConsole getConsole() {
		return _console;
	}

	void setupPrimitiveGroups() throws SetupException {
		for (PrimitiveGroup group : _groups.values()) {
			group.setup(this);
		}
	}

	synchronized void definePrimitive(String name, PrimitiveGroup group, Method method, int numParams) {
		_primitives.put(name.toUpperCase(), new Primitive(group, method, numParams));
	}

	synchronized Primitive getPrimitive(String name) {
		return _primitives.get(name.toUpperCase());
	}

	synchronized Procedure getProcedure(String name) {
		return _procedures.get(name.toUpperCase());
	}

	/**
	 * Defines the procedure that the text gives, from its TO line to its END line.
	 *
	 * @return the procedure's name
	 */
	String defineProcedure(String text) throws LanguageException {
		String[] lines = text.split("\n");
		LogoList title = LogoList.parse(lines[0]);
		if (title.size() < 2) {
			throw new LanguageException("Not enough inputs to TO");
		}
		String name = title.get(1).toString();
		if (getPrimitive(name) != null) {
			throw new LanguageException(name + " is a primitive");
		}
		String[] inputs = new String[title.size() - 2];
		for (int i = 0; i < inputs.length; i++) {
			String input = title.get(i + 2).toString();
			inputs[i] = (input.startsWith(":") ? input.substring(1) : input).toUpperCase();
		}
		List<LogoList> body = new ArrayList<LogoList>();
		StringBuilder instruction = new StringBuilder();
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].trim().equalsIgnoreCase("END")) {
				break;
			}
			instruction.append(lines[i]).append('\n');
			if (!IOStream.isOpen(instruction)) {
				body.add(LogoList.parse(instruction.toString()));
				instruction.setLength(0);
			}
		}
		if (instruction.length() > 0) {
			body.add(LogoList.parse(instruction.toString()));
		}
		synchronized (this) {
			_procedures.put(name.toUpperCase(),
					new Procedure(name, inputs, body.toArray(new LogoList[0]), text));
		}
		return name;
	}

	/**
	 * The text a procedure was defined with, or null when there is no such procedure.
	 */
	public String getProcedureText(String name) {
		Procedure procedure = getProcedure(name);
		return procedure == null ? null : procedure.text;
	}

	synchronized LogoObject getGlobal(String name) {
		return _globals.get(name);
	}

	synchronized void setGlobal(String name, LogoObject value) {
		_globals.put(name, value);
	}

	/**
	 * Erases every procedure and every global variable.
	 */
	public synchronized void eraseAll() {
		_procedures.clear();
		_globals.clear();
	}

	synchronized void threadStarted(InterpreterThread thread) {
		_threads.add(thread);
	}

	synchronized void threadEnded(InterpreterThread thread) {
		_threads.remove(thread);
	}

	/**
	 * Tells every running interpreter thread to stop at its next step. It does not wait for
	 * them, so the event thread may call it.
	 */
	public void terminateAllThreads() {
		List<InterpreterThread> threads;
		synchronized (this) {
			threads = new ArrayList<InterpreterThread>(_threads);
		}
		for (InterpreterThread thread : threads) {
			thread.terminate();
		}
	}
}
