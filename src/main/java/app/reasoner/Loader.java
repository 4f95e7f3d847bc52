package app.reasoner;

import app.core.ArgsExpr;
import app.core.Bundle;
import app.core.Container;
import app.core.Formula;
import app.core.Leaf;
import app.core.Ruleset;
import app.core.TreeNode;
import app.core.ValueFactory;
import app.text.InvalidUriException;

import bratevel.app.InconsistencyException;

import java.io.Reader;
import java.util.List;

/**
 * The Interface Loader. A loader loads and unloads knowledge to/from
 * the reasoner.
 * 
 */
public interface Loader extends Visitor {
	
	

	/**
	 * Stores a declaration in the underlying store.
	 *
	 * @param node a declaration
	 * 
	 */
	void addDeclaration(TreeNode node) throws InferenceEngineException;

	/**
	 * Adds a rule to the underlying store.
	 *
	 * @param rule a rule sentence
	 * 
	 */
	void addRule(Ruleset rule) throws InferenceEngineException;

	/**
	 * Adds an annotation to the underlying store
	 *
	 * @param annotation an annotation sentence
	 * 
	 */
	void addAnnotation(Container annotation) throws InferenceEngineException;

	/**
	 * Adds an axiom to the underlying store
	 *
	 * @param axiom an axiom sentence
	 * 
	 */
	void addAxiom(Bundle axiom) throws InferenceEngineException;

	/**
	 * Adds a relation.
	 *
	 * @param relation the relation
	 */
	void addRelation(ArgsExpr relation);

	/**
	 * Adds a result listener.
	 *
	 * @param resultListener the result listener
	 */
	void addListener(ResultListener resultListener);

	
	/**
	 * Load.
	 *
	 * @param url the URL of the document
	 * @param base the base URI
	 * @return the class model
	 * @throws LoadingErrorException the LoadingErrorException
	 * @throws InconsistencyException the inconsistency exception
	 */
	ClassModel load(String url, String base)
		throws LoadingErrorException,
		InconsistencyException,InferenceEngineException;
	
	
	/**
	 * Load class model from a reader.
	 *
	 * @param reader the reader
	 * @param base the base URI
	 * @return the class model
	 * @throws LoadingErrorException the loading error exception
	 * @throws InconsistencyException the inconsistency exception
	 */
	ClassModel loadFromReader(Reader reader, String base)
		throws LoadingErrorException,
		InconsistencyException,InferenceEngineException;

	/**
	 * Load.
	 *
	 * @param knowledgeStore the knowledge store
	 * @param mode the mode
	 * @return the class model
	 * @throws LoadingErrorException the loading error exception
	 * @throws InconsistencyException the inconsistency exception
	 * @throws InferenceEngineException the inference engine exception
	 */
	ClassModel loadWithMode(KnowledgeStore knowledgeStore, int mode)
		throws LoadingErrorException,
		InconsistencyException,InferenceEngineException;

	/**
	 * Given a knowledge store, loads the content to this object.
	 *
	 * @param knowledgeStore the knowledge store
	 * @return the class model
	 * @throws LoadingErrorException the loading error exception
	 * @throws InconsistencyException the inconsistency exception
	 */
	ClassModel loadKnowledge(KnowledgeStore knowledgeStore)
		throws LoadingErrorException,
		InconsistencyException,InferenceEngineException;

	/**
	 * Given a knowledge store, removes the content from this object
	 *
	 * @param knowledgeStore the knowledge store
	 * @throws LoadingErrorException the loading error exception
	 * @throws InconsistencyException the inconsistency exception
	 * @throws InferenceEngineException the inference engine exception
	 */
	void removeKnowledge(KnowledgeStore knowledgeStore)
		throws LoadingErrorException,
		InconsistencyException,InferenceEngineException;
	
	/**
	 * Adds a set of statements to this underlying store
	 *
	 * @param statements the statements
	 * 
	 */
	void addStatements(List statements) throws LoadingErrorException;

	/**
	 * Gets all statements in this store
	 *
	 * @return all statements
	 */
	List getStatements();

	/**
	 * Gets a relation.
	 *
	 * @param name the name of the relation
	 * @return the relation
	 */
	ArgsExpr getRelation(String name);

	/**
	 * Gets all listeners.
	 *
	 * @return all listeners
	 */
	List getListeners();

	/**
	 * Gets the model of the underlying store.
	 *
	 * @return the model
	 */
	ValueFactory getModel();

	/**
	 * Sets an option with given key name and value.
	 *
	 * @param key the key name
	 * @param value the value
	 */
	void setOption(String key, Object value);

	/**
	 * Register.
	 *
	 * @param object the object
	 */
	void register(Object object);
	
	/**
	 * Query by a leaf, i.e., a term.
	 *
	 * @param term the term
	 * @return the result
	 */
	List queryByLeaf(Leaf term) throws InferenceEngineException,InvalidSentenceFormException ,InconsistencyException;
	
	/**
	 * Query by a pattern.
	 *
	 * @param formula the pattern
	 * @return the result
	 */
	List queryByPattern(Formula formula)
	throws InvalidUriException ,InvalidSentenceFormException,InconsistencyException ,InferenceEngineException;
	
	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	int getStatus();
	
	/**
	 * Gets the error count.
	 *
	 * @return the error count
	 */
	int getErrorCount();

}
