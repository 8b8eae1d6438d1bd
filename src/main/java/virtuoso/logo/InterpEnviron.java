/*
 * Runs Logo instruction lists by first turning each list into tokens, which are kept on the list
 * itself so that later runs reuse them. The tokens are then parsed by recursive descent:
 * expression handles = < > and calls sum (+ -), which calls product (* /), then unary, then
 * primary. A name in the token stream becomes a call that reads its own inputs from the same
 * cursor. Primitives are called by reflection; procedures run in a new environment chained to the
 * caller's. Variable lookup walks that chain and then falls back to the machine's globals.
 */
package virtuoso.logo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a primitive gets: the machine, its console, the running thread and the current variable
 * scope. It runs lists of instructions: words, quoted words, :variables, numbers, [lists],
 * parentheses and the infix operators + - * / = < >.
 */
public class InterpEnviron {
	/**
	 * Token kinds: NUMBER, QUOTED and LIST tokens carry a value, while the other kinds carry their
	 * text.
	 */
	private static final int NUMBER = 0, QUOTED = 1, VARIABLE = 2, NAME = 3, LIST = 4, OPEN = 5,
			CLOSE = 6, INFIX = 7, NEGATE = 8;
	/**
	 * Characters that end a word while splitting; a minus right after one of them begins a
	 * negative number or a negation.
	 */
	private static final String OPERATORS = "+-*/=<>()";

	private final InterpreterThread _thread;
	/**
	 * Null at the top level; getVariable and setVariable follow this chain, so a procedure sees
	 * the variables of every procedure that called it.
	 */
	private final InterpEnviron _caller;
	/**
	 * Null at the top level, which is how output refuses OUTPUT and STOP outside a procedure.
	 */
	private final String _procedureName;
	/**
	 * Null at the top level; keys are upper case, and a key mapped to null is a local that
	 * makeLocal made without giving it a value.
	 */
	private final Map<String, LogoObject> _variables;

	private static final class Token {
		final int type;
		final String text;
		final LogoObject value;

		Token(int type, String text, LogoObject value) {
			this.type = type;
			this.text = text;
			this.value = value;
		}
	}

	private static final class Cursor {
		final Token[] tokens;
		int pos;
		/**
		 * Name of the last call completed through this cursor, used when a command is given as an
		 * input.
		 */
		String lastCalled = "";

		Cursor(Token[] tokens) {
			this.tokens = tokens;
		}

		boolean atInfix(String operators) {
			return pos < tokens.length && tokens[pos].type == INFIX && operators.contains(tokens[pos].text);
		}
	}

	/**
	 * Thrown by OUTPUT and STOP to the procedure that runs them.
	 */
	private static final class Output extends RuntimeException {
		final LogoObject value;

		Output(LogoObject value) {
			// No stack trace and no suppression, so throwing it is cheap enough to use for every
			// OUTPUT and STOP.
			super(null, null, false, false);
			this.value = value;
		}
	}

	InterpEnviron(InterpreterThread thread) {
		this(thread, null, null, null);
	}

	private InterpEnviron(InterpreterThread thread, InterpEnviron caller, String procedureName,
			Map<String, LogoObject> variables) {
		_thread = thread;
		_caller = caller;
		_procedureName = procedureName;
		_variables = variables;
	}

	public Machine mach() {
		return _thread.getMachine();
	}

	public InteractiveConsole console() {
		return mach().getConsole();
	}

	public InterpreterThread thread() {
		return _thread;
	}

	// Running

	/**
	 * Runs the list's instructions and gives what the last one outputs, or LogoVoid.obj.
	 */
	public LogoObject runList(LogoList list) throws LanguageException {
		Cursor cursor = new Cursor(tokens(list));
		LogoObject last = LogoVoid.obj;
		while (cursor.pos < cursor.tokens.length) {
			// Only the last instruction may leave a value: for "3 print 4" the 3 is followed by
			// more tokens, so the run fails on 3.
			if (last != LogoVoid.obj) {
				throw new LanguageException("You don't say what to do with " + last);
			}
			last = expression(cursor);
		}
		return last;
	}

	/**
	 * Runs the list's instructions, none of which may output.
	 */
	public void runInstructions(LogoList list) throws LanguageException {
		LogoObject value = runList(list);
		if (value != LogoVoid.obj) {
			throw new LanguageException("You don't say what to do with " + value);
		}
	}

