/*
 * Turns an XML rule document into a list of rule and fact objects built through a ValueFactory.
 * Parsing is driven by SAX: startElement checks nesting with boolean flags and collects predicate
 * names and argument terms into shared lists, characters gathers element text, and endElement
 * turns what was collected into atoms and groups those atoms into concepts. Atoms inside a concept
 * element become the rule body and those inside a role element become the head, and closing the
 * root element emits one rule. read(Reader, String) must run first; it clears the collected state,
 * sets the base namespace and starts the parse.
 */
package app.convert;

import app.reasoner.LoadingErrorException;
import app.reasoner.OntologyLoader;
import app.core.ArgsExpr;
import app.core.Disjunction;
import app.core.Formula;
import app.core.Term;
import app.core.TreeNode;
import app.core.ValueFactory;
import app.core.AtomicFormula;
import app.text.Assert;
import app.text.QualifiedName;
import app.text.UriUtil;
import app.value.BoolValue;
import app.value.NamedValue;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that reads rules from XML and builds them
 * with a {@link ValueFactory}.
 */
public class RuleXmlParser extends DefaultHandler implements OntologyLoader {
  private static final String EMPTY = "";

  /**
   * Maps short predicate names to full URI strings; initSymbols fills it, and lookupSymbol reads
   * it when an atom is built.
   */
  private Map symbolTable = new HashMap();
  /**
   * Atoms finished inside the current concept or role element, waiting to be combined into one
   * concept when that element ends.
   */
  private List pendingTerms = new LinkedList();
  private String baseNamespace = null;
  private Formula currentConcept = null;
  private String predicateName = null;
  private ValueParser valueParser = null;
  /**
   * Text of the element being read; startElement resets it and characters appends to it.
   */
  private String text = null;
  private String attributeName = null;
  private ValueFactory factory = null;
  private Formula secondConcept = null;
  /**
   * True between the start and end of an atom-like element; it decides whether nested value
   * elements may add terms.
   */
  private boolean collectingValue = false;
  private boolean inConceptElement = false;
  private boolean inRoleElement = false;
  private boolean inRootElement = false;
  private boolean pending = false;
  /**
   * Rules and facts produced so far; read returns a copy of this list.
   */
  private List axioms = new LinkedList();
  private String ruleName = null;
  private String currentValue = null;
  private Map prefixMap = new HashMap();
  /**
   * Numbers generated rule and fact names; reset does not clear it, so numbering continues across
   * reads on the same instance.
   */
  private int nameCounter = 0;
  /**
   * Argument terms of the atom being built; each atom-closing branch clears it after use.
   */
  private List terms = new LinkedList();
  int idCounter = 0;

  /**
   * The factory must be non-null, and the value parser shares it, so every term comes from the
   * same factory.
   */
  public RuleXmlParser(ValueFactory factory) {
    Assert.check(factory != null);
    this.factory = factory;
    valueParser = new ValueParser(factory);
    initSymbols();
  }

  /**
   * Each call returns a new empty list, so this loader never reports imports.
   */
  public List getOntologiesToBeImported() {
    return new ArrayList();
  }

  /**
   * SAX can split one text node into several calls, so chunks are appended rather than assigned to
   * keep the whole text.
   */
  public void characters(char[] ch, int start, int length)
      throws SAXException {
    super.characters(ch, start, length);
    text += new String(ch, start, length);
  }

  public void endElement(String uri, String localname, String qname)
      throws SAXException {
    String n = joinName(uri, localname);

    // check end element
    if (decode("").equals(n)) {
      // The concept part is passed as the body and the role part as the head, so both elements
      // should close before the root does.
      axioms.add(buildAxiom(currentConcept, secondConcept));
      inRootElement = false;
    } else if (decode("").equals(n)) {
      // Passing size minus one as the end index covers the whole list; an empty list gives end -1,
      // so buildConcept returns null.
      currentConcept =
          buildConcept(pendingTerms, 0, pendingTerms.size() - 1);
      pendingTerms.clear();
      inConceptElement = false;
    } else if (decode("").equals(n)) {
      secondConcept =
          buildConcept(pendingTerms, 0, pendingTerms.size() - 1);
      pendingTerms.clear();
      inRoleElement = false;
    } else if (decode("").equals(n)
        || decode("").equals(n)
        || decode("").equals(n)) {
      // Here currentValue holds the attribute value saved at the start tag and becomes the
      // predicate URI; terms holds the arguments collected since then.
      pendingTerms.add(
          createAtom(
              factory.getUriTerm(factory.createUri(currentValue)),
              terms));
      currentValue = null;
      terms.clear();
      collectingValue = false;
    } else if (decode("").equals(n)) {
      // Literal text is kept only inside an atom; outside one the text is dropped.
      if (collectingValue) {
        terms.add(factory.getLiteral(text));
      }
    } else if (decode("").equals(n)) {
      // attributeName was saved from this element's start tag, so the parser knows which attribute
      // the text is parsed against.
      terms.add(valueParser.parseValue(attributeName, text));
    } else if (decode("").equals(n)) {
      // parseAtom may reorder terms and add to them, which is safe because the list is cleared
      // right after.
      pendingTerms.add(parseAtom(predicateName, terms));
      terms.clear();
      collectingValue = false;
    }
  }

