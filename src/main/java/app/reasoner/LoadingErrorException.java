package app.reasoner;

/**
 * 
 * LoadingErrorException is thrown when an error occurs while loading.
 *  
 */

public class LoadingErrorException extends Exception {
	


	private static final long serialVersionUID = 345L;
	// Zero selects the regular code paths in the classes that read it
	public static int state;

   
    public LoadingErrorException() {
        super();
        
    }
    

    public LoadingErrorException(Throwable source) {
        super(source.getMessage());
        
    }

    
    public LoadingErrorException(String s) {
    	
        super(s) ;
        
    }

}
