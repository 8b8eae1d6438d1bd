/*
 * Implements the core Logo primitives as public methods that setup binds by name through
 * reflection. Each method receives the interpreter environment and the evaluated inputs, checks
 * the count where it is fixed, and converts inputs through shared helpers that throw the
 * interpreter's wrong-input error on a bad value. It returns a Logo value or LogoVoid.obj. Words
 * and lists are handled alike where possible: size, itemAt and slice treat a word as its
 * characters. Methods that skip the count check take any number of inputs, which matters when a
 * call is written in parentheses.
 */
package virtuoso.logo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import virtuoso.logo.Console;
import virtuoso.logo.InterpEnviron;
import virtuoso.logo.InterpreterThread;
import virtuoso.logo.LanguageException;
import virtuoso.logo.LogoList;
import virtuoso.logo.LogoObject;
import virtuoso.logo.LogoVoid;
import virtuoso.logo.LogoWord;
import virtuoso.logo.Machine;
import virtuoso.logo.PrimitiveGroup;
import virtuoso.logo.SetupException;

/**
 * The language primitives: control, variables, arithmetic and logic, words and lists, input and
 * output.
 */
public final class LanguagePrimitives extends PrimitiveGroup {
	protected void setup(Machine mach, Console console) throws SetupException {
		register(2, "REPEAT");
		register(0, "REPCOUNT");
		register(2, "IF");
		register(3, "IFELSE");
		register(0, "STOP");
		register(1, "OUTPUT", "OP");
		register(1, "RUN");
		register(1, "WAIT");
		register(2, "MAKE");
		register(1, "THING");
		register(1, "LOCAL");
		register(2, "SUM");
		register(2, "DIFFERENCE");
		register(2, "PRODUCT");
		register(2, "QUOTIENT");
		register(2, "REMAINDER");
		register(1, "MINUS");
		register(1, "RANDOM");
		register(1, "SQRT");
		register(1, "SIN");
		register(1, "COS");
		register(1, "ROUND");
		register(1, "INT");
		register(2, "EQUALP");
		register(2, "LESSP");
		register(2, "GREATERP");
		register(2, "AND");
		register(2, "OR");
		register(1, "NOT");
		register(1, "EMPTYP");
		register(1, "NUMBERP");
		register(2, "WORD");
		register(2, "LIST");
		register(2, "SENTENCE", "SE");
		register(2, "FPUT");
		register(2, "LPUT");
		register(1, "FIRST");
		register(1, "LAST");
		register(1, "BUTFIRST", "BF");
		register(1, "BUTLAST", "BL");
		register(2, "ITEM");
		register(1, "COUNT");
		register(1, "PRINT", "PR");
		register(1, "TYPE");
		register(1, "SHOW");
		register(0, "READLIST", "RL");
		register(0, "READWORD", "RW");
		register(0, "READCHAR", "RC");
		register(0, "KEYP");
		register(1, "EDIT", "ED");
		console.putStatusMessage("PowerMath Logo loaded LanguagePrimitives v1.0");
	}

	/**
	 * Registers each name, aliases included, for the method named after the first.
	 */
	private void register(int numParams, String... names) throws SetupException {
		for (String name : names) {
			// Every alias maps to the method named after the first name, so OUTPUT and OP both
			// bind pOUTPUT; a missing method makes registerPrimitive throw SetupException and
			// stops setup.
			registerPrimitive(name, "p" + names[0], numParams);
		}
	}

	// Input helpers

	private static LogoWord word(InterpEnviron interp, LogoObject x) throws LanguageException {
		if (x instanceof LogoWord) {
			return (LogoWord) x;
		}
		throw interp.wrongInput(x);
	}

	private static LogoList list(InterpEnviron interp, LogoObject x) throws LanguageException {
		if (x instanceof LogoList) {
			return (LogoList) x;
		}
		throw interp.wrongInput(x);
	}

	/**
	 * Only the words TRUE and FALSE, in any case, count as booleans; a list or any other word, 1
	 * included, is a wrong input.
	 */
	private static boolean bool(InterpEnviron interp, LogoObject x) throws LanguageException {
		if (x instanceof LogoWord) {
			if (x.toString().equalsIgnoreCase("TRUE")) {
				return true;
			}
			if (x.toString().equalsIgnoreCase("FALSE")) {
				return false;
			}
		}
		throw interp.wrongInput(x);
	}

