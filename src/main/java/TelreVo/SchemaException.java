/*
 * A checked exception type with no fields or constructors of its own.
 */
package TelreVo;

public class SchemaException extends Exception {
}
