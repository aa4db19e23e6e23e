/*
 * Declares a subclass of Provider that adds no members and inherits all its behavior.
 */
package selnevik.vms.provider;

public class RWProvider extends Provider {

}
