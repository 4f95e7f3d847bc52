/*
 * Checked exception whose getMessage puts the text produced by decodeString in front of the
 * message given to the constructor.
 */
package app.reasoner;

/**
 * InvalidSentenceFormException is an exception indicating that a sentence is
 * not in the form that is expected.
 */

public class InvalidSentenceFormException extends Exception {
	
	

	private static final long serialVersionUID = 345L;
	

	public InvalidSentenceFormException() {
	}

	public InvalidSentenceFormException(String message) {
		super(message);
	}

	public String getMessage() {
		// StringBuffer appends a null message as the text "null", so an exception built with the
		// no-argument constructor has a message ending in "null".
		return new StringBuffer()
				.append(decodeString("")).append(super.getMessage()).toString();
		
	}

	/**
	 * Each character is XORed with a mask that depends only on its position modulo 5.
	 */
	private static String decodeString(String ss) {
		char[] cc = ss.toCharArray();
		int ii = cc.length;
		char[] bb = cc;
		for (int i = 0; i < ii; i++) {
			bb[i] = (char) (bb[i] ^ getMask(ii, i));
		}

		return new String(cc);

	}

	private static int getMask(int len, int pos) {
		switch (pos % 5) {
		case 0:
			return 3;
		case 1:
			return 60;
		case 2:
			return 70;
		case 3:
			return 86;
		}
		return 64;

	}

}
