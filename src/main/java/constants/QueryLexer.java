/*
 * Turns the whole input into tokens for the query parser. The reader is drained on the first
 * request; after that, each call skips whitespace, finds the longest fixed spelling at the
 * position, tries the shape rule chosen by the first character, and keeps the longer of the two.
 * Newlines in skipped space and in lexemes are counted so each token is stamped with a line.
 */
package constants;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import java.io.IOException;
import java.io.Reader;

/**
 * The lexer of {@link QueryParser}. Fixed tokens (keywords and punctuation) are spelled as
 * the parser's token names that antlr writes in quotes; a name that is empty matches nothing.
 * Names, prefixed names, variables, IRIs (brackets stripped), quoted strings (quotes kept),
 * digits and decimals are read by their shape. The longest match wins; on a tie, the fixed token.
 */
public class QueryLexer implements TokenStream, TypeCodes {
	private Reader reader;
	private String text = null;
	private int pos = 0;
	private int line = 1;
	private String[] spellings = new String[QueryParser._tokenNames.length];

	public QueryLexer(Reader reader) {
		this.reader = reader;
		for (int i = 0; i < spellings.length; i++) {
			String name = QueryParser._tokenNames[i];
			// Only quoted token names with at least one inner character become spellings, without
			// their quotes; every other index stays null and never matches.
			if (name != null && name.length() > 2 && name.startsWith("\"") && name.endsWith("\"")) {
				spellings[i] = name.substring(1, name.length() - 1);
			}
		}
	}

	public Token nextToken() throws TokenStreamException {
		// The input is read once, on first use, and kept in memory.
		if (text == null) {
			text = readAll();
		}
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			if (text.charAt(pos++) == '\n') {
				line++;
			}
		}
		if (pos >= text.length()) {
			return token(Token.EOF_TYPE, null);
		}
		int type = Token.INVALID_TYPE;
		int end = pos;
		for (int i = 0; i < spellings.length; i++) {
			// Requiring a strictly longer end keeps the first of several equal-length spellings
			// and lets a longer spelling replace a shorter prefix of it.
			if (spellings[i] != null && pos + spellings[i].length() > end && text.startsWith(spellings[i], pos)) {
				type = i;
				end = pos + spellings[i].length();
			}
		}
		int shapeType = Token.INVALID_TYPE;
		int shapeEnd = pos;
		char c = text.charAt(pos);
		// A '?' with no name characters after it gets no shape.
		if (c == '?' && word(pos + 1) > pos + 1) {
			shapeType = 62;
			shapeEnd = word(pos + 1);
		} else if (c == '<') {
			int e = pos + 1;
			while (e < text.length() && "<>\"".indexOf(text.charAt(e)) < 0 && !Character.isWhitespace(text.charAt(e))) {
				e++;
			}
			// An IRI needs at least one character and a closing '>' before any space, quote or
			// '<'; otherwise the '<' is left to the fixed spellings.
			if (e > pos + 1 && e < text.length() && text.charAt(e) == '>') {
				shapeType = 64;
				shapeEnd = e + 1;
			}
		} else if (c == '"' && text.indexOf('"', pos + 1) > 0) {
			shapeType = 63;
			shapeEnd = text.indexOf('"', pos + 1) + 1;
		} else if (Character.isDigit(c)) {
			shapeType = 46;
			shapeEnd = digits(pos);
			// A decimal needs a digit after the dot: "3.5" is one token, while "3." gives "3" and
			// leaves the dot.
			if (shapeEnd + 1 < text.length() && text.charAt(shapeEnd) == '.' && Character.isDigit(text.charAt(shapeEnd + 1))) {
				shapeType = 35;
				shapeEnd = digits(shapeEnd + 1);
			}
		} else if (Character.isLetter(c) || c == '_') {
			shapeType = 43;
			shapeEnd = word(pos);
			// The name test runs first, so at the end of the text it fails before charAt can go
			// out of range; "ex:item" is one prefixed name, while "ex:" gives the name "ex" and
			// leaves the colon.
			if (word(shapeEnd + 1) > shapeEnd + 1 && text.charAt(shapeEnd) == ':') {
				shapeType = 33;
				shapeEnd = word(shapeEnd + 1);
			}
		}
		// A shape wins only when strictly longer, so one of equal length loses to the fixed
		// spelling.
		if (shapeEnd > end) {
			type = shapeType;
			end = shapeEnd;
		}
		if (end == pos) {
			throw new TokenStreamException("unexpected character '" + c + "' at line " + line);
		}
		String lexeme = text.substring(pos, end);
		pos = end;
		Token t = token(type, type == 64 ? lexeme.substring(1, lexeme.length() - 1) : lexeme);
		// Newlines inside a lexeme, such as in a multi-line string, are counted after the token is
		// stamped, so the token carries its starting line.
		for (int i = lexeme.indexOf('\n'); i >= 0; i = lexeme.indexOf('\n', i + 1)) {
			line++;
		}
		return t;
	}

	private Token token(int type, String lexeme) {
		Token t = new CommonToken(type, lexeme);
		t.setLine(line);
		return t;
	}

	/** @return the end of the name characters (letters, digits, '_') from i */
	private int word(int i) {
		while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
			i++;
		}
		return i;
	}

	private int digits(int i) {
		while (i < text.length() && Character.isDigit(text.charAt(i))) {
			i++;
		}
		return i;
	}

	private String readAll() throws TokenStreamException {
		StringBuffer all = new StringBuffer();
		char[] buffer = new char[4096];
		try {
			for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer)) {
				all.append(buffer, 0, n);
			}
		} catch (IOException e) {
			throw new TokenStreamIOException(e);
		}
		return all.toString();
	}
}