	private static int integer(InterpEnviron interp, LogoObject x) throws LanguageException {
		double d = interp.number(x);
		// Fractions and values beyond int range are rejected before the cast, which would
		// otherwise truncate 2.5 to 2 or clamp 1e10 to Integer.MAX_VALUE.
		if (d != Math.rint(d) || Math.abs(d) > Integer.MAX_VALUE) {
			throw interp.wrongInput(x);
		}
		return (int) d;
	}

	/**
	 * The count of characters of a word or items of a list.
	 */
	private static int size(LogoObject x) {
		// Anything not a list is measured by its text, so the word abc gives 3.
		return x instanceof LogoList ? ((LogoList) x).size() : x.toString().length();
	}

	/**
	 * The size of a word or list that must not be empty.
	 */
	private static int nonEmpty(InterpEnviron interp, LogoObject x) throws LanguageException {
		int n = size(x);
		if (n == 0) {
			throw interp.wrongInput(x);
		}
		return n;
	}

	private static LogoObject itemAt(LogoObject x, int i) {
		if (x instanceof LogoList) {
			return ((LogoList) x).get(i);
		}
		// A word's item is a one-character word, so item 0 of abc is the word a.
		return new LogoWord(String.valueOf(x.toString().charAt(i)));
	}

	private static LogoObject slice(LogoObject x, int from, int to) {
		if (x instanceof LogoList) {
			return ((LogoList) x).sublist(from, to);
		}
		// For a word this is a substring: from 1 to 3 on abc gives bc.
		return new LogoWord(x.toString().substring(from, to));
	}

