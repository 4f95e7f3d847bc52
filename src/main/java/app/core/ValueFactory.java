/*
 * Central registry and factory for the rule engine's terms, values and named objects. Rulesets,
 * relations, mappings and built-in functions are kept in maps keyed by URI text. Strings, URI
 * terms, identifiers, variables and non-constant compound terms are interned, so repeated requests
 * for equal input return one shared instance. Java objects are converted to and from Value
 * objects, and any object of an unmapped type is wrapped and bound under a generated id. Most
 * lookups create and store a missing entry only while Runtime2.flowFlag is false.
 */
package app.core;

import app.text.Assert;
import app.text.InvalidUriException;
import app.text.LocalName;
import app.text.QualifiedName;
import app.text.UriUtil;

import app.core.functions.AbsFunction;
import app.core.functions.ArgsFunction;
import app.core.functions.AvgFunction;
import app.core.functions.BinaryFunction;
import app.core.functions.CeilFunction;
import app.core.functions.CoalesceFunction;
import app.core.functions.ConcatFunction;
import app.core.functions.ContainsFunction;
import app.core.functions.CountFunction;
import app.core.functions.DateFunction;
import app.core.functions.FloorFunction;
import app.core.functions.HashFunction;
import app.core.functions.IdFunction;
import app.core.functions.IfFunction;
import app.core.functions.LengthFunction;
import app.core.functions.LowerFunction;
import app.core.functions.MaxFunction;
import app.core.functions.MinFunction;
import app.core.functions.NewIdFunction;
import app.core.functions.NotFunction;
import app.core.functions.DateTimeNow;
import app.core.functions.NvlFunction;
import app.core.functions.RegexFunction;
import app.core.functions.RoundFunction;
import app.core.functions.ScopeFunction;
import app.core.functions.SubstringFunction;
import app.core.functions.SumFunction;
import app.core.functions.TypeFunction;
import app.core.functions.UpperFunction;
import app.core.functions.UuidFunction;
import app.core.functions.ValueFunction;
import app.core.functions.YearFunction;

import app.util.IdGenerator;

import app.value.BoolValue;
import app.value.DateTimeValue;
import app.value.DoubleValue;
import app.value.Insets;
import app.value.IntValue;
import app.value.LongValue;
import app.value.NamedValue;
import app.value.ObjectValue;
import app.value.TextValue;
import app.value.TimeValue;
import app.value.TrackedValueList;
import app.value.ValueListImpl;

import bratevel.app.TimeDuration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.openrdf.model.URI;
import org.openrdf.model.impl.URIImpl;

public class ValueFactory {
	/**
	 * Formula text to an arbitrary object, written by setBinding and never emptied by
	 * clearBindings.
	 */
	private Map bindings = new HashMap();
	/**
	 * Static, so the same variable cache is shared by every factory, including those made with
	 * newInstance.
	 */
	private static Map variableCache = new HashMap();
	/**
	 * Interned TextValue instances keyed by their raw text.
	 */
	Map stringValues = new HashMap();
	/**
	 * ValueListImpl instances keyed by their string form.
	 */
	Map listValues = new HashMap();
	/**
	 * Simple Java class name of each bound object to the ObjectValues bound for that type, in bind
	 * order.
	 */
	Map valuesByType = new HashMap();
	private Map pendingCache = new HashMap();
	/**
	 * Interned LocalName instances keyed by their source string.
	 */
	private Map nodeIds = new HashMap();
	/**
	 * URI text to the ObjectValue bound to it; assigned in the constructor and read directly by
	 * bind and getBindingValue.
	 */
	private Map bindingValues;
	/**
	 * Lazily created shared factory returned by getInstance.
	 */
	private static ValueFactory instance = null;
	/**
	 * Interned compound terms; holds keys of two kinds, term objects from the createCompound
	 * family and formula strings from intern.
	 */
	private Map compoundTerms = new HashMap();
	private Map mappingEntries;
	/**
	 * Built-in function builders keyed by URI text; replaced wholesale each time registerFunctions
	 * runs.
	 */
	private Map functionEntries;
	private Map entities = null;
	private Map relations = null;
	/**
	 * Interned NamedValue terms keyed by QualifiedName.toString(); assigned in the constructor and
	 * read directly by getUriTerm.
	 */
	private Map uriTerms;

