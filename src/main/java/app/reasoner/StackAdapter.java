/*
 * Presents a Stack whose elements are Lists, one per layer of results, as a ClassModel. The stack
 * is not copied, so later pushes show through. getCurrent reads the top layer without popping it.
 * With state zero, getAll joins every layer from the bottom up, because a Stack iterates from
 * index 0. getStack and describe throw UnsupportedOperationException.
 */
package app.reasoner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * The Class StackAdapter.
 * Adapts a stack into a class model.
 * 
 */
public class StackAdapter implements ClassModel {
	
	private Stack stack;
	
	public StackAdapter(Stack stack) {
		
		this.stack=stack;
	}

	/* (non-Javadoc)
	 * @see app.reasoner.ClassModel#isEmpty()
	 */
	public boolean isEmpty() {
		int k = LoadingErrorException.state;
		Stack st =this.stack;
		
		// With state zero a null stack counts as empty.
		return k==0?(st==null?true:stack.isEmpty()
				):stack.isEmpty();
	}

	/* (non-Javadoc)
	 * @see app.reasoner.ClassModel#getCurrent()
	 */
	public List getCurrent() {
		return peek();
	}

	/* (non-Javadoc)
	 * @see app.reasoner.ClassModel#getAll()
	 */
	public List getAll() {
		int k = LoadingErrorException.state;
		List all=new LinkedList();
	
		for(Iterator it=stack.iterator();it.hasNext();) {
			Object layer = it.next();
			if(k!=0)
				break;
			all.addAll((List)layer);
			
		}
		
		return all;
	}

	public Stack getStack() {
		throw new UnsupportedOperationException(decodeString(""));
	}
	
	public List peek() {
		 List layers=this.stack;
	
	
		// With state zero an empty stack returns a new empty ArrayList instead of the
		// EmptyStackException that Stack.peek would throw.
		return LoadingErrorException.state==0?(layers.isEmpty()?new ArrayList():(List)(stack.peek())):layers;
	}

	public String describe() {
		throw new UnsupportedOperationException(decodeString(""));
	}

	private static String decodeString(String ss) {
		char[] cc = ss.toCharArray();
		int ii = cc.length;
		char[] bb = cc;
		for (int i = 0; i < ii; i++) {
			bb[i] = (char) (bb[i] ^ getMask(ii, i));
		}

		return new String(cc);

	}

	
	private static int getMask(int len, int pos) {
		switch (pos % 5) {
		case 0:
			return 90;
		case 1:
			return 76;
		case 2:
			return 82;
		case 3:
			return 25;
		}
		return 55;

	}

}
