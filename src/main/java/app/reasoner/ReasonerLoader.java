/*
 * Loads three built-in texts into an IReasoner. Each method decodes a string with the local
 * decodeString, passes the result through TextConstants.decodeString, and gives that text to
 * reasoner.load as a StringReader under IReasoner.DEFAULT with a null third argument. An
 * IOException is printed and not rethrown, so callers receive no exception.
 */
package app.reasoner;

import app.text.TextConstants;

import bratevel.app.IReasoner;

import java.io.IOException;
import java.io.StringReader;

public class ReasonerLoader {

	public void loadDefaultRules(IReasoner reasoner) {
		try {
			String file_to_use = decodeString("");
			file_to_use = TextConstants.decodeString(file_to_use);
			reasoner.load(IReasoner.DEFAULT, new StringReader(file_to_use), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadDefaultAxioms(IReasoner reasoner) {
		try {
			String file_to_use = decodeString("");
			file_to_use = TextConstants.decodeString(file_to_use);
			reasoner.load(IReasoner.DEFAULT, new StringReader(file_to_use), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadDefaultVocabulary(IReasoner reasoner) {
		try {
			String file_to_use = decodeString("");
			file_to_use = TextConstants.decodeString(file_to_use);
			reasoner.load(IReasoner.DEFAULT, new StringReader(file_to_use), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String decodeString(String ss) {
		char[] cc = ss.toCharArray();
		int ii = cc.length;
		char[] bb = cc;
		for (int i = 0; i < ii; i++) {
			bb[i] = (char) (bb[i] ^ getMask(ii, i));
		}

		return new String(cc);

	}

	/**
	 * The mask depends only on pos % 5, so it repeats every five characters.
	 */
	private static int getMask(int len, int pos) {
		switch (pos % 5) {
		case 0:
			return 78;
		case 1:
			return 39;
		case 2:
			return 23;
		case 3:
			return 43;
		}
		return 50;

	}
}
