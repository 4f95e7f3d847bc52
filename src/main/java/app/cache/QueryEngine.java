package app.cache;

import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.core.Bundle;
import app.core.Conjunction;
import app.core.Formula;
import app.core.InvalidDomainException;
import app.core.InvalidRangeException;
import app.core.Leaf;
import app.core.Term;
import app.core.Ruleset;
import app.core.TreeNode;
import app.core.ValueFactory;
import app.core.query.Query;
import app.reasoner.AllEntriesCollector;
import app.reasoner.BasicMatchStrategy;
import app.reasoner.ClassModel;
import app.reasoner.Configuration;
import app.reasoner.DefaultKnowledgeStore;
import app.reasoner.KnowledgeStore;
import app.reasoner.Loader;
import app.reasoner.LoadingErrorException;
import app.reasoner.MatchStrategy;
import app.reasoner.Record;
import app.reasoner.ResultListener;
import app.reasoner.StackAdapter;
import app.reasoner.Store;
import app.reasoner.Syncable;
import app.text.InvalidUriException;
import app.text.UriUtil;
import app.util.IdGenerator;

import bratevel.app.InconsistencyException;

import constants.QueryLexer;
import constants.QueryParser;

import antlr.ANTLRException;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * The engine. Keeps the statements loaded, compiles the rule bodies into the
 * join network and chains the rules forward to a fixpoint.
 */
public class QueryEngine implements Loader {
	private ValueFactory factory;
	private Store store = ResourceCache.create(this);
	private Configuration config = new Configuration();
	private List listeners = new ArrayList();
	private Map options = new HashMap();
	private List statements = new ArrayList(); //in the order they were added
	private int status = 0; //the number of rounds of the last run
	private int errorCount = 0;

	public QueryEngine(ValueFactory factory) {
		this.factory = factory;
		config.setStrategy(new BasicMatchStrategy());
		config.setCollector(new AllEntriesCollector());
	}

	public static Record newHandle() {
		return new Syncable();
	}

	public void visitPattern(AtomicFormula atom) {
		statements.add(atom);
	}

	public void visitDeclaration(TreeNode declaration) {
		if (!store.containsDeclaration(declaration)) {
			addDeclaration(declaration);
		}
	}

	public void visitRelation(ArgsExpr relation) {
		if (!store.containsRelation(relation)) {
			addRelation(relation);
		}
	}

	public void visitAxiom(TreeNode statement) {
		visitDeclaration(statement);
	}

	public void addDeclaration(TreeNode node) {
		store.addDeclaration(node);
		statements.add(node);
	}

	public void addRule(Ruleset rule) {
		statements.add(rule);
	}

	public void addAnnotation(app.core.Container annotation) {
		statements.add(annotation);
	}

	public void addAxiom(Bundle axiom) {
		statements.add(axiom);
	}

	public void addRelation(ArgsExpr relation) {
		store.addRelation(relation);
		statements.add(relation);
	}

	public void addListener(ResultListener resultListener) {
		listeners.add(resultListener);
	}

	/**
	 * Hands each statement to the method for its kind; a parsed document hands
	 * on its nodes, its edges and its annotation.
	 */
	public void addStatements(List list) {
		for (Iterator i = list.iterator(); i.hasNext();) {
			Object s = i.next();
			if (s instanceof ArgsExpr) {
				visitRelation((ArgsExpr) s);
			} else if (s instanceof TreeNode) {
				visitDeclaration((TreeNode) s);
			} else if (s instanceof Ruleset) {
				addRule((Ruleset) s);
			} else if (s instanceof app.core.Container) {
				addAnnotation((app.core.Container) s);
			} else if (s instanceof Bundle) {
				addAxiom((Bundle) s);
			} else if (s instanceof AtomicFormula) {
				visitPattern((AtomicFormula) s);
			} else if (s instanceof Query) {
				addStatements(((Query) s).getNodes());
				addStatements(((Query) s).getEdges());
				if (((Query) s).getAnnotation() != null) {
					statements.add(((Query) s).getAnnotation());
				}
			} else {
				errorCount++;
			}
		}
	}