	private LogoObject expression(Cursor c) throws LanguageException {
		LogoObject left = sum(c);
		while (c.atInfix("=<>")) {
			String op = c.tokens[c.pos++].text;
			LogoObject right = sum(c);
			if (op.equals("=")) {
				// Uses LogoObject equality, so 2 = 2.0 gives TRUE and words compare without regard
				// to case.
				left = LogoWord.fromBoolean(left.equals(right));
			}
			else {
				double a = number(left, op), b = number(right, op);
				left = LogoWord.fromBoolean(op.equals("<") ? a < b : a > b);
			}
		}
		return left;
	}

	private LogoObject sum(Cursor c) throws LanguageException {
		LogoObject left = product(c);
		while (c.atInfix("+-")) {
			String op = c.tokens[c.pos++].text;
			// Example: 1 + 2 * 3 reads product 2 * 3 = 6 before adding, giving 7.
			double a = number(left, op), b = number(product(c), op);
			left = new LogoWord(op.equals("+") ? a + b : a - b);
		}
		return left;
	}

	private LogoObject product(Cursor c) throws LanguageException {
		LogoObject left = unary(c);
		while (c.atInfix("*/")) {
			String op = c.tokens[c.pos++].text;
			double a = number(left, op), b = number(unary(c), op);
			// Checked here because a double would give Infinity instead of an error.
			if (op.equals("/") && b == 0) {
				throw new LanguageException("/ doesn't like 0 as input");
			}
			left = new LogoWord(op.equals("*") ? a * b : a / b);
		}
		return left;
	}

	private LogoObject unary(Cursor c) throws LanguageException {
		if (c.pos < c.tokens.length
				&& (c.tokens[c.pos].type == NEGATE || c.atInfix("-"))) {
			c.pos++;
			return new LogoWord(-number(unary(c), "-"));
		}
		return primary(c);
	}

	private LogoObject primary(Cursor c) throws LanguageException {
		if (c.pos >= c.tokens.length) {
			// The cursor ran past its end, so the last token names the error: for "1 +" it is the
			// + and the message is "Not enough inputs to +".
			Token last = c.tokens[c.pos - 1];
			throw new LanguageException(last.type == OPEN ? "')' not found"
					: "Not enough inputs to " + last.text);
		}
		Token t = c.tokens[c.pos++];
		switch (t.type) {
		case VARIABLE:
			return getVariable(t.text);
		case NAME:
			return call(t.text, c, false);
		case OPEN:
			// A name right after ( is a call taking every input up to the ), as in (sum 1 2 3).
			if (c.pos < c.tokens.length && c.tokens[c.pos].type == NAME) {
				String name = c.tokens[c.pos++].text;
				return call(name, c, true);
			}
			// Otherwise the parentheses only group an expression.
			LogoObject value = expression(c);
			if (c.pos >= c.tokens.length || c.tokens[c.pos].type != CLOSE) {
				throw new LanguageException("Too much inside ()'s");
			}
			c.pos++;
			return value;
		case CLOSE:
			throw new LanguageException("Unexpected )");
		case INFIX:
			throw new LanguageException("Not enough inputs to " + t.text);
		default:
			// NUMBER, QUOTED and LIST tokens give their value unchanged; a LIST is not run here.
			return t.value;
		}
	}

	/**
	 * Calls a primitive or procedure, reading its inputs from the cursor: its usual count of them,
	 * or, in parentheses, those up to the closing one.
	 */
	private LogoObject call(String name, Cursor c, boolean parenthesized) throws LanguageException {
		// Checked at every call, so a thread told to stop ends at its next call.
		_thread.checkStop();
		Machine mach = mach();
		Machine.Primitive primitive = mach.getPrimitive(name);
		// A primitive wins over a procedure of the same name, and defineProcedure refuses such
		// names anyway.
		Machine.Procedure procedure = primitive == null ? mach.getProcedure(name) : null;
		if (primitive == null && procedure == null) {
			throw new LanguageException("I don't know how to " + name);
		}
		List<LogoObject> inputs = new ArrayList<LogoObject>();
		int count = primitive != null ? primitive.numParams : procedure.inputs.length;
		while (parenthesized ? c.pos < c.tokens.length && c.tokens[c.pos].type != CLOSE
				: inputs.size() < count) {
			if (c.pos >= c.tokens.length || c.tokens[c.pos].type == CLOSE) {
				throw new LanguageException("Not enough inputs to " + name);
			}
			LogoObject input = expression(c);
			// A command used as an input is an error, such as print forward 10, which names
			// forward as lastCalled.
			if (input == LogoVoid.obj) {
				throw new LanguageException(c.lastCalled + " didn't output to " + name);
			}
			inputs.add(input);
		}
		if (parenthesized) {
			if (c.pos >= c.tokens.length) {
				throw new LanguageException("')' not found");
			}
			c.pos++;
		}
		// Set only after the inputs are read, so that when this call is itself an input the
		// message names this call and not one of its own inputs.
		c.lastCalled = name;
		LogoObject[] params = inputs.toArray(new LogoObject[0]);
		if (primitive != null) {
			return callPrimitive(name, primitive, params);
		}
		return callProcedure(procedure, params);
	}

