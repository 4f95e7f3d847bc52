package app.core;

import query.algebra.function.NodeCache;
import app.visit.BlankNodeMarker;
import app.visit.UriVisitor;
import app.text.Assert;
import app.text.QualifiedName;

/**
 * Root class of the named objects, identified by a qualified name.
 */
public class BaseResource implements Addressable {

  private final QualifiedName uri;
  private ValueFactory factory=null;

  private static final long serialVersionUID = 345L;

  public static boolean checksDisabled;

  public BaseResource (QualifiedName uri){
    Assert.check(uri!=null);
    this.uri=uri;
  }
  /**
   *@return the local name of this resource's qualified name
   */
   public String getLocalName(){
     Assert.check(uri!=null);
     return uri.getLocalNamePart();
   }
 
   public String getPrefix(){
     Assert.check(uri!=null);
     return uri.getNamespace();
   }
   public String getNamespace(){
     return uri.getUri ();
   }
   public QualifiedName getUri(){
     return uri;
   }
   
   public String getQualifiedName(){
     String prefix=NodeCache.
       getInstance().forwardLookup(getPrefix() );
     return         
       prefix==null?getNamespace(): //we don't know this prefix
       prefix + ":"
       +getLocalName();
   }

  /**
   * Specific visit method for double dispatch
   * @param visitor UriVisitor
   */
   public void visit(BlankNodeMarker visitor){
     ((UriVisitor)visitor).visit(this);
  }

  /**
   * Sets the factory this object works with
   * @param factory ValueFactory, not null
   */
   public void setFactory(ValueFactory factory){
     Assert.check(factory!=null);
     this.factory=factory;
   }

  /**
   * @return the factory set by setFactory
   */
   public ValueFactory getFactory(){
     Assert.check(factory!=null);
     return factory;
   }

}
