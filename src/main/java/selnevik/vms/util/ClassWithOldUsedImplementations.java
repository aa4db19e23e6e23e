/*
 * Declares an empty public class that has no members and no behaviour.
 */
package selnevik.vms.util;

public class ClassWithOldUsedImplementations {
}
