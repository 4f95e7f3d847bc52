package app.core;

import app.visit.BlankNodeMarker;
import app.visit.IteratorVisitor;
import app.text.Assert;
import app.text.QualifiedName;

/**
 * This class is used to collect independent formula
 */
public class Leaf extends BaseResource {
  
  private Formula content = null;
  
  private static final long serialVersionUID = 345L;
  
  /**
   * Constructor used for locating a formula.
   * @param name name which uniquely identifies formula to which it refers to
   */  
 public Leaf(QualifiedName name){
    super(name);
  }
  
  /**
   * Constructor used when the content is available
   * @param name name which uniquely identifies formula to which it refers to
   * @param key String, not used
   * @param content Formula related to this expression
   */  
  public Leaf(QualifiedName name, String key, Formula content){
    super(name);
    Assert.check(content!=null);
    setContent(content);
  }

   /**
    * Specific visit method for double dispatch
    * @param visitor IteratorVisitor
    */  
   public void visit(BlankNodeMarker visitor){
     ((IteratorVisitor) visitor ).visit(this);
   }

   /**
    * @return formula held by this entry
    */   
   public final  Formula getContent (){return content;}
   
   /**
    * Replacement of data content
    * @param formula which can now be associated with this entry
    */   
   public void setContent(Formula formula){
     content=formula;
   }
  
  public String toString(){return getContent()==null?getQualifiedName():getContent().toString();}
}
