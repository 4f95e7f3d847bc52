package app.core;

import app.visit.BlankNodeMarker;
import app.visit.RepositoryVisitor;
import app.text.Assert;
import app.text.InvalidUriException;
import app.text.QualifiedName;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Container holds bundles by name and an ordered list of rulesets.
 */
public class Container extends BaseResource{
  
  private Map index=null;
  
  private List items=null;
  
  private static final long serialVersionUID = 345L;
  
  protected Container (QualifiedName key, String uri) throws InvalidUriException{super(key);}
  
  protected Container (QualifiedName key) {super(key);}
  
  /**
   * lookup method provides a way to access children.
   * @param id name of the child to locate
   * @return bundle registered under the name
   */  
  
  public Bundle getChild (QualifiedName id){
    return (Bundle)getIndex().get(id);
  }

  /**
   * @return map of bundles, created on first use
   */    
  protected Map getIndex(){
    if( index==null)index=new HashMap();
    return index;
  }

   /**
   * Maps the bundle by its name.
   * @param bundle bundle to register
   */  
  protected void register(Bundle bundle ){
     getIndex().put(bundle.getUri(), bundle);
  }

  /**
   * Specific visit method for double dispatch
   * @param visitor RepositoryVisitor
   */
  public void visit(BlankNodeMarker visitor){
     ((RepositoryVisitor) visitor ).visit(this);
  }
  
  /**
   * Appends a ruleset to the ordered list.
   * @param ruleset Ruleset to be registered
   */  
  public void addItem(Ruleset ruleset){
    Assert.check(ruleset!=null);
    getItemList().add(ruleset);
  }
  
  /**
   * @return list of rulesets, null if none was added
   */   
  public List getItems(){    
    return items;
  }
  
  /**
   * @param name name to search for
   * @return matching ruleset or null
   */
  public Ruleset findItem(QualifiedName name){
     return search(name);
  }
  
  /**
   * @param id name to search for
   * @return first ruleset whose namespace equals the name, or null
   */  
  protected Ruleset search(QualifiedName id ){
     if(id==null)return null;
     for(int i=0;
         i<getItemList().size();i++){
         Ruleset item=(Ruleset)getItemList().get(i);
         if(id.equals(item.getNamespace()))
          return item;
     }
     return null;
  }

  public QualifiedName resolve(QualifiedName key){
    Ruleset item=getFactory().getEntry(key);
    return item==null?null:item.getTarget();
  }

  public Bundle createChild(QualifiedName key) throws InvalidUriException{
    Bundle child=getFactory().createMapping(key, this);
    register(child);
    return child;
  }
  
  public String toString(){
   return getNamespace();
  }
  

  protected List  getItemList(){
    if( items==null)items= new LinkedList();
    return items;
  }
}
