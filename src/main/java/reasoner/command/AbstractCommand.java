package reasoner.command;

import app.core.ArgsExpr;
import app.reasoner.ResultListener;

import java.util.LinkedList;
import java.util.List;

abstract public class AbstractCommand implements Command, ResultListener, Runnable {

	/* start of class FIELDS */
	private List pending = new LinkedList();
	private long startTime = -1;
	
	// The context that queued output is sent to
	private CommandContext sink = null;
	
	// Whether or not the thread polling the pending queue 
	// is running
	private boolean started = false;
	/* end of class FIELDS */

	// ------------- listener methods start here ---------------
	public void onRelation(ArgsExpr e) {}
	public void onStatus(String s) {}
	public void inconsistencyFound(String cause) {}
	
	/** Basic handler for reaction, may be overridden by subclasses if needed */
	public void handle( CommandContext context ) {
	}
	
	/**
	 * Sends out the elapsed time. The call is ignored unless time
	 * measurement has been asked for and a measurement has been started.
	 * 
	 * @param context context object to report the results to
	 */
	public void reportTime( CommandContext context ) {
		if ( !context.isTimingEnabled() )
			return;
		if ( startTime <= 0 )
			return;
		context.sendMessage(decode( "" ) 
				+ ((System.currentTimeMillis()-startTime)/1000.0));
		startTime = -1;
	}
	// end of listener methods;

	public void begin(CommandContext initContext) {
		// Start a timer to figure out just how much time this command
		// has occupied.
		if ( initContext.isTimingEnabled() )
			startTime = System.currentTimeMillis();
		
		// Remember this for later reports
		sink = initContext;
	}
	
	// ------------- pending queue methods start here --------------

	/**
	 * Enqueues text to be sent to the context by the polling thread,
	 * returning immediately.
	 * 
	 * @param message text to enqueue
	 */
	public synchronized void enqueue(String message) {
		if ( !started ) {
			Thread t = new Thread(this);
			t.setDaemon(true);
			t.start();
			started = true;
		}
		
		pending.add(message);
		
		// notify the polling thread in case it is waiting
		notify();
	}
	
	/**
	 * Takes the next pending text, waiting until one is available.
	 * 
	 * @return the next pending text
	 */
	protected synchronized String dequeue() throws InterruptedException {
		// wait until we have something to return
		while ( pending.isEmpty() )
			wait();
		
		// retrieve the next entry
		return (String)pending.remove(0);
	}
	
	/**
	 * Polls the pending queue and sends each entry to the context.
	 */
	public void run() {
		while ( true ) {
			String message;
			
			// Get the next entry from the queue
			try {
				message = dequeue();
			} catch (InterruptedException e) {
				continue;
			}
			
			sink.sendMessage( message );
		}
	}

	// XOR-decodes an obfuscated string constant
	private static String decode( String s ) {
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String( chars );
	}
}