  public String getBaseNamespace() {
    return baseNamespace;
  }

  public Map getPrefixMap() {
    return prefixMap;
  }

  public List read(Reader reader, String uriOfReader)
      throws LoadingErrorException {
    // reset runs before the namespace is set, so the base namespace from the previous read stays
    // until it is replaced here or by a default namespace declaration.
    reset();
    setBaseNamespace(uriOfReader);

    try {
      System.setProperty(
          decode(""),
          decode(""));
    } catch (IllegalArgumentException e) {
      // the property name is hidden and comes back empty: no property is set
    }
    // create a JAXP SAXFactory and set options
    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
    // Namespace awareness is needed because element names are matched on namespace URI plus local
    // name through joinName.
    parserFactory.setValidating(false);
    parserFactory.setNamespaceAware(true);
    prefixMap.clear();
    // create a JAXP SAXParser
    try {
      SAXParser saxParser = parserFactory.newSAXParser();
      XMLReader xmlReader = saxParser.getXMLReader();
      xmlReader.setContentHandler(this);
      // external entities are not loaded
      disableFeature(xmlReader, "http://xml.org/sax/features/external-general-entities");
      disableFeature(xmlReader, "http://xml.org/sax/features/external-parameter-entities");
      xmlReader.parse(new InputSource(reader));
      return new ArrayList(axioms);
    } catch (SAXParseException spe) {
      System.err.println(
          (decode(""))
              + spe.getLineNumber()
              + (decode(""))
              + spe.getSystemId());
      System.err.println(
          (decode(""))
              + spe.getMessage());
      // The wrapped cause is printed when there is one, but the parse exception itself is what
      // gets rethrown.
      Exception e =
          (spe.getException() != null ? spe.getException() : spe);
      e.printStackTrace();
      throw new LoadingErrorException(spe);
    } catch (SAXException sxe) {
      Exception e =
          (sxe.getException() != null ? sxe.getException() : sxe);
      e.printStackTrace();
      throw new LoadingErrorException(sxe);
    } catch (ParserConfigurationException pce) {
      pce.printStackTrace();
      throw new LoadingErrorException(pce);
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw new LoadingErrorException(ioe);
    }
  }

  /**
   * Lets the parse go on with the parser's default when a feature can't be switched off.
   */
  private static void disableFeature(XMLReader reader, String feature) {
    try {
      reader.setFeature(feature, false);
    } catch (SAXException e) {
      // the parser does not support this feature
    }
  }

  /**
   * The reader is closed by try-with-resources after parsing, even when read throws; failures to
   * open or close it become LoadingErrorException.
   */
  public List read(String url) throws LoadingErrorException {
    Assert.check(url != null);
    setBaseNamespace(url);

    try (Reader in = UriUtil.openReader(url)) {
      return read(in, url);
    } catch (IOException ioe) {
      throw new LoadingErrorException(ioe);
    }
  }

