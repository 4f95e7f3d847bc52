/*
 * Keeps two collections of cached items: relations stored by id, and declarations stored by id.
 * Each collection has a second map keyed by the item's index key that is used only to answer "is
 * it present" questions. Adding relations moves the timestamp and sets the dirty flag. Adding
 * declarations changes neither. reset empties every map and list and returns the flag and
 * timestamp to their starting values.
 */
package app.cache;

import app.reasoner.Loader;
import app.reasoner.Store;
import app.core.ArgsExpr;
import app.core.AtomicFormula;
import app.core.Implication;
import app.core.TreeNode;
import app.text.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ResourceCache implements Store {

   /**
    * Called after every relation change so callers polling getTimestamp or isDirty can see that
    * the cache changed.
    */
   protected void markUpdated() {
      lastUpdate = System.currentTimeMillis();
      dirty = true;
   }

   protected Map getResourceIndex() {
      return resourceIndex;
   }

   protected ArgsExpr findResource(String id) {
      Assert.check(id != null);

      return (ArgsExpr)resources.get(id);
   }

   protected String getKey(ArgsExpr resource) {
      return resource.getId();
   }

   public void setAttribute(Object key, Object value) {
      attributes.put(key, value);
   }

   public void reset() {
      if (attributes != null) {
         attributes.clear();
      }

      if (names != null) {
         names.clear();
      }

      if (handles != null) {
         handles.clear();
      }

      if (resourceIndex != null) {
         resourceIndex.clear();
      }

      resources.clear();
      queries.clear();
      queryIndex.clear();

      dirty = false;
      lastUpdate = -1;

      lastUpdate = 0;
   }

   /**
    * Removes the entry from both the index and the id map, so a later containsRelation on the same
    * index key returns false. An unknown id is ignored.
    */
   public void removeRelation(String id) {
      ArgsExpr resource = findResource(id);
      if (resource != null) {
         resourceIndex.remove(resource.getIndexKey());
         resources.remove(id);
      }
   }

   public void addPattern(AtomicFormula pattern) {
      throw new UnsupportedOperationException();
   }

   public long getTimestamp() {
      return lastUpdate;
   }

   /**
    * Looks up the atom's string form in the same index that addRelation fills by index key. It
    * matches only when some added relation's index key equals that string.
    */
   public boolean containsPattern(AtomicFormula atom) {
      return resourceIndex.get(atom.toString()) == null ? false : true;
   }

   public boolean isDirty() {
      return dirty;
   }

   public boolean containsName(String name) {
      return names.contains(name);
   }

   public Collection getRelations() {
      return resources.values();
   }

   public Collection getDeclarations() {
      return queries.values();
   }

   public Object getAttribute(Object key) {
      return attributes.get(key);
   }

   public boolean containsRelation(ArgsExpr resource) {
      return resourceIndex.get(resource.getIndexKey()) == null ? false : true;
   }

   /**
    * Skips duplicates with a linear scan of the list, so each name is stored at most once.
    */
   public void addName(String name) {
      if (names.contains(name)) {
         return;
      }

      names.add(name);
   }

   /**
    * Each addRelation call already marks the cache updated. The final call runs even for an empty
    * list, so an empty list still refreshes the timestamp and sets the flag.
    */
   public void addRelations(List resources) {
      Iterator iterator = resources.iterator();
      while (iterator.hasNext()) {
         addRelation((ArgsExpr)iterator.next());
      }

      markUpdated();
   }

   public void addRelation(ArgsExpr resource) {
      // Only the presence of the key matters, because the contains methods test the looked-up
      // value against null.
      resourceIndex.put(resource.getIndexKey(), "");
      this.resources.put(resource.getId(), resource);

      markUpdated();
   }

   public ArgsExpr getRelation(String key) {
      return (ArgsExpr)resources.get(key);
   }

   /**
    * Both checks must pass: for example, a query whose index key was added under another id fails
    * the second lookup and returns false.
    */
   public boolean containsDeclaration(TreeNode query) {
      Object index = queryIndex.get(query.getIndexKey().toString());
      if (index == null) {
         return false;
      }

      Object cached = queries.get(query.getId());
      if (cached == null) {
         return false;
      }

      return true;
   }

   public boolean containsAxiom(Implication formula) {
      return queryIndex.get(formula.toString()) != null;
   }

   /**
    * Unlike addRelation, this does not mark the cache updated, so isDirty and getTimestamp do not
    * reflect declarations.
    */
   public void addDeclaration(TreeNode query) {
      queryIndex.put(query.getIndexKey().toString(), "");
      queries.put(query.getId(), query);
   }

   public TreeNode getDeclaration(String id) {
      return (TreeNode)queries.get(id);
   }

   protected ResourceCache(Loader loader) {
      Assert.check(loader != null);
   }

   public static Store create(Loader loader) {
      return new ResourceCache(loader);
   }

   private Map queries = new HashMap();
   private Map queryIndex = new HashMap();
   private Map attributes = new HashMap();
   private Map resourceIndex = new HashMap();
   private List names = new ArrayList();
   private long lastUpdate = 0;

   private Map resources = new HashMap();
   private boolean dirty = false;
   private Map handles = new HashMap();

}
