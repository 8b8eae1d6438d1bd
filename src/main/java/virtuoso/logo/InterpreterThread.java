package virtuoso.logo;

/**
 * Reads and runs every instruction of a stream; the lines from TO to END define a procedure.
 * An error is written to the console as a line and ends the run.
 */
public class InterpreterThread extends Thread {
	private final Machine _machine;
	private final IOStream _stream;
	private volatile boolean _terminated;
	private volatile boolean _reading;
	private String _primitiveName = "";
	private int _repCount = -1;

	/**
	 * Thrown through a thread that has been told to stop.
	 */
	static final class Terminated extends Error {
		Terminated() {
			super(null, null, false, false);
		}
	}

	public InterpreterThread(Machine machine, IOStream stream) {
		// A stack of its own, 64 MB: deep enough for tens of thousands of nested procedure calls
		super(null, null, "InterpreterThread", 64L << 20);
		_machine = machine;
		_stream = stream;
	}

	Machine getMachine() {
		return _machine;
	}

	/**
	 * Whether the line begins a procedure definition.
	 */
	public static boolean isToLine(String line) {
		String[] words = line.trim().split("\\s+", 2);
		return words[0].equalsIgnoreCase("TO");
	}

	public synchronized void start() {
		_machine.threadStarted(this);
		super.start();
	}

	public void run() {
		InterpEnviron environ = new InterpEnviron(this);
		try {
			String line;
			while ((line = _stream.readInstruction()) != null) {
				checkStop();
				if (isToLine(line)) {
					StringBuilder text = new StringBuilder(line);
					String more;
					do {
						more = _stream.readLine();
						if (more != null) {
							text.append('\n').append(more);
						}
					}
					while (more != null && !more.trim().equalsIgnoreCase("END"));
					String name = _machine.defineProcedure(text.toString());
					_machine.getConsole().putLine(name + " defined");
				}
				else {
					environ.runInstructions(LogoList.parse(line));
				}
			}
		}
		catch (LanguageException e) {
			_machine.getConsole().putLine(e.getMessage());
		}
		catch (StackOverflowError e) {
			_machine.getConsole().putLine("Procedures call each other too deeply");
		}
		catch (Terminated e) {
			// Told to stop: the run ends quietly
		}
		finally {
			_machine.threadEnded(this);
		}
	}

	/**
	 * Asks the thread to stop at its next step. A WAIT is interrupted, and a read waiting for a
	 * line is given an empty one.
	 */
	void terminate() {
		_terminated = true;
		interrupt();
		if (_reading) {
			new Thread() {
				public void run() {
					_machine.getConsole().pushBuffer("");
				}
			}.start();
		}
	}

	/**
	 * Throws through the thread once it has been told to stop.
	 */
	public void checkStop() {
		if (_terminated) {
			throw new Terminated();
		}
	}

	/**
	 * A line the user types in the console; the thread stops instead if it is told to meanwhile.
	 */
	public String readLine() {
		_reading = true;
		try {
			checkStop();
			String line = _machine.getConsole().getLine();
			checkStop();
			return line;
		}
		finally {
			_reading = false;
		}
	}

	/**
	 * A key the user types in the console; the thread stops instead if it is told to meanwhile.
	 */
	public char readChar() {
		checkStop();
		char c = _machine.getConsole().getChar();
		checkStop();
		return c;
	}

	/**
	 * The name the running primitive was called by, for its error messages.
	 */
	static String currentPrimitiveName() {
		Thread thread = Thread.currentThread();
		return thread instanceof InterpreterThread ? ((InterpreterThread) thread)._primitiveName : "";
	}

	String swapPrimitiveName(String name) {
		String old = _primitiveName;
		_primitiveName = name;
		return old;
	}

	public int getRepCount() {
		return _repCount;
	}

	public void setRepCount(int repCount) {
		_repCount = repCount;
	}
}
