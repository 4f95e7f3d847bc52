package app.core;

import app.visit.BlankNodeMarker;
import app.visit.QueryVisitor;

import java.util.Map;

/**
* An instance of the Conjunction object is created to represent statements joined
* by ANDs.
*/
public class Conjunction extends CompositeFormula{
        private static final long serialVersionUID = 345L;
   /**
    * Creates an empty conjunction.
    */  
  public Conjunction (){
    super();
  }
  
  /**
   * Creates a conjunction of the two formulas.
   * @param left Formula
   * @param right Formula
   */  
  public Conjunction(Formula left, Formula right){
    super(left, right);
  }
 
 /**
  * Adds a formula: it fills the left side first, then the right side, and
  * otherwise nests a new conjunction on the right side.
  *@param next is a formula to be added
  */ 
  public void extend(Formula next){
    if( getLeft()==null ){
       setLeft(next);
    }
    else if ( getRight()==null ){
      setRight(next);
     }
    else setRight(new Conjunction(next, getRight()));
  }
  
  
  /**
   * This method substitutes every entry in a map in the appropriate place within
   * this expression
   * @param bindings values to be injected into placeholders of this expression
   * @return new expression with L and R substituted from the bindings
   */  
  public Formula substitute (Map bindings){
    return new Conjunction (getLeft ().substitute (bindings),  getRight ().substitute (bindings) );
  }
  
  /**
   * The prefix depends on whether this conjunction is expanded or marked.
   */  
  public String toString(){
     String prefix="";
     if( isExpanded() )prefix=decode("");

     else if ( isMarked() )prefix=decode("");
     return prefix+decode("") +getLeft().toString()+
          decode("") +getRight().toString()+"";

   }


  /**
    * A conjunction is satisfied if both sides are satisfied
    * @return true if both sides are true
    */
   public boolean isSatisfied(){
     if( !getLeft().isSatisfied() ) return false;
     if( !getRight().isSatisfied() ) return false;
     return true;
  }
  
   /**
    *Negates each term; a marked or expanded conjunction becomes a disjunction
    *@return disjunction of the negated terms, or this conjunction with negated terms
    */
   public Formula negate(){
     Formula left=getLeft();
     Formula right=getRight();
     if( isMarked() )
     {
          left.mark();
          right.mark();
          left=left.negate();
          right=right.negate();

          return new Disjunction(left, right);
     }
     else
     if( isExpanded() )
     {
          left.expand();
          right.expand();
          left=left.negate();
          right=right.negate();
          return new Disjunction(left, right);
     }

     setLeft(left.negate());
     setRight(right.negate());
    return this;
   }


   /**
    * Returns this formula as is when it is satisfied, otherwise
    * reduces both children.
    * @return reduced formula
    */   
  public Formula simplify(){
    if(isSatisfied())return this;
    setLeft(getLeft().simplify());
    setRight(getRight().simplify());
    return this;
  }

  /**
   * Specific visit method for double dispatch
   * @param visitor QueryVisitor
   */  
  public void visit(BlankNodeMarker visitor){
     ((QueryVisitor)visitor).visit(this);
  }

  public boolean isComposite(){return true;}

  private static String decode(String param) {
    char[] array=param.toCharArray();
    int length=
      array.length;

    for(int i=0;
        i<length;
        i++){

        array[i]=(char)(array[i] ^ (i%5==0? 27:
                                i%5==1? 14:
                                i%5==2? 33:
                                i%5==3? 13:
                               64));
    }

    return new String(array);

  }
}
