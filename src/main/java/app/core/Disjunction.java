package app.core;

import app.visit.BlankNodeMarker;
import app.visit.GraphVisitor;

import java.util.Map;

/**
 * An instance of the Disjunction object is created to represent statements joined
 * by ORs.
 */
public class Disjunction extends CompositeFormula{
  private static final long serialVersionUID = 345L;

  public Disjunction (){
    super();
  }

  public Disjunction(Formula left, Formula right){
    super(left, right);
  }

 /**
  * Adds a formula: it fills the left side first, then the right side, and
  * otherwise nests a new disjunction on the right side.
  *@param next is a formula to be added
  */
  public void extend(Formula next){
    if( getLeft()==null ){
       setLeft(next);
    }
    else if ( getRight()==null ){
      setRight(next);
     }
    else setRight(new Disjunction(next, getRight()));
  }

  public Formula substitute (Map bindings){
    return new Disjunction (getLeft ().substitute (bindings),  getRight ().substitute (bindings) );
  }

  public String toString(){
     return "(" + getLeft() + " | " + getRight() + ")";
  }

  /**
    * A disjunction is satisfied if either side is satisfied
    */
   public boolean isSatisfied(){
     return getLeft().isSatisfied() || getRight().isSatisfied();
  }

   /**
    * The negation of a disjunction is the conjunction of the negated terms
    */
   public Formula negate(){
     return new Conjunction(getLeft().negate(), getRight().negate());
   }

  public Formula simplify(){
    if(isSatisfied())return this;
    setLeft(getLeft().simplify());
    setRight(getRight().simplify());
    return this;
  }

  public void visit(BlankNodeMarker visitor){
     ((GraphVisitor)visitor).visit(this);
  }

  public boolean isComposite(){return true;}
}
