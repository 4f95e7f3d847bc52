package app.core;

import app.core.report.ReportPrinter;
import app.visit.BlankNodeMarker;
import app.visit.ErrorVisitor;
import app.text.Assert;
import app.text.QualifiedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
* Holds the entries recorded for each ruleset of a container.
*/
public class Bundle extends BaseResource {  
         private  Container root;
  private Map entries;
  
  private static final long serialVersionUID = 345L;
  
  /**
   * @param uri name of this bundle
   * @param root container this bundle belongs to
   */  
  public Bundle(QualifiedName uri,  Container root){
    super(uri);
    setRoot(root);
  }
  
  /**
   * @param uri name of this bundle
   * @param root container this bundle belongs to
   * @param entries initial entries, keyed by ruleset
   */  
  public Bundle(QualifiedName uri,  Container root, Map entries){
    this(uri, root);
    setEntries(entries);
  }

  /**
   * @return container this bundle belongs to
   */    
  public final  Container getRoot(){
    Assert.check(root!=null);
    return root;}

  /**
   * Adds an entry for the ruleset found under the given name
   * @param name name of the ruleset
   * @param arg String
   */  
  public void addValue(QualifiedName name, String arg){
    Ruleset ruleset=getFactory().getEntry(name);
    addEntry(ruleset, ruleset.createBinding(arg));
  }

  /**
   * Adds an entry for the ruleset found under the given name
   * @param name name of the ruleset
   * @param arg Value
   */  
  public void addValue(QualifiedName name, Value arg){
    Ruleset ruleset=getFactory().getEntry(name);
    addEntry(ruleset, ruleset.createBinding(arg));
  }

  /**
   * @return all stored entries
   */  
  public List getAll(){
     List l=new ArrayList( getEntryMap().values().size());
     l.addAll (getEntryMap().values());
     return flatten(l);
  }
  
  /**
   * The following helper methods transforms nested entries into a single structure.
   * @param l nested list
   * @return single dimension entries
   */  
  protected List flatten(List l){
     List result=new LinkedList();
     for(int i=0;
         i<l.size();i++){
         List entries=(List)l.get(i);
         result.addAll(entries);
      }
      return result;
  }

  /**
   * @param rule ruleset to look up
   * @return entries stored for the ruleset
   */  

  public List getEntries (Ruleset rule){
    return lookup(rule);
  }
  
  /**
   * @param rule ruleset to look up
   * @return entries stored for the ruleset
   */  

  public List lookup(Ruleset rule){
    return (List)getEntryMap().get(rule);
  }

  public  void setRoot(Container container){
    Assert.check(container!=null);
    root=container;
  }
  
  protected void setEntries(Map entries){
     this.entries=entries;
  }
  
  /**
   * Appends an entry to the list kept for the ruleset.
   */  

  protected void addEntry(Ruleset ruleset, ErrorReport entry){
    List items=(List)getEntryMap().get(ruleset);
    if( items==null )items=new ArrayList();
    items.add(entry);
    getEntryMap().put(ruleset, items);
  }

  
  protected Map getEntryMap(){
    if( entries==null )entries= new HashMap();
    return entries;
  }
  
  /**
   * Specific visit method for double dispatch
   * @param visitor
   */  
  public void visit(BlankNodeMarker visitor){
    ((ErrorVisitor) visitor ).visit(this);
  }

   
  public String toString(){
    ReportPrinter printer=new ReportPrinter(0);
    printer.print(this);
    return printer.getReport();
  }
}
