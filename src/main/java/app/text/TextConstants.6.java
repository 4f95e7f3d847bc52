package app.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import sun.misc.BASE64Decoder;

public class TextConstants {
  /**
  * Decodes text made of Base64 lines. Blank lines are skipped. A line
  * that begins with "[" and ends with "]" is decoded on its own. A line
  * that begins with "[" but lacks the closing "]" is buffered, and the
  * next line that does not begin with "[" (with a trailing "]" stripped)
  * completes and decodes the buffered text. Each decoded item is
  * followed by a newline in the result.
  */
  public static String decodeBase64Lines(String lines) throws IOException {
    boolean flag = Console.COMPILING_OR_RUNNING_IN_BROWSER;
    BufferedReader reader = new BufferedReader(new StringReader(lines));
    String curLine = null;
    StringBuffer curLineBuffer = new StringBuffer();
    StringBuffer retBuf = new StringBuffer();
    BASE64Decoder decoder = new BASE64Decoder();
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
          curLine = new String(decoder.decodeBuffer(curLineBuffer.toString()));
          curLineBuffer = new StringBuffer();
          retBuf.append(new StringBuffer().append(curLine).
                                    append("\n").toString());
        } else {
          curLineBuffer.append(curLine.substring(1));
        }
      } else {
        // A line without "[" completes and decodes the buffered item
        if (curLine.endsWith("]")) {
          curLine = curLine.substring(0, curLine.length() - 1);
        }
        curLineBuffer.append(curLine);
        curLine = new String(decoder.decodeBuffer(curLineBuffer.toString()));
        curLineBuffer = new StringBuffer();
        retBuf.append(new StringBuffer().append(curLine).
                                  append("\n").toString());
      }
    }

    return new String(retBuf);
  }

  private static String xorDecode(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    int len = chars.length;
    // Runs at least once, so an empty string fails on chars[0]
    do {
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
    } while (i < len);

    return new String(chars);
  }
}