	private LogoObject callPrimitive(String name, Machine.Primitive primitive, LogoObject[] params)
			throws LanguageException {
		// Keeps the name for number and wrongInput messages; finally restores the outer
		// primitive's name even when the call throws.
		String caller = _thread.swapPrimitiveName(name);
		try {
			LogoObject result = (LogoObject) primitive.method.invoke(primitive.group, this, params);
			return result == null ? LogoVoid.obj : result;
		}
		catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so that LanguageException, Terminated (an Error) and
			// Output (a RuntimeException) thrown inside a primitive reach their catchers
			// unchanged.
			Throwable cause = e.getCause();
			if (cause instanceof LanguageException) {
				throw (LanguageException) cause;
			}
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new LanguageException(name + ": " + cause);
		}
		catch (IllegalAccessException e) {
			throw new LanguageException(name + ": " + e);
		}
		finally {
			_thread.swapPrimitiveName(caller);
		}
	}

	private LogoObject callProcedure(Machine.Procedure procedure, LogoObject[] params)
			throws LanguageException {
		// Only a parenthesized call can get here with the wrong count, since without parentheses
		// call reads exactly the procedure's number of inputs.
		if (params.length < procedure.inputs.length) {
			throw new LanguageException("Not enough inputs to " + procedure.name);
		}
		if (params.length > procedure.inputs.length) {
			throw new LanguageException("Too many inputs to " + procedure.name);
		}
		Map<String, LogoObject> variables = new HashMap<String, LogoObject>();
		for (int i = 0; i < params.length; i++) {
			variables.put(procedure.inputs[i], params[i]);
		}
		// The caller is this environment, so names resolve through the calling chain rather than
		// through where the procedure was defined.
		InterpEnviron environ = new InterpEnviron(_thread, this, procedure.name, variables);
		try {
			for (LogoList line : procedure.lines) {
				environ.runInstructions(line);
			}
		}
		catch (Output output) {
			// OUTPUT gives a value here; STOP gives LogoVoid.obj, so the call then acts as a
			// command.
			return output.value;
		}
		return LogoVoid.obj;
	}

	// Procedures' OUTPUT and STOP

	/**
	 * Ends the running procedure with the value as its output; LogoVoid.obj stops it with none.
	 */
	public void output(LogoObject value) throws LanguageException {
		if (_procedureName == null) {
			throw new LanguageException("Can only use " + InterpreterThread.currentPrimitiveName()
					+ " inside a procedure");
		}
		throw new Output(value);
	}

	// Variables

	public LogoObject getVariable(String name) throws LanguageException {
		String key = name.toUpperCase();
		// containsKey rather than get, so a local made without a value hides a global of the same
		// name and reports "has no value".
		for (InterpEnviron e = this; e != null; e = e._caller) {
			if (e._variables != null && e._variables.containsKey(key)) {
				LogoObject value = e._variables.get(key);
				if (value == null) {
					throw new LanguageException(name + " has no value");
				}
				return value;
			}
		}
		LogoObject value = mach().getGlobal(key);
		if (value == null) {
			throw new LanguageException(name + " has no value");
		}
		return value;
	}

	/**
	 * Sets the variable of that name in the nearest scope that has it, else the global one.
	 */
	public void setVariable(String name, LogoObject value) {
		String key = name.toUpperCase();
		for (InterpEnviron e = this; e != null; e = e._caller) {
			if (e._variables != null && e._variables.containsKey(key)) {
				e._variables.put(key, value);
				return;
			}
		}
		// No scope has the name, so it becomes or stays a global.
		mach().setGlobal(key, value);
	}

	/**
	 * Makes a variable of the running procedure, with no value yet.
	 */
	public void makeLocal(String name) {
		// At the top level nothing is made, and a later setVariable sets the global.
		if (_variables != null) {
			_variables.put(name.toUpperCase(), null);
		}
	}

	// Inputs

	/**
	 * The input as a number, or the error that the running primitive doesn't like it.
	 */
	public double number(LogoObject input) throws LanguageException {
		return number(input, InterpreterThread.currentPrimitiveName());
	}

	private static double number(LogoObject input, String name) throws LanguageException {
		if (input instanceof LogoWord && ((LogoWord) input).isNumber()) {
			return ((LogoWord) input).toNumber();
		}
		throw wrongInput(input, name);
	}

	/**
	 * The error that the running primitive doesn't like the input.
	 */
	public LanguageException wrongInput(LogoObject input) {
		return wrongInput(input, InterpreterThread.currentPrimitiveName());
	}

	private static LanguageException wrongInput(LogoObject input, String name) {
		return new LanguageException(name + " doesn't like " + input + " as input");
	}

	/**
	 * Sleeps for the time given, ending early by stopping the thread when it is told to stop.
	 */
	public void sleep(long millis) {
		// Checked before and after: terminate interrupts the sleep, which is caught and then
		// turned into a stop here.
		_thread.checkStop();
		try {
			Thread.sleep(millis);
		}
		catch (InterruptedException e) {
			// Told to stop
		}
		_thread.checkStop();
	}

	// Reading instructions

	/**
	 * The list read as instructions, kept with the list for the next time it runs.
	 */
	private static Token[] tokens(LogoList list) {
		// The kept tokens are reused every time the same list runs again, such as a procedure line
		// run at each call.
		Object kept = list._instructions;
		if (kept != null) {
			return (Token[]) kept;
		}
		List<Token> tokens = new ArrayList<Token>();
		for (int i = 0; i < list.size(); i++) {
			LogoObject item = list.get(i);
			// A nested list stays one LIST token; it is read as instructions only if a primitive
			// runs it.
			if (item instanceof LogoList) {
				tokens.add(new Token(LIST, null, item));
			}
			else {
				split(item.toString(), tokens);
			}
		}
		Token[] result = tokens.toArray(new Token[0]);
		list._instructions = result;
		return result;
	}

	/**
	 * Splits a word at the operators and parentheses in it. A quoted word runs to the next
	 * parenthesis; a minus that begins a word is a negative number or a negation.
	 */
	private static void split(String word, List<Token> tokens) {
		int i = 0;
		while (i < word.length()) {
			char ch = word.charAt(i);
			if (ch == '"') {
				int end = i + 1;
				// A quoted word ends only at a parenthesis, so "a+b gives the word a+b, and in
				// (print "x) the ) still closes.
				while (end < word.length() && "()".indexOf(word.charAt(end)) < 0) {
					end++;
				}
				tokens.add(new Token(QUOTED, null, new LogoWord(word.substring(i + 1, end))));
				i = end;
			}
			else if (ch == '(') {
				tokens.add(new Token(OPEN, "(", null));
				i++;
			}
			else if (ch == ')') {
				tokens.add(new Token(CLOSE, ")", null));
				i++;
			}
			else if (ch == '-' && i + 1 < word.length()
					&& (i == 0 || OPERATORS.indexOf(word.charAt(i - 1)) >= 0)) {
				if (Character.isDigit(word.charAt(i + 1)) || word.charAt(i + 1) == '.') {
					int end = wordEnd(word, i + 1);
					tokens.add(new Token(NUMBER, null, new LogoWord(word.substring(i, end))));
					i = end;
				}
				else {
					tokens.add(new Token(NEGATE, "-", null));
					i++;
				}
			}
			else if (OPERATORS.indexOf(ch) >= 0) {
				tokens.add(new Token(INFIX, String.valueOf(ch), null));
				i++;
			}
			else {
				int end = wordEnd(word, i);
				String text = word.substring(i, end);
				LogoWord value = new LogoWord(text);
				// :x reads the variable X; text that reads as a number is a NUMBER; anything else
				// is a name to call.
				if (text.startsWith(":")) {
					tokens.add(new Token(VARIABLE, text.substring(1), null));
				}
				else if (value.isNumber()) {
					tokens.add(new Token(NUMBER, null, value));
				}
				else {
					tokens.add(new Token(NAME, text, null));
				}
				i = end;
			}
		}
	}

	/**
	 * Index of the first operator or parenthesis at or after from, or the word's length when there
	 * is none.
	 */
	private static int wordEnd(String word, int from) {
		int end = from;
		while (end < word.length() && OPERATORS.indexOf(word.charAt(end)) < 0) {
			end++;
		}
		return end;
	}
}
