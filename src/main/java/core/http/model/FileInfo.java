/*
 * Plain holder of a file's size and path as public fields, with no methods.
 */
package core.http.model;

public class FileInfo {
    public int size;
    public String path;
}
