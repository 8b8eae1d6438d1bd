package virtuoso.logo;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * A console that runs the top level: it prompts with ?, reads a line and runs it on an
 * InterpreterThread, waiting for it to end. A line beginning with TO reads further lines with the
 * > prompt up to END and defines the procedure. The loop ends after goodbye, and exiting runs.
 */
public abstract class InteractiveConsole extends Console {
	private Machine _machine;
	private volatile boolean _goodbye;

	/**
	 * Builds the console; the machine is known by then, its groups are not set up yet.
	 */
	protected abstract void setup() throws SetupException;

	/**
	 * Runs once the top level has ended.
	 */
	protected void exiting() {
	}

	/**
	 * Shows the prompt, then blocks until the user types a line, and returns it.
	 */
	public abstract String promptGetLine(char prompt);

	/**
	 * Blocks until the user types a line, and returns it.
	 */
	public abstract String getLine();

	/**
	 * Blocks until the user types a key, and returns it.
	 */
	public abstract char getChar();

	/**
	 * Whether a key typed by the user waits to be read.
	 */
	public abstract boolean charAvail();

	public abstract void put(String str);

	public abstract void putLine(String str);

	/**
	 * Opens an editor on the given text.
	 */
	public abstract void createEditor(String data) throws LanguageException;

	/**
	 * Queues a line as if the user had typed it.
	 */
	public abstract void pushBuffer(String str);

	public void putStatusMessage(String message) {
		putLine(message);
	}

	public Machine getMachine() {
		return _machine;
	}

	public Machine mach() {
		return _machine;
	}

	/**
	 * Asks the top level to end after the line it is waiting for.
	 */
	public void goodbye() {
		_goodbye = true;
	}

	/**
	 * Sets the console up for the machine, then the machine's primitive groups, so that their
	 * status lines show on the console.
	 */
	public void start(Machine machine) throws SetupException {
		_machine = machine;
		machine.setConsole(this);
		setup();
		machine.setupPrimitiveGroups();
	}

	/**
	 * The top level: reads and runs lines until goodbye, then calls exiting.
	 */
	public void run() {
		while (!_goodbye) {
			String line = promptGetLine('?');
			if (_goodbye) {
				break;
			}
			StringBuilder text = new StringBuilder(line).append('\n');
			if (InterpreterThread.isToLine(line)) {
				String more;
				do {
					more = promptGetLine('>');
					text.append(more).append('\n');
				}
				while (!_goodbye && !more.trim().equalsIgnoreCase("END"));
			}
			InterpreterThread thread = new InterpreterThread(_machine,
					new IOStream(new BufferedReader(new StringReader(text.toString()))));
			thread.start();
			try {
				thread.join();
			}
			catch (InterruptedException e) {
				// The loop goes on with the next line
			}
		}
		exiting();
	}
}