	public ClassModel load(String url, String base) throws LoadingErrorException, InconsistencyException {
		try (Reader in = UriUtil.openReader(url)) {
			return loadFromReader(in, base);
		} catch (IOException e) {
			throw new LoadingErrorException(e);
		}
	}

	/**
	 * Reads the default text format, adds its statements, then runs.
	 */
	public ClassModel loadFromReader(Reader reader, String base) throws LoadingErrorException, InconsistencyException {
		QueryParser parser = new QueryParser(new QueryLexer(reader));
		parser.setResolver(factory);
		if (base != null) {
			parser.setBaseUri(base);
		}
		try {
			addStatements(Collections.singletonList(parser.parseQuery()));
		} catch (ANTLRException | InvalidDomainException | InvalidRangeException | InvalidUriException e) {
			errorCount++;
			throw new LoadingErrorException(e);
		}
		return loadKnowledge(new DefaultKnowledgeStore());
	}

	public ClassModel loadWithMode(KnowledgeStore knowledgeStore, int mode) throws InconsistencyException {
		return loadKnowledge(knowledgeStore);
	}

	/**
	 * Adds the relations, axioms and objects of the store, then runs.
	 */
	public ClassModel loadKnowledge(KnowledgeStore knowledgeStore) throws InconsistencyException {
		addStatements(Arrays.asList(knowledgeStore.getRelations()));
		addStatements(Arrays.asList(knowledgeStore.getAxioms()));
		Object[] objects = knowledgeStore.getObjects();
		for (int i = 0; i < objects.length; i++) {
			register(objects[i]);
		}
		return run();
	}

	public void removeKnowledge(KnowledgeStore knowledgeStore) {
		ArgsExpr[] relations = knowledgeStore.getRelations();
		for (int i = 0; i < relations.length; i++) {
			statements.remove(store.getRelation(relations[i].getId()));
			store.removeRelation(relations[i].getId());
		}
	}

	/**
	 * Chains the rules forward. Each round rewinds the root of every rule body
	 * and instantiates the head with the rows that are new; the new facts of a
	 * round are one layer of the result. Stops when a round adds nothing.
	 */
	private ClassModel run() throws InconsistencyException {
		List rules = new ArrayList();
		for (Iterator i = statements.iterator(); i.hasNext();) {
			Object s = i.next();
			if (s instanceof TreeNode) {
				rules.add(s);
			}
		}
		Container[] roots = new Container[rules.size()];
		List[] guards = new List[rules.size()];
		int[] seen = new int[rules.size()]; //the rows already instantiated
		for (int r = 0; r < roots.length; r++) {
			guards[r] = new ArrayList();
			roots[r] = compile(((TreeNode) rules.get(r)).getLeft(), guards[r]);
		}

		Stack stack = new Stack();
		List layer;
		do {
			layer = new ArrayList();
			for (int r = 0; r < roots.length; r++) {
				roots[r].rewind();
				if (!holds(guards[r])) {
					continue;
				}
				List rows = rows(roots[r]);
				for (; seen[r] < rows.size(); seen[r]++) {
					derive((Record) rows.get(seen[r]), (TreeNode) rules.get(r), layer);
				}
			}
			if (!layer.isEmpty()) {
				stack.push(layer);
			}
		} while (!layer.isEmpty());

		status = stack.size();
		return new StackAdapter(stack);
	}

	/**
	 * Instantiates the head of a rule with a row. Each new fact is named,
	 * stored, linked to the row and the rule for its proof, and reported.
	 */
	private void derive(Record record, TreeNode rule, List layer) throws InconsistencyException {
		List atoms = new ArrayList();
		collect(rule.getRight().substitute(record.getBindings()), atoms);
		for (Iterator i = atoms.iterator(); i.hasNext();) {
			AtomicFormula atom = (AtomicFormula) i.next();
			if (!atom.isGround() || store.containsPattern(atom)) {
				continue;
			}
			AtomicFormula opposite = factory.internCompound(atom.getArgs());
			if (!atom.isNegated()) {
				opposite = (AtomicFormula) opposite.negate();
			}
			if (store.containsPattern(opposite)) {
				for (Iterator l = listeners.iterator(); l.hasNext();) {
					((ResultListener) l.next()).inconsistencyFound(atom.toString());
				}
				throw new InconsistencyException(atom.toString());
			}

			ArgsExpr fact = factory.createValueResult(factory.createUri(IdGenerator.nextId(rule.getId(), "-")), atom);
			addRelation(fact);
			fact.setLinks(record, rule);
			layer.add(fact);
			for (Iterator l = listeners.iterator(); l.hasNext();) {
				((ResultListener) l.next()).onRelation(fact);
			}
		}
	}