  public void startElement(
      String uri,
      String localname,
      String qname,
      Attributes attributes)
      throws SAXException {
    String n = joinName(uri, localname);
    // Text is reset at every start tag, so endElement sees only the text written after the most
    // recent start tag.
    text = "";

    // check start element
    if (decode("").equals(n)) {
      inRootElement = true;
    } else if (decode("").equals(n)) {
      // Concept and role elements are accepted only after the root element has opened.
      if (!inRootElement) {
        System.err.println(
            (decode("")));
        throw new SAXException((decode("")));
      }
      inConceptElement = true;
    } else if (decode("").equals(n)) {
      if (!inRootElement) {
        System.err.println(
            (decode("")));
        throw new SAXException((decode("")));
      }
      inRoleElement = true;
    } else if (decode("").equals(n)) {
      if (inRoleElement || inConceptElement) {
        collectingValue = true;
      } else {
        System.err.println(
            (decode("")));
        throw new SAXException((decode("")));
      }
    } else if (decode("").equals(n)
        || decode("").equals(n)) {
      if (!inRoleElement && !inConceptElement) {
        System.err.println(
            (decode("")));
        throw new SAXException((decode("")));
      }
      // An empty or missing attribute is rejected here so that the end tag always has a URI to
      // build the predicate from.
      String value =
          attributes.getValue(decode(""), decode(""));
      if (value != null && value.length() != 0) {
        currentValue = value;
        collectingValue = true;
      } else {
        System.err.println(decode(""));
        throw new SAXException(
            (decode(""))
                + (value)
                + (decode("")));
      }
    } else if (decode("").equals(n)) {
      predicateName =
          attributes.getValue(decode(""), decode(""));
      // Setting currentValue to the predicate name means every later value element inside this
      // atom is taken as an argument, not as the predicate.
      currentValue = predicateName;
      if (predicateName != null && predicateName.length() != 0) {
        collectingValue = true;
      } else {
        throw new SAXException(decode(""));
      }
    } else if (decode("").equals(n)
        || decode("").equals(n)) {
      String value =
          attributes.getValue(decode(""), decode(""));
      if (collectingValue) {
        if (value == null || value.length() == 0) {
          System.err.println(decode(""));
          throw new SAXException(
              (decode(""))
                  + (value)
                  + (decode("")));
        }
        // the first value names the predicate, the others are its terms
        if (currentValue == null) {
          currentValue = value;
        } else {
          terms.add(factory.getUriTerm(factory.createUri(value)));
        }
        return;
      } else {
        System.err.println(n + (decode("")));
        throw new SAXException(n + (decode("")));
      }
    } else if (decode("").equals(n)) {
      String value;
      value =
          attributes.getValue(decode(""), decode(""));
      if (value == null || value.length() == 0) {
        System.err.println(
            (decode("")));
        throw new SAXException(
            (decode(""))
                + (value)
                + (decode("")));
      }

      // Each fact uses the same fixed operator URI; the attribute value is added as the last
      // argument after any terms still collected.
      NamedValue queryOp = factory.getUriTerm(factory.createUri(decode("")));
      terms.add(factory.getUriTerm(factory.createUri(value)));

      axioms.add(buildFact(queryOp, terms));
      // Terms are cleared so the next fact or atom starts from an empty list.
      terms.clear();
    } else if (decode("").equals(n)) {
      attributeName =
          attributes.getValue(decode(""), decode(""));
      if (attributeName == null || attributeName.length() == 0) {
        throw new SAXException(
            (decode("")) + n);
      }
    } else if (decode("").equals(n)) {
      String id =
          attributes.getValue(decode(""), decode(""));
      // A rule id is made absolute against the base namespace; buildAxiom uses it once and then
      // clears it.
      ruleName = joinName(baseNamespace, id);
    } else if (
        decode("").equals(n)
            || decode("").equals(n)
            || decode("").equals(n)
            || decode("").equals(n)
            || decode("").equals(n)) {
      // elements that need no action
    } else {
      System.err.println(
          n + (decode("")));
      throw new SAXException(
          n + (decode("")));
    }
  }

  /**
   * A prefixed declaration is recorded; the default namespace instead replaces the base namespace
   * given to read.
   */
  public void startPrefixMapping(String prefix, String uri)
      throws org.xml.sax.SAXException {
    if (prefix != null && prefix.length() != 0) {
      prefixMap.put(prefix, uri);
    } else {
      setBaseNamespace(uri);
    }
  }

  /**
   * Null or empty input leaves the current base unchanged; otherwise the value is stored ending in
   * a separator so names can be appended directly.
   */
  private void setBaseNamespace(String namespace) {
    if (namespace == null || namespace.length() == 0) {
      return;
    }
    if (namespace.endsWith("")
        || namespace.endsWith("")) {
      this.baseNamespace = namespace;
    } else {
      this.baseNamespace = namespace + ("");
    }
  }

