/*
 * Name and value pair held directly as String fields, with no accessors.
 */
package core.http.model;

public class NameValue {
    public String name;
    public String value;
}
