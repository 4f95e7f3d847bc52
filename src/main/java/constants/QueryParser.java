/*
 * Turns a token stream into a Query object by recursive descent with two tokens of lookahead, one
 * method per grammar rule. parseQuery drives the rest: it reads header declarations, a base IRI
 * and the query name, then loops over body statements, handing each to the rule method picked by
 * the next token type and adding the result to the Query. Expressions nest from parseSequence down
 * through parsePath, parseExpression, parseTerm, parseFactor and parseArgPart, building
 * left-nested trees. The rule methods share the namespaces map and baseUri, which header parsing
 * fills in before body names are resolved, and build URIs and most terms and nodes through the
 * resolver, so setResolver must be called before parsing.
 */
package constants;

import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.core.Bundle;
import app.core.CompositeFormula;
import app.core.Conjunction;
import app.core.Container;
import app.core.Disjunction;
import app.core.Implication;
import app.core.Formula;
import app.core.Compound;
import app.core.FunctionNotSupportedException;
import app.core.InvalidDomainException;
import app.core.InvalidRangeException;
import app.core.ItemList;
import app.core.Leaf;
import app.core.Term;
import app.core.NodeList;
import app.core.Ruleset;
import app.core.TextList;
import app.core.TreeNode;
import app.core.Value;
import app.core.ValueFactory;
import app.core.query.Query;
import app.value.BoolValue;
import app.value.DateValue;
import app.value.Insets;
import app.text.Assert;
import app.text.InvalidUriException;
import app.text.QualifiedName;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * LA(i) gives the type of the i-th lookahead token, LT(i) the token itself, and match(type)
 * consumes the next token or throws when its type differs; every rule method below is built from
 * these three calls.
 */
public class QueryParser extends LLkParser
       implements TypeCodes       
{
    /**
     * Maps prefix to namespace URI string; filled by addNamespaces and by each prefix declaration,
     * read by parsePrefixedName and copied into the Query as properties.
     */
    Map            namespaces = new HashMap();
    /**
     * Namespace that parseVarOrIri resolves type-43 names against; parseQuery overwrites it with
     * the parsed base IRI before reading the query name.
     */
    String         baseUri    = "";
    /**
     * No rule method checks this for null, so parsing before setResolver fails at the first name.
     */
    ValueFactory resolver   = null;

    /**
     * Static, so one value is shared by every parser instance; parseQuery sets it to one above the
     * value it read on entry when Assert.failed is set.
     */
    public static int guessing;



    public void setResolver( ValueFactory r ) {
        // A null resolver is reported on standard error but still stored, so later rule methods
        // that call it fail.
        if( r == null )
            System.err.println(decode(""));

        this.resolver = r;
    }



    public void addNamespaces( Map m ) {
        // Adds to the existing map; a key given again replaces its earlier namespace, other
        // prefixes stay.
        this.namespaces.putAll( m );
    }



    public void setBaseUri( String uri ) {
        this.baseUri = uri;
    }



    public String getBaseUri() {
        return baseUri;
    }



    public Map getNamespaces() {
        // Returns the live map, not a copy, so changes through it affect later prefix lookups.
        return this.namespaces;
    }


/**
 * k is the lookahead depth; the public constructors pass 2, which the rule methods need because
 * they test both LA(1) and LA(2).
 */
protected QueryParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  // Lets ANTLR error messages show token names instead of numeric types.
  tokenNames = _tokenNames;
}

public QueryParser(TokenBuffer tokenBuf) {
  this(tokenBuf,2);
}

protected QueryParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public QueryParser(TokenStream lexer) {
  this(lexer,2);
}

/**
 * Shares input state with another parser, always with two tokens of lookahead.
 */
public QueryParser(ParserSharedInputState state) {
  super(state,2);
  tokenNames = _tokenNames;
}

/**
 * Input order is fixed: header declarations, the base declaration, token 4, the query name, token
 * 40, body statements, token 41; an unexpected token at any point makes match or a switch throw.
 */
