/*
 * Contract for rendering entries or a class model as text.
 */
package app.report;

import app.reasoner.ClassModel;

import java.util.List;

public interface Serializer {

    String serialize(List entries);

    String serialize(ClassModel model);
    
    List convert(List entries);
}
