package app.text;

import java.util.HashMap;
import java.util.Map;

public class TextConstants {
    private static Map entries = new HashMap<>();
    private static final String emptyText = "";
}
