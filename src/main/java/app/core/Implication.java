package app.core;

import app.visit.BlankNodeMarker;
import app.visit.EntryVisitor;

import java.util.List;
import java.util.Map;

/**
 * A formula of two statements which is never satisfied and cannot be
 * extended or negated.
 */

public class Implication extends  CompositeFormula{
  private static final long serialVersionUID = 345L;

  /**
   * Default constructor for this expression
   */  
  public Implication(){
    super();
  }

  /**
   * Constructor for making a term from a pair of other terms
   * @param left Formula
   * @param right Formula
   */  
  public Implication(Formula left, Formula right){
    super(left, right);
  }
  
   protected List buildList(){
     return null;
   }

  public List asList(){
    return buildList();
  };

  /**
   * Does nothing.
   * @param items ItemList
   */
  public void apply(ItemList items){
  }

  /**
   * @return String that represents both sides of this formula
   */  
  public String toString(){

    return getLeft().toString()+decode("")+getRight().toString();
  }

  /**
   * This method substitutes every entry in a map in the appropriate place within
   * this expression
   * @param bindings values to be injected into placeholders of this expression
   * @return new expression with L and R substituted from the bindings
   */  
  public Formula substitute (Map bindings){
    return new Implication (getLeft ().substitute (bindings),
                            getRight ().substitute (bindings) );
  }

  public boolean isSatisfied(){
    return false;
  }

  /**
   * @return always null
   */
  public Formula simplify(){
    return null;
  };


  /**
   * Fire specific kind of double dispatch
   * @param visitor EntryVisitor
   */
  public void visit(BlankNodeMarker visitor){
     ((EntryVisitor)visitor).visit(this);
  }

  /**
   * This formula cannot be extended.
   * @param assertion Formula
   */
  public void extend(Formula assertion){
    throw new RuntimeException(decode(""));
  }

  /**
   * This formula cannot be negated.
   * @return nothing
   */
  public Formula negate(){
    throw new UnsupportedOperationException(decode(""));
  }

  /**
   * @return true if either of the sides is composite
   */
  public boolean isComposite(){
    if( getLeft().isComposite() ) return true;
    if( getRight().isComposite() ) return true;
    return false;
  }
  private static String decode(String param) {
    char[] array=param.toCharArray();
    int length=
      array.length;

    for(int i=0;
        i<length;
        i++){

        array[i]=(char)(array[i] ^ (i%5==0? 62:
                                i%5==1? 30:
                                i%5==2? 41:
                                i%5==3? 90:
                               43));
    }

    return new String(array);

  }
}
