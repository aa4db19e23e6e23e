/*
 * Declares an empty public class with no fields, methods or state.
 */
package selnevik.vms.ui.teo;

public class VimeoVideoView {
}