	/**
	 * The inputs written one after another, separated by a space, in PRINT's form or SHOW's.
	 */
	private static String join(LogoObject[] params, boolean print) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(print ? params[i].toPrintString() : params[i].toString());
		}
		return sb.toString();
	}

	// Control

	public LogoObject pREPEAT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		int n = integer(interp, params[0]);
		LogoList body = list(interp, params[1]);
		InterpreterThread thread = interp.thread();
		// The enclosing loop's count is saved and restored in finally, so after a nested REPEAT or
		// an error REPCOUNT again reports the outer loop's round.
		int outer = thread.getRepCount();
		try {
			// Rounds count from 1, so REPCOUNT is 1 during the first run of the body; a count of 0
			// or less runs the body no times, and checkStop is called before every round.
			for (int i = 1; i <= n; i++) {
				thread.checkStop();
				thread.setRepCount(i);
				interp.runInstructions(body);
			}
		}
		finally {
			thread.setRepCount(outer);
		}
		return LogoVoid.obj;
	}

	public LogoObject pREPCOUNT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 0);
		return new LogoWord(interp.thread().getRepCount());
	}

	public LogoObject pIF(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		// The list is checked before the condition, so a non-list body is rejected even when the
		// condition is FALSE; a false condition yields LogoVoid.obj without running anything.
		LogoList body = list(interp, params[1]);
		return bool(interp, params[0]) ? interp.runList(body) : LogoVoid.obj;
	}

	public LogoObject pIFELSE(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 3);
		// Both branches must be lists before either runs, and the chosen branch's result is
		// returned, so IFELSE can be used where a value is needed.
		LogoList yes = list(interp, params[1]), no = list(interp, params[2]);
		return interp.runList(bool(interp, params[0]) ? yes : no);
	}

	public LogoObject pSTOP(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 0);
		// STOP passes LogoVoid.obj to the same interp.output call that OUTPUT uses with its input,
		// so the two differ only in the value handed over.
		interp.output(LogoVoid.obj);
		return LogoVoid.obj;
	}

	public LogoObject pOUTPUT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		interp.output(params[0]);
		return LogoVoid.obj;
	}

	public LogoObject pRUN(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		LogoObject x = params[0];
		// A word is turned into a list by LogoList.parse before running, so RUN accepts
		// instruction text as well as a list.
		return interp.runList(x instanceof LogoList ? (LogoList) x : LogoList.parse(x.toString()));
	}

	public LogoObject pWAIT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		double n = interp.number(params[0]);
		if (n < 0) {
			throw interp.wrongInput(params[0]);
		}
		// The input is in sixtieths of a second: WAIT 30 sleeps round(30 * 1000 / 60) = 500 ms,
		// and WAIT 1 sleeps 17 ms.
		interp.sleep(Math.round(n * 1000 / 60));
		return LogoVoid.obj;
	}

	// Variables

	public LogoObject pMAKE(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		interp.setVariable(word(interp, params[0]).toString(), params[1]);
		return LogoVoid.obj;
	}

	public LogoObject pTHING(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		return interp.getVariable(word(interp, params[0]).toString());
	}

	public LogoObject pLOCAL(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// A list input names several variables; otherwise params, which the count check holds to
		// exactly one element, is that single name.
		LogoObject[] names = params[0] instanceof LogoList ? ((LogoList) params[0]).items() : params;
		for (LogoObject name : names) {
			interp.makeLocal(word(interp, name).toString());
		}
		return LogoVoid.obj;
	}

	// Arithmetic and logic

	public LogoObject pSUM(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		// There is no count check, so SUM adds any number of inputs written in parentheses; with
		// none it yields 0.
		double sum = 0;
		for (LogoObject x : params) {
			sum += interp.number(x);
		}
		return new LogoWord(sum);
	}

	public LogoObject pDIFFERENCE(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		return new LogoWord(interp.number(params[0]) - interp.number(params[1]));
	}

	public LogoObject pPRODUCT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		// Like SUM, any count is taken; with no inputs the product is 1.
		double product = 1;
		for (LogoObject x : params) {
			product *= interp.number(x);
		}
		return new LogoWord(product);
	}

	public LogoObject pQUOTIENT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		double a = interp.number(params[0]), b = interp.number(params[1]);
		// Division by zero is refused rather than giving an infinite double.
		if (b == 0) {
			throw interp.wrongInput(params[1]);
		}
		return new LogoWord(a / b);
	}

	public LogoObject pREMAINDER(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		// Both inputs must be integers; Java's % keeps the sign of the dividend, so REMAINDER -7 2
		// is -1 and REMAINDER 7 -2 is 1.
		int a = integer(interp, params[0]), b = integer(interp, params[1]);
		if (b == 0) {
			throw interp.wrongInput(params[1]);
		}
		return new LogoWord(a % b);
	}

	public LogoObject pMINUS(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		return new LogoWord(-interp.number(params[0]));
	}

	public LogoObject pRANDOM(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		int n = integer(interp, params[0]);
		if (n <= 0) {
			throw interp.wrongInput(params[0]);
		}
		// Math.random is below 1, so the result runs from 0 to n - 1; RANDOM 6 gives 0 through 5.
		return new LogoWord((int) (Math.random() * n));
	}

	public LogoObject pSQRT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		double x = interp.number(params[0]);
		if (x < 0) {
			throw interp.wrongInput(params[0]);
		}
		return new LogoWord(Math.sqrt(x));
	}

	/**
	 * Rounds off the last bits of a sine or cosine, so that SIN 180 is 0.
	 */
	private static LogoWord trig(double v) {
		// Worked case: sin of 180 degrees comes out near 1.2e-16, which times 1e15 is about 0.12
		// and rints to 0.
		return new LogoWord(Math.rint(v * 1e15) / 1e15);
	}

	public LogoObject pSIN(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		return trig(Math.sin(Math.toRadians(interp.number(params[0]))));
	}

	public LogoObject pCOS(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		return trig(Math.cos(Math.toRadians(interp.number(params[0]))));
	}

	public LogoObject pROUND(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// Halves go up: ROUND 2.5 is 3 and ROUND -2.5 is -2.
		return new LogoWord(Math.floor(interp.number(params[0]) + 0.5));
	}

	public LogoObject pINT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		double x = interp.number(params[0]);
		// Truncates toward zero, so INT -2.7 is -2 and INT 2.7 is 2.
		return new LogoWord(x < 0 ? Math.ceil(x) : Math.floor(x));
	}

	public LogoObject pEQUALP(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		// Equality is left to the objects' equals; unlike LESSP and GREATERP, no input is
		// converted to a number here.
		return LogoWord.fromBoolean(params[0].equals(params[1]));
	}

	public LogoObject pLESSP(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		return LogoWord.fromBoolean(interp.number(params[0]) < interp.number(params[1]));
	}

	public LogoObject pGREATERP(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		return LogoWord.fromBoolean(interp.number(params[0]) > interp.number(params[1]));
	}

	public LogoObject pAND(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		// Both inputs are converted before combining, so a bad second input is reported even when
		// the first already decides the result.
		boolean a = bool(interp, params[0]), b = bool(interp, params[1]);
		return LogoWord.fromBoolean(a && b);
	}

	public LogoObject pOR(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		boolean a = bool(interp, params[0]), b = bool(interp, params[1]);
		return LogoWord.fromBoolean(a || b);
	}

	public LogoObject pNOT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		return LogoWord.fromBoolean(!bool(interp, params[0]));
	}

	public LogoObject pEMPTYP(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// Works on any input through size, so the empty word and the empty list both give TRUE.
		return LogoWord.fromBoolean(size(params[0]) == 0);
	}

	public LogoObject pNUMBERP(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// A list is never a number; for a word the test is left to LogoWord.isNumber.
		return LogoWord.fromBoolean(params[0] instanceof LogoWord && ((LogoWord) params[0]).isNumber());
	}

	// Words and lists

	public LogoObject pWORD(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		StringBuilder sb = new StringBuilder();
		for (LogoObject x : params) {
			// Each input must be a word; with no inputs the result is the empty word.
			sb.append(word(interp, x).toString());
		}
		return new LogoWord(sb.toString());
	}

	public LogoObject pLIST(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		// Takes any number of inputs; the array is cloned so the new list is not built on the
		// array the interpreter passed in.
		return new LogoList(params.clone());
	}

	public LogoObject pSENTENCE(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		List<LogoObject> items = new ArrayList<LogoObject>();
		for (LogoObject x : params) {
			// Lists are flattened one level and words kept whole, so SE [a b] c gives [a b c],
			// while a list nested inside [a b] stays a list.
			if (x instanceof LogoList) {
				Collections.addAll(items, ((LogoList) x).items());
			}
			else {
				items.add(x);
			}
		}
		return new LogoList(items);
	}

	public LogoObject pFPUT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		List<LogoObject> items = new ArrayList<LogoObject>();
		// The second input must be a list; its items are copied after the first input, so FPUT a
		// [b c] gives [a b c].
		items.add(params[0]);
		Collections.addAll(items, list(interp, params[1]).items());
		return new LogoList(items);
	}

	public LogoObject pLPUT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		List<LogoObject> items = new ArrayList<LogoObject>();
		// Same copy as FPUT with the first input added at the end, so LPUT a [b c] gives [b c a].
		Collections.addAll(items, list(interp, params[1]).items());
		items.add(params[0]);
		return new LogoList(items);
	}

	public LogoObject pFIRST(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// Called only for its wrong-input check on an empty word or list; the size it returns is
		// not needed here.
		nonEmpty(interp, params[0]);
		return itemAt(params[0], 0);
	}

	public LogoObject pLAST(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// nonEmpty returns the size, so the last index is size - 1: LAST abc gives c.
		return itemAt(params[0], nonEmpty(interp, params[0]) - 1);
	}

	public LogoObject pBUTFIRST(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		// BUTFIRST [a] gives the empty list, while an empty input is a wrong input.
		return slice(params[0], 1, nonEmpty(interp, params[0]));
	}

	public LogoObject pBUTLAST(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		return slice(params[0], 0, nonEmpty(interp, params[0]) - 1);
	}

	public LogoObject pITEM(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 2);
		int i = integer(interp, params[0]);
		// Positions are 1-based and checked against size, so ITEM 2 [a b c] is b and ITEM 4 [a b
		// c] is a wrong input, reported against the position.
		if (i < 1 || i > size(params[1])) {
			throw interp.wrongInput(params[0]);
		}
		return itemAt(params[1], i - 1);
	}

	public LogoObject pCOUNT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		return new LogoWord(size(params[0]));
	}

	// Input and output

	public LogoObject pPRINT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		// PRINT, TYPE and SHOW skip the count check and take any number of inputs; PRINT and SHOW
		// end the line, TYPE does not, and SHOW writes toString where the other two write
		// toPrintString.
		interp.console().putLine(join(params, true));
		return LogoVoid.obj;
	}

	public LogoObject pTYPE(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		interp.console().put(join(params, true));
		return LogoVoid.obj;
	}

	public LogoObject pSHOW(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		interp.console().putLine(join(params, false));
		return LogoVoid.obj;
	}

	public LogoObject pREADLIST(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 0);
		// READLIST parses the line into a list, while READWORD keeps the whole line, spaces
		// included, as one word.
		return LogoList.parse(interp.thread().readLine());
	}

	public LogoObject pREADWORD(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 0);
		return new LogoWord(interp.thread().readLine());
	}

	public LogoObject pREADCHAR(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 0);
		return new LogoWord(String.valueOf(interp.thread().readChar()));
	}

	public LogoObject pKEYP(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 0);
		// Unlike READCHAR, which reads through the interpreter thread, KEYP asks the console
		// directly.
		return LogoWord.fromBoolean(interp.console().charAvail());
	}

	public LogoObject pEDIT(InterpEnviron interp, LogoObject[] params) throws LanguageException {
		testNumParams(params, 1);
		String name = word(interp, params[0]).toString();
		String text = interp.mach().getProcedureText(name);
		// An unknown name opens the editor on a skeleton with TO name and END on separate lines,
		// so a new procedure can be written.
		interp.console().createEditor(text != null ? text : "TO " + name + "\nEND\n");
		return LogoVoid.obj;
	}
}