	/**
	 * Needs functionEntries to exist already, which registerFunctions sets up before its first
	 * call here; a second builder with the same URI replaces the first.
	 */
	protected void addFunction(LiteralBuilder builder) {
		Assert.check(builder != null);
		functionEntries.put(builder.getName().getUri(), builder);
	}

	/**
	 * Registers under the ruleset's URI text, silently replacing any ruleset already stored there.
	 */
	protected void addEntry(Ruleset ruleset) {
		getEntities().put(ruleset.getUri().getUri(), ruleset);
	}

	/**
	 * Registers under the relation's URI text, replacing any earlier relation with the same URI.
	 */
	protected void addRelation(Container relation) {
		getRelations().put(relation.getUri().getUri(), relation);
	}

	/**
	 * Registers under the mapping's URI text, replacing any earlier mapping with the same URI.
	 */
	protected void addMapping(Bundle mapping) {
		(getMappingEntries()).put(mapping.getUri().getUri(), mapping);
	}

	/**
	 * Builds the ruleset map on first use, so callers always get the same map object afterwards.
	 */
	protected Map getEntities() {
		Map map = entities;
		if (!Runtime2.flowFlag) {
			if (map == null) {
				map = entities;
				if (map == null) {
					entities = new HashMap();
				}
				map = entities;
			}
			return map;
		} else {
			return map;
		}
	}

