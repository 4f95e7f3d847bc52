package app.core;

import app.visit.BlankNodeMarker;
import app.visit.ConnectionVisitor;
import app.text.InvalidUriException;
import app.text.QualifiedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ruleset extends BaseResource{
  
  private boolean active=false;
  
  private Map index;
  
  private QualifiedName target;
  
  private static final long serialVersionUID = 345L;
  
  public Ruleset(QualifiedName uri){
    super(uri);
  }
  
  protected Ruleset (QualifiedName uri, String label, 
                  QualifiedName template, QualifiedName object ) 
                  throws InvalidRangeException, InvalidDomainException, InvalidUriException{
    super(uri);
    bindTarget(template);
    setTarget (object);
  }


  /**
   * Specific visit method for double dispatch
   * @param visitor ConnectionVisitor
   */  
  public void visit(BlankNodeMarker visitor){
    ((ConnectionVisitor) visitor).visit(this);
  }
    
  public void register(Container container){
    getIndex().put(container.getUri(), container);
  }
  
  /**
   * Looks up the container for the template, creating it if missing, and registers it
   * @param template name of the container
   */  
  public void bindTarget(QualifiedName template) 
    throws InvalidDomainException, InvalidUriException{
    ValueFactory factory=getFactory();
    if(factory==null)System.err.println(decode(""));
    Container container=getFactory().getRelation(template);
    if( container==null)container=getFactory().createRelation(template);
    register(container);
  }
    
  /**
   * @return List copy of the registered containers
   */   
  public List getValues(){
    List l=new ArrayList(getIndex().values().size());
    l.addAll(getIndex().values());
    return l;
  }

  /**
   * @return name of the target
   */     
  public QualifiedName getTarget(){
    return target;
  }
 
  /**
   * @return true if the container is registered
   */  

  public boolean hasItem (Container target){
    return getIndex().get(target.getUri())!=null;
  }

  /**
   * @return boolean active flag, set by setTarget
   */   
  public boolean isActive(){
    return active;
  }
  
  /**
   * Creates an entry of this ruleset for the value.
   * @return new entry
   */  
  public  ErrorReport createBinding( Value value){
    return ErrorReport.create( this, value );
  }
  
  public  ErrorReport createBinding(String text){
    return ErrorReport.create( this, text );
  }
  

  /**
   * @return map of containers, created on first use
   */   
  protected  Map getIndex(){
    if( index==null) index=new HashMap();
    return index;
  }

 protected void  setActive(boolean active){
   this.active=active;
 }


 public void setTarget(QualifiedName value){
   target=value;
   if( decode("").equals(value.getNamespace())) 
     setActive(false);
   else   setActive( true );
}
   
  public String toString(){
    return getNamespace();
  }

  private static String decode(String param) {
    char[] array=param.toCharArray();
    int length=
      array.length;

    for(int i=0;
        i<length;
        i++){

        array[i]=(char)(array[i] ^ (i%5==0? 97:
                                i%5==1? 116:
                                i%5==2? 109:
                                i%5==3? 43:
                               39));
    }

    return new String(array);

  }
}
