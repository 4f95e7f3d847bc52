package app.core;

import app.visit.BlankNodeMarker;
import app.visit.SetVisitor;
import app.text.Assert;
import app.text.GuardedLog;
import app.text.LogManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to register function calls for later evaluation.
 */
public class Compound extends BaseResource implements  Term{

  private Set variables=new HashSet();
  
  private final Term[] children;
  private LiteralBuilder owner;

  private GuardedLog log=LogManager.getInstance().getLogger(this);
    
  private static final long serialVersionUID = 345L;

   public Compound(LiteralBuilder owner, List args){
    super(owner.getName() );
    Assert.check(  owner!=null);
    this.owner=owner;
    children=new Term[args.size()] ;
    for( int i = 0;  i < children.length; i++ ){
        children[i]=(Term)args.get(i);
    }
    collect(args);
  }


  /**
   * Evaluates the function with the collected arguments.
   * @param bindings map containing all the data, needed to resolve all arguments
   * @return function result if it is possible to resolve all arguments, null otherwise
   */ 
   public Object evaluate(Map bindings) throws InvalidParameterException{
    Assert.check(owner!=null);
    List result=collectArgs(bindings);
    if(result==null)return null;
    
    if( log.isEnabled(0))
       log.debug(decode("")+owner.getLabel()+
            decode("")+result);
    return owner.evaluate(result);
   }
   
   public void visit (BlankNodeMarker visitor ){
     (  (SetVisitor)visitor ).visit(this);
   }
   
  /**
   * Collects all the elements, necessary for execution
   * @param bindings containted data, needed to resolve variables
   * @return list of collected arguments, empty list if there are none and null if
   * at least one variable cannot be resolved
   */   
  protected List collectArgs(Map bindings) throws InvalidParameterException{
    List args=new ArrayList(children.length);
    if( isSatisfied()){        
        for( int i = 0;  i < children.length; i++ ){
          args.add(children[i]);
        }
        return args;
      };
      
      for( int i = 0;  i < children.length; i++ ){
        Term term=children[i];
  
        if( term.isLiteral()  ){
          args.add(term);
        }
        else if ( term instanceof  Atom  ){
          Atom var=(Atom)term;
          Value data=(Value)bindings.
            get(var );
            if(data!=null){
              args.add(bindings.get(var));
            }
            else return null;
        }
        else if (term instanceof Compound){
          Object data=( ( Compound ) term ).evaluate( bindings );
          if(data==null)return null;
          args.add( data );
        }
       }
    return args;      
  }
 
  /**
   * Helper method used to collect local variables
   * @param items List of all elements
   */ 
  protected void collect(List items){
    for( int i = 0;  i < items.size(); i++ ){
      Term next=(Term)items.get(i);
      if( next.isLeafNode() ){
        variables.add(next);
      }
      else if ( next.isCompound() ){
        variables.addAll(((Compound)next).getVariables());
      }
    }
 }



  /**
   * This method can be called to collect all variables.
   * @return list of collected variables
   */ 
  
  public List getVariables(){
    List result=new ArrayList();
    result.addAll(  variables );
    return result;
  }
  
  public boolean isLiteral(){
    return false;
  }
  
  public String getName(){
    return owner.getName().getUri();
  }
  
  public Term[] getChildren(){
    return children;
  }
  public String toString(){
     StringBuffer sb=new StringBuffer();
     if( children.length>0){
        sb.append(children[0].toString());
        for( int i = 1;  i < children.length; i++ ){
           sb.append(""+children[i].toString()
           );
        }
     }
     return owner.getName()+""+sb.toString()+""; 
   }
   
   public boolean isCompound(){return true;}


  /**
   * Predicate term is counted once all children are satisfied
   * @return true if every child is satisfied
   */
  public boolean isSatisfied(){
    for( int i = 0;  i < children.length; i++ ){
      if( !children[ i ].isSatisfied() ) return false;
    }
    return true;
  }

  public boolean isLeafNode(){return false;}

  public boolean isConstant(){return false;}

  public boolean isVariable(){return false;}

  private static String decode(String param) {
    char[] array=param.toCharArray();
    int length=
      array.length;

    for(int i=0;
        i<length;
        i++){

        array[i]=(char)(array[i] ^ (i%5==0? 19:
                                i%5==1? 15:
                                i%5==2? 25:
                                i%5==3? 46:
                               34));
    }

    return new String(array);

  }
}