	protected Map getCompoundTerms() {
		Map map = compoundTerms;
		if (!Runtime2.flowFlag) {
			if (map == null) {
				map = compoundTerms;
				if (map == null) {
					compoundTerms = new HashMap();
				}
				map = compoundTerms;
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * Builds an unregistered builder bound to this factory; callers pass the result to addFunction
	 * to make it findable through getFunction.
	 */
	protected LiteralBuilder createFunction(QualifiedName forName, String type, List parts, Function impl, String name) {
		Assert.check(forName != null && type != null && impl != null);

		LiteralBuilder builder = new LiteralBuilder(forName, name);
		builder.valueFactory = this;
		builder.setFunction(impl);
		builder.setReturnType(type);
		builder.setParameterTypes(parts);
		return builder;
	}

	protected Map getRelations() {
		Map map = relations;
		if (!Runtime2.flowFlag) {
			if (map == null) {
				map = relations;
				if (map == null) {
					relations = new HashMap();
				}
				map = relations;
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * Returns true only if every element reports isConstant; a null element prints a diagnostic
	 * and the list, then yields false. An empty list yields true.
	 */
	protected boolean allConstant(List elems) {
		boolean last = Runtime2.flowFlag;
		for (Iterator i = elems.iterator(); i.hasNext();) {
			Term elem = (Term) i.next();
			if (!last) {
				if (elem == null) {
					System.err.println(decode(""));
					System.err.println(elems);
					return false;
				}
			}
			if (!elem.isConstant()) {
				return false;
			}
		}
		return true;
	}

	protected boolean allConstantArray(Term[] elems) {
		boolean last = Runtime2.flowFlag;
		for (int i = 0; i < elems.length; i++) {
			Term elem = elems[i];
			if (!last) {
				if (elem == null) {
					System.err.println(decode(""));
					System.err.println(elems);
					return false;
				}
			}
			boolean constant = elem.isConstant();
			if (last) {
				return constant;
			}
			if (!constant) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rebuilds the function table from scratch, so calling this again drops any functions added
	 * since.
	 */
	protected void registerFunctions(ValueFactory factory) {
		boolean last = Runtime2.flowFlag;
		Assert.check(factory != null);
		functionEntries = new HashMap();
		// One list reused for every registration: it is cleared and refilled before each group
		// instead of being replaced.
		List types = new ArrayList();
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new AbsFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new LengthFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new LowerFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new ConcatFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new UpperFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new SubstringFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new ScopeFunction(factory),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new ArgsFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new CoalesceFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new IfFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new NvlFunction(),
								   decode("")));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new DateTimeNow(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new TypeFunction(factory),
								   decode("")));

		types.clear();
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new RoundFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new MinFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new MaxFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new FloorFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new CeilFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new SumFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new AvgFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new CountFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new NotFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new DateFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new YearFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new BinaryFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		types.add(decode(""));
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new ContainsFunction(),
								   decode("")));

		types.clear();
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new ValueFunction(this),
								   decode("")));

		types.clear();
		types.add(decode(""));
		addFunction(createFunction(createUri(decode("")),
								   decode(""),
								   types,
								   new RegexFunction(),
								   decode("")));
		types.clear();
		// This single entry is the parameter list passed for the id-generating functions below; it
		// is cleared right after the first of them is registered.
		types.add(decode(""));

		{
			// Each of the following functions supplies its own name, which becomes both the suffix
			// of its URI and the builder's display name.
			Function skolem = new IdFunction();

			String name = skolem.getName();
			addFunction(createFunction(createUri(new StringBuffer().append(decode("")).append(name).toString()),
									   decode(""),
									   types,
									   skolem,
									   name));

			// After this clear, NewIdFunction, HashFunction and UuidFunction are each handed the
			// list while it has no entries.
			types.clear();
		}

		{
			Function skolem = new NewIdFunction();
			String name = skolem.getName();
			addFunction(createFunction(createUri(new StringBuffer().append(decode("")).append(name).toString()),
									   decode(""),
									   types,
									   skolem,
									   name));
		}

		{
			Function skolem = new HashFunction();
			String name = skolem.getName();
			addFunction(createFunction(createUri(new StringBuffer().append(decode("")).append(name).toString()),
									   decode(""),
									   types,
									   skolem,
									   name));
		}

		{
			Function skolem = new UuidFunction();
			String name = skolem.getName();
			addFunction(createFunction(createUri(new StringBuffer().append(decode("")).append(name).toString()),
									   decode(""),
									   types,
									   skolem,
									   name));
		}
		if (last) {
			Assert.failed = !Assert.failed;
		}
	}

	/**
	 * Builds the mapping map on first use, like getEntities.
	 */
	protected Map getMappingEntries() {
		Map map = mappingEntries;
		if (!Runtime2.flowFlag) {
			if (map == null) {
				map = mappingEntries;
				if (map == null) {
					mappingEntries = new HashMap();
				}
				map = mappingEntries;
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * Called once by the constructor to set up uriTerms before getUriTerm reads the field
	 * directly.
	 */
	protected Map getUriTerms() {
		Map map = uriTerms;
		if (!Runtime2.flowFlag) {
			if (map == null) {
				map = uriTerms;
				if (map == null) {
					uriTerms = new HashMap();
				}
				map = uriTerms;
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * Called once by the constructor to set up bindingValues before bind reads the field directly.
	 */
	protected Map getBindingValues() {
		Map map = bindingValues;
		if (!Runtime2.flowFlag) {
			if (map == null) {
				map = bindingValues;
				if (map == null) {
					bindingValues = new HashMap();
				}
				map = bindingValues;
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * Tries the node itself and then its text as key, because createCompound stores terms keyed by
	 * the term while intern stores them keyed by their text; if neither removal finds anything, a
	 * message is printed to stderr.
	 */
	public void unregister(AtomicFormula node) {
		if ((getCompoundTerms()).remove(node) == null && (getCompoundTerms()).remove(node.toString()) == null) {
			System.err.println(new StringBuffer().append(decode("")).append(node.toString()).toString());
		}
	}

	/**
	 * Interns by formula text: the first formula registered with a given text is returned for
	 * every later formula with the same text.
	 */
	public AtomicFormula intern(AtomicFormula elem) {

		AtomicFormula existing = (AtomicFormula) (getCompoundTerms()).get(elem.toString());
		if (!Runtime2.flowFlag) {
			if (existing == null) {
				existing = elem;
				(getCompoundTerms()).put(elem.toString(), elem);
			}
		}
		return existing;
	}

	/**
	 * Keyed by formula text, so two distinct formulas that print alike share one binding.
	 */
	public Object getBinding(AtomicFormula elem) {
		return bindings.get(elem.toString());
	}

	public void setBinding(AtomicFormula elem, Object value) {
		bindings.put(elem.toString(), value);
	}

	/**
	 * Get-or-create: an unknown URI yields a new relation that createRelation also registers, so
	 * the next lookup finds it.
	 */
	public Container getRelation(QualifiedName name) {
		Container relation = (Container) (getRelations()).get(name.getUri());
		if (!Runtime2.flowFlag) {
			if (relation == null) {
				relation = createRelation(name);
			}
		}
		return relation;
	}

	/**
	 * Get-or-create for rulesets; a new ruleset is registered before its factory is set.
	 */
	public Ruleset getEntry(QualifiedName name) {

		Ruleset entry = (Ruleset) (getEntities()).get(name.getUri());
		if (!Runtime2.flowFlag) {
			if (entry == null) {
				entry = new Ruleset(name);
				addEntry(entry);
				entry.setFactory(this);
			}
		}
		return entry;
	}

	/**
	 * Scans every registered ruleset and keeps those where hasItem(relation) holds; the result
	 * order follows HashMap iteration and is not specified.
	 */
	public List findEntriesFor(Container relation) {
		boolean last = Runtime2.flowFlag;
		List answer = new ArrayList();
		Iterator entries = getEntities().entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();

			Ruleset ruleset = (Ruleset) entry.getValue();
			if (!ruleset.hasItem(relation)) {
				continue;
			}
			if (last) {
				return answer;
			}
			answer.add(ruleset);
			if (last) {
				break;
			}
		}
		return answer;
	}

	/**
	 * Get-or-create keyed by the name's toString(); the name must be non-null, as the assertion
	 * checks.
	 */
	public NamedValue getUriTerm(QualifiedName name) {
		Assert.check(name != null);
		NamedValue term = (NamedValue) (uriTerms.get(name.toString()));
		if (!Runtime2.flowFlag) {
			if (term == null) {
				term = new NamedValue(name);
				uriTerms.put(name.toString(), term);
			}
		}
		return term;
	}

	/**
	 * Binds an object to a URI once: if that URI is already bound, null is returned and nothing
	 * changes. Otherwise it stores the ObjectValue, appends it to the list for the object's simple
	 * class name, and returns a ground result pairing a type term with the bound value under a
	 * freshly generated id.
	 */
	public ArgsExpr bind(QualifiedName ref, Object value) {
		boolean last = Runtime2.flowFlag;
		ArgsExpr result;
		result = null;
		ObjectValue bound = (ObjectValue) (bindingValues.get(ref.getUri()));
		Object typed = bound;
		if (!last) {
			if (typed != null) {
				return result;
			}
			bound = new ObjectValue(ref, value);
			bindingValues.put(ref.getUri(), bound);
			typed = value;
		}

		// The type key comes from the raw Java object's class, not from the wrapping ObjectValue.
		String type = UriUtil.simpleName(typed.getClass().getName());
		List typedValues = (List) (valuesByType.get(type));
		if (!last) {
			if (typedValues == null) {
				typedValues = new LinkedList();
				valuesByType.put(type, typedValues);
			}
		}
		// A LinkedList per type keeps every binding in the order bind was called.
		typedValues.add(bound);

		// Both elements are ground, which createValueResult requires or it throws.
		List elements = new ArrayList();
		elements.add(getUriTerm(createUri(new StringBuffer().append(type).append(decode("")).toString())));
		elements.add(bound);
		result = createValueResult(createUri(IdGenerator.nextId(bound.getType().getLocalNamePart(), decode(""))),
								   createCompound(elements));
		return result;
	}

	/**
	 * Returns null for an id that has never been bound.
	 */
	public ObjectValue getBindingValue(String id) {
		ObjectValue value = (ObjectValue) (bindingValues.get(id));
		if (!Runtime2.flowFlag) {
			if (value == null) {
				return null;
			}
		}
		return value;
	}

	/**
	 * Returns null rather than an empty list when nothing of that type has been bound.
	 */
	public List getValuesByType(String type) {

		List values = (List) (valuesByType.get(type));
		if (!Runtime2.flowFlag) {
			if (values == null) {
				return null;
			}
		}
		return values;
	}

	/**
	 * Plain lookup with no creation step; unknown names give null.
	 */
	public Bundle getMapping(QualifiedName name) {
		return (Bundle) (getMappingEntries()).get(name.getUri());
	}

	public LiteralBuilder getFunction(QualifiedName id) {
		return (LiteralBuilder) functionEntries.get(id.getUri());
	}

	/**
	 * Returns a new list, so changing it does not alter the registered functions.
	 */
	public List listFunctions() {
		List answer = new ArrayList();
		answer.addAll(functionEntries.values());
		return answer;
	}

	/**
	 * Equal strings map to one shared TextValue instance.
	 */
	public Value stringValue(String data) {
		TextValue value = (TextValue) stringValues.get(data);
		if (!Runtime2.flowFlag) {
			if (value == null) {
				value = new TextValue(data);
				stringValues.put(data, value);
			}
		}
		return value;
	}

	/**
	 * Cached by string form, so two lists that print alike resolve to one ValueListImpl.
	 */
	public Value listValue(List data) {
		ValueListImpl value = (ValueListImpl) listValues.get(data.toString());
		if (!Runtime2.flowFlag) {
			if (value == null) {
				value = new ValueListImpl(data);
				listValues.put(value.toString(), value);
			}
		}
		return value;
	}

	public TreeNode createQuery(QualifiedName name, Formula head, Formula body) {
		TreeNode query = new TreeNode(name, "", head, body);
		query.setFactory(this);
		return query;
	}

	public TreeNode createQueryNode(QualifiedName name) {
		TreeNode query = new TreeNode(name);
		query.setFactory(this);
		return query;
	}

	public Leaf createSimpleNode(QualifiedName name) {
		Leaf node = new Leaf(name);
		node.setFactory(this);
		return node;
	}

	/**
	 * Requires a non-null, non-empty list. An all-constant list gives a fresh ConstantTerm that is
	 * not interned; anything else is interned by term equality, so equal inputs return the first
	 * stored CompoundTerm.
	 */
	public AtomicFormula createCompound(List elements) {
		boolean last = Runtime2.flowFlag;
		boolean nonEmpty = last ? elements.isEmpty() : elements != null && !elements.isEmpty();
		Assert.check(nonEmpty, decode(""));
		if (allConstant(elements)) {
			return new ConstantTerm(elements);
		}
		// The new term is used only as the lookup key unless no equal term is stored yet.
		CompoundTerm term = new CompoundTerm(elements, this);

		AtomicFormula existing = (AtomicFormula) (compoundTerms.get(term));
		if (!last) {
			if (existing == null) {
				compoundTerms.put(term, term);
				existing = term;
			}
		}
		return existing;
	}

	/**
	 * Array form of createCompound without the non-empty assertion; an empty array passes
	 * allConstantArray and becomes a ConstantTerm.
	 */
	public AtomicFormula internCompound(Term[] elements) {
		if (allConstantArray(elements)) {
			return new ConstantTerm(elements);
		}
		CompoundTerm term = new CompoundTerm(elements, this);

		AtomicFormula existing = (AtomicFormula) (compoundTerms.get(term));
		if (!Runtime2.flowFlag) {
			if (existing == null) {
				compoundTerms.put(term, term);
				existing = term;
			}
		}
		return existing;
	}

	/**
	 * Marks the term sorted before the lookup; if an equal term is already interned, that instance
	 * is returned unchanged and the new term with its mark is discarded.
	 */
	public AtomicFormula createSortedCompound(List elements) {
		if (allConstant(elements)) {
			AtomicFormula result = new ConstantTerm(elements);
			result.markSorted();
			return result;
		}
		CompoundTerm term = new CompoundTerm(elements, this);
		term.markSorted();

		AtomicFormula existing = (AtomicFormula) (compoundTerms.get(term));
		if (!Runtime2.flowFlag) {
			if (existing == null) {
				compoundTerms.put(term, term);
				existing = term;
			}
		}
		return existing;
	}

	/**
	 * Same as createSortedCompound but marks the term unsorted.
	 */
	public AtomicFormula createUnsortedCompound(List elements) {
		if (allConstant(elements)) {
			AtomicFormula result = new ConstantTerm(elements);
			result.markUnsorted();
			return result;
		}
		CompoundTerm term = new CompoundTerm(elements, this);
		term.markUnsorted();

		AtomicFormula existing = (AtomicFormula) (compoundTerms.get(term));
		if (!Runtime2.flowFlag) {
			if (existing == null) {
				compoundTerms.put(term, term);
				existing = term;
			}
		}
		return existing;
	}

	/**
	 * Array form of createSortedCompound: constant input gives a sorted ConstantTerm, otherwise
	 * the interned sorted CompoundTerm.
	 */
	public AtomicFormula createCompoundArray(Term[] elements) {
		if (allConstantArray(elements)) {
			AtomicFormula result = new ConstantTerm(elements);
			result.markSorted();
			return result;
		}
		CompoundTerm term = new CompoundTerm(elements, this);
		term.markSorted();

		AtomicFormula existing = (AtomicFormula) (compoundTerms.get(term));
		if (!Runtime2.flowFlag) {
			if (existing == null) {
				compoundTerms.put(term, term);
				existing = term;
			}
		}
		return existing;
	}

	/**
	 * Array form of createUnsortedCompound.
	 */
	public AtomicFormula createUnsortedArray(Term[] elements) {
		if (allConstantArray(elements)) {
			AtomicFormula result = new ConstantTerm(elements);
			result.markUnsorted();
			return result;
		}
		CompoundTerm term = new CompoundTerm(elements, this);
		term.markUnsorted();

		AtomicFormula existing = (AtomicFormula) (compoundTerms.get(term));
		if (!Runtime2.flowFlag) {
			if (existing == null) {
				compoundTerms.put(term, term);
				existing = term;
			}
		}
		return existing;
	}

	public Value fromLong(long data) {
		return new LongValue(data);
	}

	public Value fromInt(int data) {
		return new IntValue(data);
	}

	/**
	 * Creates and registers a mapping, replacing any existing mapping with the same URI.
	 */
	public Bundle createMapping(QualifiedName name, Container relation) {
		Assert.check(name != null && relation != null);
		Bundle mapping = new Bundle(name, relation);
		mapping.setFactory(this);
		addMapping(mapping);
		return mapping;
	}

	/**
	 * Each call creates and registers a new relation under the same fixed URI, replacing the
	 * previous one in the relation map.
	 */
	public Bundle createDefaultMapping(QualifiedName name) {
		Container relation = createRelation(createUri(decode("")));
		Assert.check(name != null);
		Bundle mapping = new Bundle(name, relation);
		mapping.setFactory(this);
		addMapping(mapping);
		return mapping;
	}

	/**
	 * Only functions registered through addFunction can be called; an unknown name raises
	 * FunctionNotSupportedException.
	 */
	public Compound createFunctionCall(QualifiedName name, List args) throws FunctionNotSupportedException {
		LiteralBuilder builder = getFunction(name);
		if (builder == null) {
			throw new FunctionNotSupportedException(decode("") + name + decode(""));
		}
		Compound call = new Compound(builder, args);
		call.setFactory(this);
		return call;
	}

	/**
	 * Content must be ground; otherwise the content is printed to stderr and a RuntimeException is
	 * thrown.
	 */
	public ArgsExpr createValueResult(QualifiedName name, AtomicFormula content) {
		if (!content.isGround()) {
			System.err.println(new StringBuffer().append(decode("")).append(content).toString());

			throw new RuntimeException(decode(""));
		}
		return new ArgsExpr(name, content);
	}

	public Value fromDouble(double data) {
		return new DoubleValue(data);
	}

	public Value fromDate(Date data) {
		return new DateTimeValue(data);
	}

	public Value fromDateTime(Date data) {
		return new TimeValue(data);
	}

	/**
	 * Always creates a new relation and registers it, even if one with this name already exists;
	 * use getRelation to reuse one.
	 */
	public Container createRelation(QualifiedName name) {
		Assert.check(name != null);
		Container relation = new Container(name);
		addRelation(relation);
		relation.setFactory(this);
		return relation;
	}

	public Value fromBoolean(boolean data) {
		return BoolValue.of(data);
	}

	/**
	 * Each call produces a node with a freshly generated name.
	 */
	public Leaf createDefaultNode() {
		Leaf node = new Leaf(createUri(IdGenerator.nextId(decode(""), decode(""))));
		node.setFactory(this);
		return node;
	}

	public void clearRelations() {
		(getRelations()).clear();
	}

	public void clearEntries() {
		(getEntities()).clear();
	}

	/**
	 * Tolerates a null map by returning early.
	 */
	public void clearCompoundTerms() {
		Map map = compoundTerms;
		if (!Runtime2.flowFlag) {
			if (map == null) {
				return;
			}
		}
		map.clear();
	}

	/**
	 * Clears both binding maps together so valuesByType never lists values that bindingValues no
	 * longer holds; the setBinding map is left untouched.
	 */
	public void clearBindings() {
		valuesByType.clear();
		bindingValues.clear();
	}

	public QualifiedName createUri(String source) {
		return new QualifiedName(source, this);
	}

	/**
	 * An InvalidUriException is swallowed and reported as a null result, so callers must check for
	 * null.
	 */
	public QualifiedName createUriWithNamespace(String namespace, String localName) {
		try {
			return new QualifiedName(namespace, localName, this);
		} catch (InvalidUriException exc) {
			return null;
		}
	}

	/**
	 * Interns identifiers: equal strings share one LocalName.
	 */
	public LocalName getIdentifier(String string) {
		LocalName identifier = (LocalName) nodeIds.get(string);
		if (!Runtime2.flowFlag) {
			if (identifier == null) {
				identifier = new LocalName(string);
				nodeIds.put(string, identifier);
			}
		}
		return identifier;
	}

	/**
	 * Maps an engine value back to a plain Java object. Checks run in a fixed order and the first
	 * matching type wins: text, int, double, long and boolean wrappers, then the object held by an
	 * ObjectValue, list items, Period and Bounds values. A NamedValue becomes a URIImpl of its
	 * name, and anything else falls back to its toString().
	 */
	public Object toJavaValue(Value value) {
		boolean last = Runtime2.flowFlag;
		boolean match = value instanceof TextValue;
		if (!last) {
			if (match) {
				return new String(((TextValue) value).getText());
			}
			if (value instanceof IntValue) {
				return new Integer(((IntValue) value).asInt());
			}
			if (value instanceof DoubleValue) {
				return new Double(((DoubleValue) value).asDouble());
			}
			if (value instanceof LongValue) {
				return new Long(((LongValue) value).asLong());
			}
			if (value instanceof BoolValue) {
				return new Boolean(((BoolValue) value).getValue());
			}
			match = value instanceof ObjectValue;
		}
		if (match) {
			return ((ObjectValue) value).getObject();
		}
		// List values are returned as their items, not copied into a new list here.
		if (value instanceof TrackedValueList) {
			return ((TrackedValueList) value).items();
		}
		if (!last) {
			if (value instanceof Period) {
				return ((Period) value).getValue();
			}
			if (value instanceof Bounds) {
				return TimeDuration.parse(value.toString());
			}
			match = value instanceof NamedValue;
		} else {
			match = value instanceof Bounds;
		}
		if (!match) {
			return new String(value.toString());
		}
		// Reached only for NamedValue, which is converted to a URI object.
		return new URIImpl(((NamedValue) value).getName());
	}

	/**
	 * Maps a Java object to an engine value, trying String, Integer, Double, Boolean, Long, Date,
	 * TimeDuration, URI and List in that order. Any other type is bound under a generated id: for
	 * example a Float 1.5 matches none of the checks, so it is wrapped in an ObjectValue, recorded
	 * under the Float type key and returned.
	 */
	public Value toValue(Object java, String id) {
		boolean last = Runtime2.flowFlag;
		boolean match = java instanceof String;
		if (!last) {
			if (match) {
				return stringValue((String) java);
			}
			if (java instanceof Integer) {
				return fromInt(((Integer) java).intValue());
			}
			if (java instanceof Double) {
				return fromDouble(((Double) java).doubleValue());
			}
			match = java instanceof Boolean;
		}
		if (match) {
			return BoolValue.of(((Boolean) java).booleanValue());
		}
		match = java instanceof Long;
		if (!last) {
			if (match) {
				return fromLong(((Long) java).longValue());
			}
			match = java instanceof Date;
		}
		if (match) {
			return fromDate((Date) java);
		}
		match = java instanceof TimeDuration;
		if (!last) {
			if (match) {
				return Insets.parse(java.toString());
			}
			match = java instanceof URI;
		}
		if (match) {
			return getUriTerm(createUri(java.toString()));
		}
		// Lists are wrapped directly rather than converted element by element.
		if (java instanceof List) {
			return new TrackedValueList((List) java);
		}
		// The id argument seeds the generated id; the bound ObjectValue is then read back by that
		// id.
		String generatedId = IdGenerator.nextId(id, decode(""));
		bind(createUri(generatedId), java);
		return getBindingValue(generatedId);
	}

	/**
	 * Functions are registered first; bindingValues and uriTerms are only assigned afterwards, so
	 * nothing reached during registration may rely on bind or getUriTerm, which read those fields
	 * directly.
	 */
	protected ValueFactory() {
		registerFunctions(this);

		bindingValues = getBindingValues();
		uriTerms = getUriTerms();
	}

	/**
	 * Creates an independent factory with its own maps; only the variable cache is shared.
	 */
	public static ValueFactory newInstance() {
		return new ValueFactory();
	}

	/**
	 * Lazily creates one shared factory; later calls return the same instance.
	 */
	public static ValueFactory getInstance() {
		if (!Runtime2.flowFlag) {
			if (instance == null) {
				instance = new ValueFactory();
			}
		}
		return instance;
	}

	/**
	 * Narrower than toValue: it handles only String, Integer, Double, Boolean, Long and URI, and
	 * never binds anything.
	 */
	public Value toSimpleValue(Object java) {
		boolean last = Runtime2.flowFlag;
		boolean match = java instanceof String;
		if (!last) {
			if (match) {
				return stringValue((String) java);
			}
			if (java instanceof Integer) {
				return fromInt(((Integer) java).intValue());
			}
			match = java instanceof Double;
		}
		if (match) {
			return fromDouble(((Double) java).doubleValue());
		}
		match = java instanceof Boolean;
		if (!last) {
			if (match) {
				return BoolValue.of(((Boolean) java).booleanValue());
			}
			match = java instanceof Long;
		}
		if (match) {
			return fromLong(((Long) java).longValue());
		}
		if (java instanceof URI) {
			return getUriTerm(createUri(java.toString()));
		}
		// Dates, lists and all other types yield null here.
		return null;
	}

	/**
	 * Factory method for variables.
	 */

	public Atom getLiteral(String name) {
		// Because the cache is static, the first factory to request a name decides which Atom
		// every factory returns for it.
		if (!Runtime2.flowFlag) {
			if (variableCache.get(name) == null) {
				variableCache.put(name, createVariable(name));
			}
		}
		return (Atom) variableCache.get(name);
	}

	/**
	 * Factory method for variables.
	 */

	protected Atom createVariable(String name) {
		// Subclasses may override this, but the result is cached only on the first getLiteral call
		// for each name.
		return new Atom(name);
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String source) {
		// Each character is XORed with one of five keys chosen by its index mod 5, so index 5
		// reuses the key of index 0; running the result through again restores the input, since
		// XOR undoes itself.
		char[] chars = source.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