	/**
	 * Compiles a rule body or a query into the network. The positive atoms are
	 * scanned and joined, on a shared variable where there is one; the atoms
	 * over registered objects and the negated atoms then take the rows in turn.
	 * The ground atoms become guards.
	 */
	private Container compile(Formula body, List guards) {
		MatchStrategy strategy = config.getStrategy();
		List atoms = new ArrayList();
		collect(body, atoms);
		Container root = null;
		Set bound = new HashSet(); //the variables the root binds
		List later = new ArrayList();
		for (Iterator i = atoms.iterator(); i.hasNext();) {
			AtomicFormula atom = (AtomicFormula) i.next();
			if (atom.isGround() && !atom.isNegated()) {
				guards.add(new SourceLoader(atom, store));
			} else if (atom.isNegated() || factory.getValuesByType(atom.getSignature().getTypeName()) != null) {
				later.add(atom);
			} else {
				Term[] terms = atom.getArgs();
				Term key = null;
				for (int t = 0; t < terms.length; t++) {
					if (key == null && bound.contains(terms[t])) {
						key = terms[t];
					}
				}
				for (int t = 0; t < terms.length; t++) {
					if (terms[t].isVariable()) {
						bound.add(terms[t]);
					}
				}
				Container scan = new RelationScan(atom, statements, strategy);
				root = root == null ? scan : key == null ? new SyncJoinNode(root, scan) : new SyncJoinNode(root, scan, key);
			}
		}
		if (root == null) {
			root = new RelationScan(null, statements, strategy);
		}
		for (Iterator i = later.iterator(); i.hasNext();) {
			AtomicFormula atom = (AtomicFormula) i.next();
			Cursor cursor = atom.isNegated()
					? new ForwardStep(atom, new RelationScan(factory.internCompound(atom.getArgs()), statements, strategy))
					: new TemplateMatcher(atom, factory);
			root = new BufferedSource(root, cursor);
		}
		return root;
	}

	/** Collects the atoms of a conjunction. */
	private static void collect(Formula formula, List atoms) {
		if (formula instanceof Conjunction) {
			collect(((Conjunction) formula).getLeft(), atoms);
			collect(((Conjunction) formula).getRight(), atoms);
		} else if (formula != null) {
			atoms.add(formula);
		}
	}

	/** @return true when the fact of every guard is stored */
	private static boolean holds(List guards) {
		for (Iterator i = guards.iterator(); i.hasNext();) {
			Container guard = (Container) i.next();
			guard.rewind();
			if (!guard.isExhausted()) {
				return false;
			}
		}
		return true;
	}

	private static List rows(Container root) {
		List rows = new ArrayList();
		for (Iterator i = root.iterator(); i.hasNext();) {
			rows.add(i.next());
		}
		return rows;
	}

	/**
	 * @return the rows (records with their bindings) of the formula
	 */
	public List queryByPattern(Formula formula) {
		List guards = new ArrayList();
		Container root = compile(formula, guards);
		root.rewind();
		return holds(guards) ? rows(root) : new ArrayList();
	}

	public List queryByLeaf(Leaf term) {
		return queryByPattern(term.getContent());
	}

	/**
	 * Binds an object in the factory and adds the type fact it returns.
	 */
	public void register(Object object) {
		visitRelation(factory.bind(factory.createUri(IdGenerator.nextId(null, "object")), object));
	}

	public List getStatements() {
		return statements;
	}

	public ArgsExpr getRelation(String name) {
		return store.getRelation(name);
	}

	public List getListeners() {
		return listeners;
	}

	public ValueFactory getModel() {
		return factory;
	}

	public void setOption(String key, Object value) {
		options.put(key, value);
	}

	public int getStatus() {
		return status;
	}

	public int getErrorCount() {
		return errorCount;
	}
}
