package app.text;

public class TextConstants {
  private static final String EMPTY_STRING = "";
}
