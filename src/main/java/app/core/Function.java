package app.core;

import java.util.List;

public interface Function {
  /**
   * Returns the name of the function.
   *
   * @return the name of the function.
   */
  String getName();

  /**
   * Calls the function with params.
   *
   * @param args  The list of arguments to the function.
   * @return The result of the function.
   * @throws InvalidParameterException
   *             When one of the function arguments is invalid.
   */
  Object call(List args) throws InvalidParameterException;
}
