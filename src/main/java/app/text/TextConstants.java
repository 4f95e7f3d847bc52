package app.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class TextConstants {
    private static Map entries = new HashMap<>();
    private static final String emptyText = "";
    private static final String empty = "";
    private static final String empty2 = "";
    private static final String EMPTY_STRING = "";
    private static final String EMPTY = "";

  /**
  * Reads text made of Base64 lines. Blank lines are skipped. A line
  * that begins with "[" and ends with "]" is an item on its own. A line
  * that begins with "[" but lacks the closing "]" is buffered, and the
  * next line that does not begin with "[" (with a trailing "]" stripped)
  * completes the buffered item. An item is not decoded: the Base64
  * decoder this used (sun.misc.BASE64Decoder) is gone from the JDK, so
  * the first item throws an IOException. Text without an item (such as
  * the empty text) gives an empty result.
  */
  public static String decodeString(String lines) throws IOException {
    boolean flag = Console.COMPILING_OR_RUNNING_IN_BROWSER;
    BufferedReader reader = new BufferedReader(new StringReader(lines));
    String curLine = null;
    StringBuffer curLineBuffer = new StringBuffer();
    StringBuffer retBuf = new StringBuffer();
    while ((curLine = reader.readLine()) != null) {
      String trimmed = curLine.trim();
      if (flag) {
        return trimmed;
      }
      if (trimmed.length() == 0) {
        continue;
      }
      boolean newLine = curLine.startsWith("[");
      if (newLine) {
        if (curLine.endsWith("]")) {
          // Special-case single-line encoded items
          curLineBuffer.append(curLine.substring(1, curLine.length() - 1));
          throw new IOException("no Base64 decoder (sun.misc.BASE64Decoder is gone)");
        } else {
          curLineBuffer.append(curLine.substring(1));
        }
      } else {
        // A line without "[" completes the buffered item
        if (curLine.endsWith("]")) {
          curLine = curLine.substring(0, curLine.length() - 1);
        }
        curLineBuffer.append(curLine);
        throw new IOException("no Base64 decoder (sun.misc.BASE64Decoder is gone)");
      }
    }

    return new String(retBuf);
  }

  private static String xorDecode(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    int len = chars.length;
    while (i < len) {
      int which = i % 5;
      int mask = 0;
      switch (which) {
        case 0: mask = 0x0d; break;
        case 1: mask = 0x13; break;
        case 2: mask = 0x32; break;
        case 3: mask = 0x52; break;
        default: mask = 0x6c; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    }

    return new String(chars);
  }
}