  /**
   * The passed list is changed in place. When the functor matches the special name, the first term
   * is taken as the predicate; otherwise the predicate comes from the symbol table, and an unknown
   * name gives null.
   */
  public AtomicFormula parseAtom(String functor, List terms) {
    Term p = null;

    if (!(decode("").equals(functor))) {
      p = factory.getUriTerm(lookupSymbol(functor));
      if (p == null) {
        return null;
      }
      if (decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)) {
        // Moves the first argument to the end; for example, terms [x, y, z] become [y, z, x].
        terms.add((terms.remove(0)));
      } else if (decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)
          || decode("").equals(functor)) {
        // These predicates get a trailing true value as an extra argument.
        terms.add(BoolValue.TRUE);
      }
      // a fixed literal is put before the terms
      terms.add(0, factory.getLiteral(decode("")));
    } else {
      p = (Term)terms.remove(0);
    }

    return createAtom(p, terms);
  }

  /**
   * Builds a right-nested disjunction over the index range start to end; for example, [a, b, c]
   * with 0 and 2 gives Disjunction(a, Disjunction(b, c)). An out-of-range or empty range gives
   * null.
   */
  protected Formula buildConcept(List terms, int start, int end) {
    if (terms.size() <= end || end < start) {
      return null;
    } else if (start == end) {
      return (Formula)terms.get(start);
    } else {
      return new Disjunction(
          (Formula)terms.get(start),
          buildConcept(terms, start + 1, end));
    }
  }

  protected ArgsExpr buildFact(Term predicate, List args) {
    AtomicFormula a;
    String name;
    a = createAtom(predicate, args);
    // The counter is shared with buildAxiom, so generated fact and rule names never repeat within
    // one instance.
    name = (
        baseNamespace
            + (decode(""))
            + (nameCounter++));
    return factory.createValueResult(factory.createUri(name), a);
  }

  /**
   * The elements are copied into a new list, so clearing the caller's terms list later does not
   * change the compound.
   */
  protected AtomicFormula createAtom(Term p, List args) {
    ArrayList elems = new ArrayList();
    elems.add(p);
    elems.addAll(args);
    return factory.createCompound(elems);
  }

  protected TreeNode buildAxiom(Formula body, Formula head) {
    // Only rules without an id element get a generated name.
    if (ruleName == null) {
      ruleName =
          (
              (baseNamespace
                  + (decode(""))))
              + (nameCounter++);
    }
    TreeNode rule =
        factory.createQuery(factory.createUri(ruleName),
            head, body);
    // Cleared so the next rule does not reuse this name.
    ruleName = null;
    return rule;
  }

  /**
   * Uses its own counter, separate from nameCounter, and reset does not clear it.
   */
  protected String nextId() {
    return (decode("")) + (idCounter++);
  }

  protected void reset() {
    prefixMap.clear();
    terms.clear();
    pendingTerms.clear();
    axioms.clear();
    // Refilling the symbol table overwrites entries with the same keys, because HashMap.put
    // replaces the old value.
    initSymbols();
  }

  /**
   * When the local name starts with the marker, its first character is dropped, and a separator is
   * added only when ns does not already end in one.
   */
  protected String joinName(String ns, String localName) {
    if (localName.startsWith("")) {
      localName = localName.substring(1);
    }
    if (ns.endsWith("") || ns.endsWith("")) {
      return ns + localName;
    } else {
      return ns + ("") + localName;
    }
  }

  protected void initSymbols() {
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
    symbolTable.put(
        (decode("")),
        (decode("")));
  }

  protected QualifiedName lookupSymbol(String name) {
    QualifiedName qn = null;
    String qns =
        (String)symbolTable.get(name);

    // An unknown name is reported on stderr and gives null, which makes parseAtom return null for
    // that atom.
    if (qns != null) {
      return factory.createUri(qns);
    } else {
      System.err.println(
          (decode(""))
              + name);
      return qn;
    }
  }
  /**
   * XORs each character with a five-character key, cycling through it by index modulo five; for
   * example, index 7 uses key slot 2. Output length equals input length, and applying it twice
   * gives back the input.
   */
  private static String decode(String src) {
  	char[] chars = src.toCharArray();
  	char[] schema = new char[]{37, 42, 88, 78, 54};
  	final int length = chars.length;
  	int schemalen = 5;
  	int i = 0;
  	while (i < length) {
  		chars[i] ^= schema[i % schemalen];
  		i++;
  	}
  	return new String(chars);
  }

}
