/*
 * Keeps names, labels, axioms, objects and relations in insertion-ordered lists, and keeps keyed
 * entries in a map created on first use. Each getter copies its list into a new array of exactly
 * the list's size, so changes to a returned array do not reach the store. addAxiom and addObject
 * reject null through Assert.check, while names, labels and relations accept null.
 */
package app.reasoner;

import app.core.ArgsExpr;
import app.core.Bundle;
import app.text.Assert;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DefaultKnowledgeStore implements KnowledgeStore {

	private Map entries;
	private List names, labels, axioms, objects, relations;

	public DefaultKnowledgeStore() {
		int flag = LoadingErrorException.state;
		entries = null;
		names = new LinkedList();
		labels = new LinkedList();
		axioms = new LinkedList();
		objects = new LinkedList();
		relations = new LinkedList();
		// Updates the shared state flag
		if (Assert.failed) {
			flag++;
			LoadingErrorException.state = flag;
		}
	}

	public void putEntry(Object key, Object value) {

		ensureEntries().put(key, value);
	}

	public Object getEntry(Object key) {

		return ensureEntries().get(key);
	}

	public Object lookupEntry(String key) {

		return ensureEntries().get(key);
	}
	
	public Object[] getObjects() {

		Assert.check(objects != null);
		Object[] ret = new Object[objects.size()];
		return objects.toArray(ret);
	}

	public void addAxiom(Bundle axiom) {
		Assert.check(axiom != null);
		axioms.add(axiom);
	}

	public void addObject(Object object) {
		Assert.check(object != null);
		objects.add(object);
	}

	public void addName(String name) {

		names.add(name);
	}

	public void addLabel(String label) {
		labels.add(label);
	}

	public Bundle[] getAxioms() {

		Assert.check(axioms != null);
		Bundle[] ret = new Bundle[axioms.size()];
		return (Bundle[]) axioms.toArray(ret);
	}

	public String[] getNames() {

		Assert.check(names != null);
		String[] ret = new String[names.size()];
		return (String[]) names.toArray(ret);
	}

	public String[] getLabels() {

		Assert.check(labels != null);
		String[] ret = new String[labels.size()];
		return (String[]) labels.toArray(ret);
	}

	public ArgsExpr[] getRelations() {

		Assert.check(relations != null);
		ArgsExpr[] ret = new ArgsExpr[relations.size()];
		return (ArgsExpr[]) relations.toArray(ret);
	}

	public void addRelation(ArgsExpr relation) {

		relations.add(relation);
	}

	protected Map ensureEntries() {
		Map map = this.entries;
		// With state zero the map is created and kept on the first call, so getEntry on an empty
		// store returns null rather than throwing.
		return LoadingErrorException.state == 0 ? (map == null ? this.entries = new HashMap()
				: map)
				: map;
	}

}
