/*
 * Empty class with no fields or methods; it carries no data of its own.
 */
package core.http.model;

public class EmptyMarker {

}
