package app.core;

/**
 * The Java type and method an atom stands for: the predicate's name ends in
 * <code>Type.method</code>.
 */
public class Signature {

	private final String typeName;

	private final String methodName;

	public Signature(String name) {
		int start = Math.max(name.lastIndexOf('/'), Math.max(name.lastIndexOf('#'), name.lastIndexOf(':'))) + 1;
		int dot = name.lastIndexOf('.');
		typeName = dot > start ? name.substring(start, dot) : "";
		methodName = name.substring(Math.max(dot + 1, start));
	}

	public String getTypeName() {
		return typeName;
	}

	public String getMethodName() {
		return methodName;
	}
}
