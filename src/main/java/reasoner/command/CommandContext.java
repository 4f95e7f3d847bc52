/*
 * Describes the environment a command runs in: a replaceable current reasoner, the shell and its
 * output channels, a value factory, several on/off output flags, and a map from namespace prefixes
 * to namespaces that commands can extend.
 */
package reasoner.command;

import app.core.ValueFactory;

import app.reasoner.ClassModel;

import bratevel.app.IReasoner;

import selvaria.app.BratevelShell;

import java.util.Map;

public interface CommandContext {
	
	public void setReasoner(IReasoner newReasoner);

	public IReasoner getReasoner();
	
	public BratevelShell getShell();

	public void printLine(String s);

	public void printError(String message);

	public void printResult(ClassModel resultContainer);

	public ValueFactory getValueFactory();

	void setVerbose(boolean verboseOn);

	boolean isVerbose();

	void setTracing(boolean tracingOn);
	
	boolean isTracing();
	
	/**
	 * The traced flag is separate from the tracing flag, and each has its own setter.
	 */
	boolean isTraced();
	
	void setTraced(boolean tracingOn);
	
	void setNamespaces(Map bindings);
	
	Map getNamespaces();
	
	void putAllBindings(Map moreBindings);
	
	void addNamespace(String key, String value);

	void markFinished();

	boolean isTimingEnabled();

	boolean isOwlImportsEnabled();

	void sendMessage(String message);

	void sendResult(String result);

}
