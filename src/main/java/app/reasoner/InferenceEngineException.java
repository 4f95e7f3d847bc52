package app.reasoner;

/**
* InferenceEngineException The exception used to indicate an error occured when
* inferring from formulas.
*  
*/

public class InferenceEngineException extends Exception {
	
   private static final long serialVersionUID = 345L;
   

    public InferenceEngineException () {
        super();
        
    }

    public InferenceEngineException (Throwable source) {
        super(source.getMessage());
        
    }

    public InferenceEngineException (String message) {
        super(message);
    }


}