public final Query parseQuery() throws RecognitionException, TokenStreamException, InvalidDomainException, InvalidRangeException, InvalidUriException {
	int _modeLevel = guessing;
	// Names from parseItem, added to the Query as resources in source order.
	List prefix = new LinkedList();

	header:
	while (true) {
		// Types 10 and 11 start an item, 12 a prefix declaration, and any other type ends the
		// header.
		switch (LA(1)) {
		case 10:
		case 11:
			prefix.add(parseItem());
			break;
		case 12:
			// The return value is dropped; the call is made for storing the prefix in namespaces.
			parsePrefixDecl();
			break;
		default:
			break header;
		}
	}
	QualifiedName base = parseBase();
	// Set before the name is parsed so a type-43 query name resolves against the new base.
	baseUri = base.getUri();
	match(4);

	QualifiedName name;
	switch (LA(1)) {
	case 43:
		// The cast assumes parseVarOrIri produced a name rather than a predefined Insets value.
		name = (QualifiedName) parseVarOrIri();
		break;
	case 64:
		name = parseIriRef();
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	Query result = new Query(name);
	result.setIdentifier(base.getUri());
	result.addResources(prefix);
	// Prefixes are read only in the header loop, so the map copied here already holds every prefix
	// this method will see, including ones from addNamespaces.
	for (String key : (Set<String>) namespaces.keySet()) {
		result.putProperty(key, (String) namespaces.get(key));
	}
	match(40);

	body:
	while (true) {
		// Each body statement starts with its own keyword token and matches its closing 42 itself;
		// range constraints, object lists and literal pairs become edges, filters and assignments
		// nodes, and each data declaration calls setAnnotation again.
		switch (LA(1)) {
		case 5:
			result.addEdge(parseRangeConstraint());
			break;
		case 8:
			result.addNode(parseFilter());
			break;
		case 9:
			result.setAnnotation(parseDataDecl());
			break;
		case 15:
			result.addEdge(parseObjectList());
			break;
		case 16:
			result.addEdge(parseLiteralPair());
			break;
		case 17:
			result.addNode(parseAssignment());
			break;
		default:
			break body;
		}
	}
	match(41);

	// Checked once the whole body is parsed; the Query is returned either way.
	if (Assert.failed) {
		_modeLevel++;
		guessing = _modeLevel;
	}
	return result;
}

/**
 * Both keywords 10 and 11 are accepted alike and not recorded; only the IRI that follows is kept,
 * and the item ends with token 42.
 */
public final QualifiedName parseItem() throws RecognitionException, TokenStreamException, InvalidUriException {
	switch (LA(1)) {
	case 10:
		match(10);
		break;
	case 11:
		match(11);
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	QualifiedName result = parseIriRef();
	match(42);
	return result;
}

public final QualifiedName parsePrefixDecl() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(12);
	// Captured before match consumes it, since LT(1) afterwards would already be the separator.
	Token t = LT(1);
	match(43);
	// Either 19 or 44 may separate the prefix from its IRI.
	switch (LA(1)) {
	case 19:
		match(19);
		break;
	case 44:
		match(44);
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	QualifiedName result = parseIriRef();
	match(42);
	// The key is the full text of the type-43 token, while parsePrefixedName looks up the part
	// before the colon of a type-33 token, so both must spell the prefix the same way; a repeated
	// prefix overwrites the earlier URI.
	namespaces.put(t.getText(), result.getUri());
	return result;
}

/**
 * Form: 21, separator 19 or 44, IRI, 42; parseQuery decides what the IRI is used for.
 */
public final QualifiedName parseBase() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(21);
	switch (LA(1)) {
	case 19:
		match(19);
		break;
	case 44:
		match(44);
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	QualifiedName result = parseIriRef();
	match(42);
	return result;
}

/**
 * Returns a predefined value for the name, or else a URI resolved against the base URI.
 */
public final Object parseVarOrIri() throws RecognitionException, TokenStreamException {
	Token t = LT(1);
	match(43);
	Insets insets = Insets.parse(t.getText());
	// A null from Insets.parse means the text is not a predefined value, and only then is it made
	// a name in the baseUri namespace. parseLiteral is the only caller that accepts either kind;
	// the others cast the result straight to QualifiedName.
	if (insets == null) {
		return resolver.createUriWithNamespace(baseUri, t.getText());
	}
	return insets;
}

public final QualifiedName parseIriRef() throws RecognitionException, TokenStreamException, InvalidUriException {
	Token t = LT(1);
	match(64);
	// The token text goes to createUri unchanged.
	return resolver.createUri(t.getText());
}

/**
 * Form: 8, name, 19, argument list, 42; the name and the compound from parseArgs are combined by
 * createValueResult.
 */
public final ArgsExpr parseFilter() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(8);
	QualifiedName name;
	switch (LA(1)) {
	case 43:
		name = (QualifiedName) parseVarOrIri();
		break;
	case 64:
		name = parseIriRef();
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	match(19);
	AtomicFormula a = parseArgs();
	match(42);
	return resolver.createValueResult(name, a);
}

/**
 * Form: 5, name, optional 45 number 47 for a count, optional 48 number 49 for a limit, 19, a
 * collection, 42. For 45 with text 2 then 47 and no limit part, setCount(2) is called and setLimit
 * is not.
 */
public final TreeNode parseRangeConstraint() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(5);
	TreeNode result;
	switch (LA(1)) {
	case 43:
		result = resolver.createQueryNode((QualifiedName) parseVarOrIri());
		break;
	case 64:
		result = resolver.createQueryNode(parseIriRef());
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	// Only 19, 48 or 45 may follow the name; 19 and 48 skip the count, leaving 48 for the limit
	// switch below.
	switch (LA(1)) {
	case 19:
	case 48:
		break;
	case 45:
	{
		match(45);
		Token lo = LT(1);
		match(46);
		match(47);
		// Integer.parseInt throws NumberFormatException for text beyond int range, and that
		// exception leaves the method unconverted.
		result.setCount(Integer.parseInt(lo.getText()));
		break;
	}
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	// The count must come before the limit; a limit followed by a count fails at match(19).
	switch (LA(1)) {
	case 19:
		break;
	case 48:
	{
		match(48);
		Token hi = LT(1);
		match(46);
		match(49);
		result.setLimit(Integer.parseInt(hi.getText()));
		break;
	}
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	match(19);
	// parseCollection matches the closing 7 itself, so only 42 remains here.
	result.setImplication(parseCollection());
	match(42);
	return result;
}

/**
 * Form: 15, relation name from getRelation, then either 42 or 18 followed by one or more names
 * separated by 50 and ended by 42.
 */
public final Container parseObjectList() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(15);
	Container result;
	switch (LA(1)) {
	case 43:
		result = resolver.getRelation((QualifiedName) parseVarOrIri());
		break;
	case 64:
		result = resolver.getRelation(parseIriRef());
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	switch (LA(1)) {
	case 18:
	{
		match(18);
		// the listed names are parsed but not kept
		QualifiedName entry = (QualifiedName) parseVarOrIri();
		// Each 50 must be followed by another name; a trailing separator fails inside
		// parseVarOrIri.
		while (LA(1) == 50) {
			match(50);
			entry = (QualifiedName) parseVarOrIri();
		}
		match(42);
		return result;
	}
	case 42:
		match(42);
		return result;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
}

/**
 * Form: 16, entry name, 20, one or more targets separated by 50, each passed to bindTarget, then
 * 19 and one last target passed to setTarget, then 42. A target may be a type-33 prefixed name, a
 * type-43 name or a type-64 IRI.
 */
public final Ruleset parseLiteralPair() throws RecognitionException, TokenStreamException, InvalidDomainException, InvalidRangeException, InvalidUriException {
	match(16);
	Ruleset result;
	switch (LA(1)) {
	case 43:
		result = resolver.getEntry((QualifiedName) parseVarOrIri());
		break;
	case 64:
		result = resolver.getEntry(parseIriRef());
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	match(20);
	switch (LA(1)) {
	case 33:
		result.bindTarget(parsePrefixedName());
		break;
	case 43:
		result.bindTarget((QualifiedName) parseVarOrIri());
		break;
	case 64:
		result.bindTarget(parseIriRef());
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	// Binds targets in source order; the loop stops at the first token other than 50, which must
	// be the 19 matched below.
	while (LA(1) == 50) {
		match(50);
		switch (LA(1)) {
		case 33:
			result.bindTarget(parsePrefixedName());
			break;
		case 43:
			result.bindTarget((QualifiedName) parseVarOrIri());
			break;
		case 64:
			result.bindTarget(parseIriRef());
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}
	}

	match(19);
	switch (LA(1)) {
	case 33:
		result.setTarget(parsePrefixedName());
		break;
	case 43:
		result.setTarget((QualifiedName) parseVarOrIri());
		break;
	case 64:
		result.setTarget(parseIriRef());
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	match(42);
	return result;
}

/**
 * Form: 17, variable name, 19, relation name, optional 13 followed by name-44-value pairs
 * separated by 50, then 42. The mapping is created before any pair is added to it.
 */
public final Bundle parseAssignment() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(17);
	QualifiedName var;
	switch (LA(1)) {
	case 43:
		var = (QualifiedName) parseVarOrIri();
		break;
	case 64:
		var = parseIriRef();
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	match(19);
	Bundle result;
	switch (LA(1)) {
	case 33:
		result = resolver.createMapping(var, resolver.getRelation(parsePrefixedName()));
		break;
	case 43:
		result = resolver.createMapping(var, resolver.getRelation((QualifiedName) parseVarOrIri()));
		break;
	case 64:
		result = resolver.createMapping(var, resolver.getRelation(parseIriRef()));
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	switch (LA(1)) {
	case 13:
	{
		match(13);
		// parseNamedArgs returns the name at index 0 and the value at index 1, hence the casts.
		Object[] namedArg = parseNamedArgs();
		result.addValue((QualifiedName) namedArg[0], (Value) namedArg[1]);
		while (LA(1) == 50) {
			match(50);
			Object[] nextArg = parseNamedArgs();
			result.addValue((QualifiedName) nextArg[0], (Value) nextArg[1]);
		}
		match(42);
		return result;
	}
	case 42:
		match(42);
		return result;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
}

/**
 * Form: 9, name, 19, a sequence formula stored as the node's content, 42.
 */
public final Leaf parseDataDecl() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(9);
	Leaf result;
	switch (LA(1)) {
	case 43:
		result = resolver.createSimpleNode((QualifiedName) parseVarOrIri());
		break;
	case 64:
		result = resolver.createSimpleNode(parseIriRef());
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	match(19);
	result.setContent(parseSequence());
	match(42);
	return result;
}

/**
 * Form: 6, zero or more node targets, a left sequence, 7, then either a right sequence or 31
 * followed by another collection. For 6 A 7 31 6 B 7 C the result has left side A and a right side
 * that is itself a collection with left B and right C.
 */
public final Implication parseCollection() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(6);
	Implication result = new Implication();
	// Two tokens are tested because 48 also opens a parenthesised path in parsePath; only 48
	// followed by 24 or 25 starts a node target.
	while (LA(1) == 48 && (LA(2) == 24 || LA(2) == 25)) {
		result.apply(parseNodeTarget());
	}
	result.setLeft(parseSequence());
	match(7);

	// These types send the right side to parseSequence; 31 instead makes it a nested collection.
	switch (LA(1)) {
	case 22:
	case 23:
	case 28:
	case 29:
	case 30:
	case 33:
	case 34:
	case 35:
	case 36:
	case 37:
	case 38:
	case 43:
	case 45:
	case 46:
	case 48:
	case 52:
	case 57:
	case 58:
	case 62:
	case 63:
	case 64:
		result.setRight(parseSequence());
		return result;
	case 31:
		match(31);
		result.setRight(parseCollection());
		return result;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
}

/**
 * Form: 48, then 24 for a NodeList or 25 for a TextList, one or more variables separated by 50,
 * then 49.
 */
public final ItemList parseNodeTarget() throws RecognitionException, TokenStreamException {
	match(48);
	ItemList result;
	switch (LA(1)) {
	case 24:
		match(24);
		result = new NodeList();
		break;
	case 25:
		match(25);
		result = new TextList();
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	result.add(parseVariable());
	while (LA(1) == 50) {
		match(50);
		result.add(parseVariable());
	}
	match(49);
	return result;
}

/**
 * Paths joined by 13 or 14 nest to the left with equal precedence: for a 13 b 14 c the loop first
 * builds Conjunction(a, b), then Disjunction(Conjunction(a, b), c).
 */
public final Formula parseSequence() throws RecognitionException, TokenStreamException, InvalidUriException {
	Formula result = parsePath();
	while (LA(1) == 13 || LA(1) == 14) {
		CompositeFormula composite;
		switch (LA(1)) {
		case 13:
			match(13);
			composite = new Conjunction();
			break;
		case 14:
			match(14);
			composite = new Disjunction();
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}
		composite.setLeft(result);
		result = composite;
		composite.setRight(parsePath());
	}
	return result;
}

/**
 * Reads one name, then either leaves 42 for the caller or reads values between 48 and 49 separated
 * by 50. A leading 23 leads to createUnsortedCompound, a list that starts directly with a name to
 * createCompound.
 */
public final AtomicFormula parseArgs() throws RecognitionException, TokenStreamException, InvalidUriException {
	List l = new ArrayList();
	boolean sorted = false;
	switch (LA(1)) {
	case 23:
		match(23);
		sorted = false;
		break;
	case 33:
	case 43:
	case 64:
		sorted = true;
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	// The first element is always a resource term; later ones may be any value kind from
	// parseValue.
	l.add(parseSingleValue());

	switch (LA(1)) {
	case 42:
		break;
	case 48:
		match(48);
		l.add(parseValue());
		while (LA(1) == 50) {
			match(50);
			l.add(parseValue());
		}
		match(49);
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	if (sorted)
		return resolver.createCompound(l);
	else
		return resolver.createUnsortedCompound(l);
}

/**
 * Splits the token text at its first colon: for ex:item the prefix is ex and the local name item.
 * Without a colon indexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
 */
public final QualifiedName parsePrefixedName() throws RecognitionException, TokenStreamException, InvalidUriException {
	Token t = LT(1);
	match(33);
	String str = t.getText();
	String prefix = str.substring(0, str.indexOf(':'));
	String localName = str.substring(str.indexOf(':') + 1);

	// Prefixes come only from namespaces, so one used before its declaration and not given through
	// addNamespaces raises a RecognitionException.
	String namespace = (String) namespaces.get(prefix);
	if (namespace == null)
		throw new RecognitionException(decode("") + prefix);

	return resolver.createUriWithNamespace(namespace, localName);
}

public final Object[] parseNamedArgs() throws RecognitionException, TokenStreamException, InvalidUriException {
	// A name-value pair travels as a two-element array; element 0 is always a QualifiedName,
	// element 1 the value after token 44.
	Object[] result = new Object[2];
	switch (LA(1)) {
	case 33:
		result[0] = parsePrefixedName();
		break;
	case 43:
		result[0] = (QualifiedName) parseVarOrIri();
		break;
	case 64:
		result[0] = parseIriRef();
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	match(44);
	result[1] = parseValue();
	return result;
}

public final Value parseValue() throws RecognitionException, TokenStreamException, InvalidUriException {
	// Picks a value form by the first two token types: a literal, a resource name, or a list
	// opened by 52. The literal test comes first, so input fitting both lookahead pairs is read as
	// a literal.
	if (termFirstSet.member(LA(1)) && termStartSet.member(LA(2))) {
		return parseLiteral();
	}
	else if (followOperandSet.member(LA(1)) && literalStartSet.member(LA(2))) {
		return parseSingleValue();
	}
	else if (LA(1) == 52) {
		return parseList();
	}
	else {
		throw new NoViableAltException(LT(1), getFilename());
	}
}

public final Formula parsePath() throws RecognitionException, TokenStreamException, InvalidUriException {
	// Three alternatives by two-token lookahead, tried in order: a parameter list, a sequence
	// between 48 and 49 that recurses into parseSequence, or a condition built from an expression.
	if (predicateStartSet.member(LA(1)) && prefixStartSet.member(LA(2))) {
		return parseParameterList();
	}
	else if (LA(1) == 48 && subjectStartSet.member(LA(2))) {
		match(48);
		Formula result = parseSequence();
		match(49);
		return result;
	}
	else if (objectStartSet.member(LA(1)) && pathFollowSet.member(LA(2))) {
		return parseCondition();
	}
	else {
		throw new NoViableAltException(LT(1), getFilename());
	}
}

public final Term parseVariable() throws RecognitionException, TokenStreamException {
	Token t = LT(1);
	match(62);
	// Drops the first character of the token text before the lookup, so a two-character text
	// passes only its last character to getLiteral.
	return resolver.getLiteral(t.getText().substring(1));
}

/**
 * Like parseArgs, but with an optional leading 22 (createSortedCompound) or 23
 * (createUnsortedCompound), neither giving createCompound, and a first argument that may also be a
 * variable. The closers 7, 13, 14, 42 and 49 are left for the caller; 48 opens argument parts
 * separated by 50 until 49.
 */
public final AtomicFormula parseParameterList() throws RecognitionException, TokenStreamException, InvalidUriException {
	List l = new ArrayList();
	boolean unsorted = false;
	boolean sorted = false;
	switch (LA(1)) {
	case 22:
		match(22);
		sorted = true;
		break;
	case 23:
		match(23);
		unsorted = true;
		break;
	case 33:
	case 43:
	case 62:
	case 64:
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	Object arg;
	switch (LA(1)) {
	case 33:
	case 43:
	case 64:
		arg = parseSingleValue();
		break;
	case 62:
		arg = parseVariable();
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	l.add(arg);

	switch (LA(1)) {
	case 7:
	case 13:
	case 14:
	case 42:
	case 49:
		break;
	case 48:
		match(48);
		l.add(parseArgPart());
		while (LA(1) == 50) {
			match(50);
			l.add(parseArgPart());
		}
		match(49);
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}

	if (unsorted)
		return resolver.createUnsortedCompound(l);
	else if (sorted)
		return resolver.createSortedCompound(l);
	else
		return resolver.createCompound(l);
}

public final AtomicFormula parseCondition() throws RecognitionException, TokenStreamException, InvalidUriException {
	Term expression = parseExpression();
	List l = new ArrayList(2);
	// The expression becomes the second element of a two-element compound whose first element is a
	// URI term for a fixed function name, created anew for each condition.
	l.add(resolver.getUriTerm(resolver.createUri(decode(""))));
	l.add(expression);
	return resolver.createCompound(l);
}

/**
 * Accepts the three name forms and wraps the URI in a term with getUriTerm.
 */
public final Value parseSingleValue() throws RecognitionException, TokenStreamException, InvalidUriException {
	switch (LA(1)) {
	case 33:
		return resolver.getUriTerm(parsePrefixedName());
	case 43:
		return resolver.getUriTerm((QualifiedName) parseVarOrIri());
	case 64:
		return resolver.getUriTerm(parseIriRef());
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
}

/**
 * First operand: 45 opens a bracketed expression, 62 a variable, a name followed by 48 a function
 * call, and other matching lookahead pairs a value. A bracketed expression is accepted only as the
 * first operand; after 51 only a variable, value or function call may follow.
 */
public final Term parseArgPart() throws RecognitionException, TokenStreamException, InvalidUriException {
	Term result;
	if (LA(1) == 45) {
		result = parseBracketExpression();
	}
	else if (LA(1) == 62) {
		result = parseVariable();
	}
	else if (unitFirstSet.member(LA(1)) && pathStartSet.member(LA(2))) {
		result = parseValue();
	}
	else if (followOperandSet.member(LA(1)) && LA(2) == 48) {
		result = parseFunctionCall();
	}
	else {
		throw new NoViableAltException(LT(1), getFilename());
	}

	// each further operand is combined with the result so far
	while (LA(1) == 51) {
		match(51);
		Term operand;
		if (LA(1) == 62) {
			operand = parseVariable();
		}
		else if (unitFirstSet.member(LA(1)) && pathStartSet.member(LA(2))) {
			operand = parseValue();
		}
		else if (followOperandSet.member(LA(1)) && LA(2) == 48) {
			operand = parseFunctionCall();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		try {
			List l = new ArrayList();
			l.add(result);
			l.add(operand);
			QualifiedName function = resolver.createUri(decode(""));
			// An unsupported function surfaces as a RecognitionException carrying the resolver's
			// message.
			result = resolver.createFunctionCall(function, l);
		} catch (FunctionNotSupportedException e) {
			throw new RecognitionException(e.getMessage());
		}
	}
	return result;
}

/**
 * Form: name, 48, zero or more argument parts separated by 50, 49. For f 48 x 50 y 49 the list
 * holds x and y in order; for f 48 49 createFunctionCall receives an empty list.
 */
public final Compound parseFunctionCall() throws RecognitionException, TokenStreamException, InvalidUriException {
	List l = new ArrayList();
	QualifiedName name;
	switch (LA(1)) {
	case 33:
		name = parsePrefixedName();
		break;
	case 43:
		name = (QualifiedName) parseVarOrIri();
		break;
	case 64:
		name = parseIriRef();
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	match(48);

	switch (LA(1)) {
	case 28:
	case 29:
	case 30:
	case 33:
	case 34:
	case 35:
	case 36:
	case 37:
	case 38:
	case 43:
	case 45:
	case 46:
	case 52:
	case 57:
	case 58:
	case 62:
	case 63:
	case 64:
		l.add(parseArgPart());
		while (LA(1) == 50) {
			match(50);
			l.add(parseArgPart());
		}
		break;
	case 49:
		break;
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
	match(49);

	try {
		// FunctionNotSupportedException is rethrown as RecognitionException so callers deal with a
		// single parser error type.
		return resolver.createFunctionCall(name, l);
	} catch (FunctionNotSupportedException e) {
		throw new RecognitionException(e.getMessage());
	}
}

/**
 * Form: 45, expression, 47; lets a full expression stand where parseArgPart expects one operand.
 */
public final Term parseBracketExpression() throws RecognitionException, TokenStreamException, InvalidUriException {
	match(45);
	Term result = parseExpression();
	match(47);
	return result;
}

/**
 * Lowest-precedence binary level, folded to the left: for a op1 b op2 c the first call gets [a,
 * b], the list is then cleared and refilled with that result, so the second call gets [f1(a, b),
 * c].
 */
public final Term parseExpression() throws RecognitionException, TokenStreamException, InvalidUriException {
	Term result = null;
	List l = new ArrayList();
	Term lhs = parseTerm();
	l.add(lhs);

	while (pathOpFirstSet.member(LA(1))) {
		String op;
		switch (LA(1)) {
		case 52:
			match(52);
			op = decode("");
			break;
		case 53:
			match(53);
			op = decode("");
			break;
		case 54:
			match(54);
			op = decode("");
			break;
		case 55:
			match(55);
			op = decode("");
			break;
		case 56:
			match(56);
			op = decode("");
			break;
		case 57:
			match(57);
			op = decode("");
			break;
		case 58:
			match(58);
			op = decode("");
			break;
		default:
			// Token 44 alone is ambiguous, so the second token decides: 44 before an operand start
			// is one operator, 44 44 a different two-token operator, and 44 before anything else
			// is a syntax error.
			if (LA(1) == 44 && objectStartSet.member(LA(2))) {
				match(44);
				op = decode("");
			}
			else if (LA(1) == 44 && LA(2) == 44) {
				match(44);
				match(44);
				op = decode("");
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			break;
		}
		// The right operand is a whole term, so the operators handled in parseTerm bind tighter
		// than those here.
		l.add(parseTerm());
		try {
			result = resolver.createFunctionCall(resolver.createUri(op), l);
			l.clear();
			lhs = result;
			l.add(result);
		} catch (FunctionNotSupportedException e) {
			throw new RecognitionException(e.getMessage());
		}
	}

	// Stays null only when no operator was read; the single term is then returned as is rather
	// than wrapped in a call.
	if (result == null) {
		result = lhs;
	}
	return result;
}

/**
 * Higher-precedence level: factors joined by token types 59 to 61, folded to the left exactly as
 * in parseExpression.
 */
public final Term parseTerm() throws RecognitionException, TokenStreamException, InvalidUriException {
	Term result = null;
	List l = new ArrayList();
	Term lhs = parseFactor();
	l.add(lhs);

	while (LA(1) >= 59 && LA(1) <= 61) {
		String op;
		switch (LA(1)) {
		case 59:
			match(59);
			op = decode("");
			break;
		case 60:
			match(60);
			op = decode("");
			break;
		case 61:
			match(61);
			op = decode("");
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}
		l.add(parseFactor());
		try {
			result = resolver.createFunctionCall(resolver.createUri(op), l);
			l.clear();
			lhs = result;
			l.add(lhs);
		} catch (FunctionNotSupportedException e) {
			throw new RecognitionException(e.getMessage());
		}
	}

	if (result == null) {
		result = lhs;
	}
	return result;
}

/**
 * A factor is one operand from parseArgPart or an expression between 48 and 49, which restarts at
 * the lowest precedence level.
 */
public final Term parseFactor() throws RecognitionException, TokenStreamException, InvalidUriException {
	switch (LA(1)) {
	case 28:
	case 29:
	case 30:
	case 33:
	case 34:
	case 35:
	case 36:
	case 37:
	case 38:
	case 43:
	case 45:
	case 46:
	case 52:
	case 57:
	case 58:
	case 62:
	case 63:
	case 64:
		return parseArgPart();
	case 48:
	{
		match(48);
		Term result = parseExpression();
		match(49);
		return result;
	}
	default:
		throw new NoViableAltException(LT(1), getFilename());
	}
}

/**
 * Literal kinds by first token: 28 and 29 the two BoolValue constants, 30 the current time, 38 a
 * date read with a SimpleDateFormat, 43 a predefined value or resource, 63 a quoted string; signed
 * numbers and date-like forms are handled after the switch.
 */
public final Value parseLiteral() throws RecognitionException, TokenStreamException {
	int sign = 1;
	switch (LA(1)) {
	case 28:
		match(28);
		return BoolValue.TRUE;
	case 29:
		match(29);
		return BoolValue.FALSE;
	case 30:
		match(30);
		// Read when the token is parsed, so two such literals in one query can differ by the time
		// between them.
		return resolver.fromDateTime(new Date());
	case 38:
	{
		Token t = LT(1);
		match(38);
		try {
			// A new formatter for each call; a parse failure or any other exception becomes a
			// RecognitionException with its message.
			DateFormat format = new SimpleDateFormat(decode(""));
			return resolver.fromDate(format.parse(t.getText()));
		} catch (Exception e) {
			throw new RecognitionException(e.getMessage());
		}
	}
	case 43:
	{
		Object value = parseVarOrIri();
		try {
			// A value that is not an Insets makes the cast throw, and the catch returns it as a
			// URI term instead.
			return (Insets) value;
		} catch (ClassCastException e) {
			return resolver.getUriTerm((QualifiedName) value);
		}
	}
	case 63:
	{
		Token t = LT(1);
		match(63);
		// Drops the first and last character of the token text; of a five-character text the
		// middle three remain, and a text shorter than two characters makes substring throw.
		return resolver.stringValue(t.getText().substring(1, t.getText().length() - 1));
	}
	default:
		break;
	}

	// Optional 57 (sign stays 1) or 58 (sign -1), then 34 for a long, 35 for a double or 46 for an
	// integer. The two-token test lets a sign followed by another token type fall through to the
	// date branches below.
	if (valueStartSet.member(LA(1)) && valueFollowSet.member(LA(2))) {
		switch (LA(1)) {
		case 34:
		case 35:
		case 46:
			break;
		case 57:
			match(57);
			break;
		case 58:
			match(58);
			sign = -1;
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}

		switch (LA(1)) {
		case 34:
		{
			Token t = LT(1);
			match(34);
			// For 58 followed by 34 with text 12 the value is -1 * 12 = -12.
			return resolver.fromLong(sign * Long.parseLong(t.getText()));
		}
		case 35:
		{
			Token t = LT(1);
			match(35);
			try {
				return resolver.fromDouble(sign * Double.parseDouble(t.getText()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return resolver.fromDouble(0.0);
			}
		}
		case 46:
		{
			Token t = LT(1);
			match(46);
			try {
				// parseInt is tried first; text beyond int range, such as 3000000000, throws and
				// is reread with Long.parseLong, and larger text still throws
				// NumberFormatException out of the method.
				return resolver.fromLong(sign * Integer.parseInt(t.getText()));
			} catch (NumberFormatException e) {
				return resolver.fromLong(sign * Long.parseLong(t.getText()));
			}
		}
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}
	}

	// Same optional sign tokens, then a type-36 token made into a DateValue from its text; any
	// exception, including one from the DateValue constructor, becomes a RecognitionException.
	if (intStartSet.member(LA(1)) && sumFirstSet.member(LA(2))) {
		switch (LA(1)) {
		case 36:
			break;
		case 57:
			match(57);
			break;
		case 58:
			match(58);
			sign = -1;
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}
		Token t = LT(1);
		match(36);
		try {
			String text = t.getText();
			if (sign == -1) {
				text = new StringBuffer().append("").append(text).toString();
			}
			new SimpleDateFormat(decode(""));
			return new DateValue(text);
		} catch (Exception e) {
			throw new RecognitionException(e.getMessage());
		}
	}

	// Same optional sign tokens, then a type-37 token parsed by a SimpleDateFormat into a
	// date-time value.
	if (valueStart2Set.member(LA(1)) && bindingFollowSet.member(LA(2))) {
		switch (LA(1)) {
		case 37:
			break;
		case 57:
			match(57);
			break;
		case 58:
			match(58);
			sign = -1;
			break;
		default:
			throw new NoViableAltException(LT(1), getFilename());
		}
		Token t = LT(1);
		match(37);
		try {
			String text = t.getText();
			if (sign == -1) {
				text = new StringBuffer().append("").append(text).toString();
			}
			DateFormat format = new SimpleDateFormat(decode(""));
			return resolver.fromDateTime(format.parse(text));
		} catch (Exception e) {
			throw new RecognitionException(e.getMessage());
		}
	}

	// Reached when no literal form fits the lookahead, including a sign token whose follower fits
	// none of the three branches above.
	throw new NoViableAltException(LT(1), getFilename());
}

/**
 * Lists run from 52 to 53; 52 directly followed by 53 gives an empty list, otherwise items
 * separated by 50 are added in source order.
 */
public final Value parseList() throws RecognitionException, TokenStreamException, InvalidUriException {
	List l = new LinkedList();
	if (LA(1) == 52 && LA(2) == 53) {
		match(52);
		match(53);
		return resolver.listValue(l);
	}
	if (LA(1) == 52 && nameFirstSet.member(LA(2))) {
		match(52);
		Value item;
		if (termFirstSet.member(LA(1)) && rangeStartSet.member(LA(2))) {
			item = parseLiteral();
		}
		else if (followOperandSet.member(LA(1)) && (LA(2) == 50 || LA(2) == 53)) {
			item = parseSingleValue();
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		l.add(item);

		while (LA(1) == 50) {
			match(50);
			if (termFirstSet.member(LA(1)) && rangeStartSet.member(LA(2))) {
				l.add(parseLiteral());
			}
			else if (followOperandSet.member(LA(1)) && (LA(2) == 50 || LA(2) == 53)) {
				l.add(parseSingleValue());
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		match(53);
		return resolver.listValue(l);
	}
	throw new NoViableAltException(LT(1), getFilename());
}

	/**
	 * Indexed by token type, so entry n names type n in ANTLR error messages.
	 */
	public static final String[] _tokenNames = {decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode("")};
	
	
	/**
	 * Each token set is an ANTLR BitSet over two 64-bit words, where bit n marks token type n, so
	 * types 0 to 63 sit in the first word and 64 onward in the second. The rule methods test LA(1)
	 * and LA(2) against pairs of these sets to pick an alternative.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { -8790946773335015424L, 0L};
		return data;
	}
	public static final BitSet termFirstSet = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 4611356422637117568L, 0L};
		return data;
	}
	public static final BitSet termStartSet = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 8804682956800L, 1L};
		return data;
	}
	public static final BitSet followOperandSet = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 4611285796194902144L, 0L};
		return data;
	}
	public static final BitSet literalStartSet = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 4611694823122927616L, 1L};
		return data;
	}
	public static final BitSet predicateStartSet = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 4612543646087012480L, 1L};
		return data;
	}
	public static final BitSet prefixStartSet = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { -4174440487328940032L, 1L};
		return data;
	}
	public static final BitSet subjectStartSet = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { -4174440487341522944L, 1L};
		return data;
	}
	public static final BitSet objectStartSet = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { -3855001558912L, 1L};
		return data;
	}
	public static final BitSet pathFollowSet = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { -8786443165117710336L, 1L};
		return data;
	}
	public static final BitSet unitFirstSet = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { -4612006532777746304L, 1L};
		return data;
	}
	public static final BitSet pathStartSet = new BitSet(mk_tokenSet_10());
	private static final long[] mk_tokenSet_11() {
		long[] data = { 571974744862097408L, 0L};
		return data;
	}
	public static final BitSet pathOpFirstSet = new BitSet(mk_tokenSet_11());
	private static final long[] mk_tokenSet_12() {
		long[] data = { 432415984511352832L, 0L};
		return data;
	}
	public static final BitSet valueStartSet = new BitSet(mk_tokenSet_12());
	private static final long[] mk_tokenSet_13() {
		long[] data = { 4611356216478687360L, 0L};
		return data;
	}
	public static final BitSet valueFollowSet = new BitSet(mk_tokenSet_13());
	private static final long[] mk_tokenSet_14() {
		long[] data = { 432345632947044352L, 0L};
		return data;
	}
	public static final BitSet intStartSet = new BitSet(mk_tokenSet_14());
	private static final long[] mk_tokenSet_15() {
		long[] data = { 4611285864914378880L, 0L};
		return data;
	}
	public static final BitSet sumFirstSet = new BitSet(mk_tokenSet_15());
	private static final long[] mk_tokenSet_16() {
		long[] data = { 432345701666521088L, 0L};
		return data;
	}
	public static final BitSet valueStart2Set = new BitSet(mk_tokenSet_16());
	private static final long[] mk_tokenSet_17() {
		long[] data = { 4611285933633855616L, 0L};
		return data;
	}
	public static final BitSet bindingFollowSet = new BitSet(mk_tokenSet_17());
	private static final long[] mk_tokenSet_18() {
		long[] data = { -8790946764745080832L, 1L};
		return data;
	}
	/**
	 * Used by parseList to accept 52 only when the following token can begin an item.
	 */
	public static final BitSet nameFirstSet = new BitSet(mk_tokenSet_18());
	private static final long[] mk_tokenSet_19() {
		long[] data = { 10203725603799040L, 0L};
		return data;
	}
	public static final BitSet rangeStartSet = new BitSet(mk_tokenSet_19());

	/**
	 * XORs the characters with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			// The key depends on position modulo 5, so index 7 uses the case 2 key, 42; XOR with
			// the same key restores the input, and the output has as many characters as the input.
			switch (index % 5) {
			case 0:
				key = 59;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 6;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
	}
