/*
 * Checked exception raised for parsing failures.
 */
package app.reasoner;

/**
 * 
 * ParsingErrorException is thrown when an error occurs during parsing.
 *  
 */

public class ParsingErrorException extends Exception {
	


	private static final long serialVersionUID = 345L;
	

   
    public ParsingErrorException() {
        super();
        
    }
    

    /**
     * Only the source's message is copied and the source is not set as the cause, so getCause
     * returns null. A null source throws NullPointerException.
     */
    public ParsingErrorException(Throwable source) {
        super(source.getMessage());
        
    }

    
    public ParsingErrorException(String s) {
    	
        super(s) ;
        
    }

}
