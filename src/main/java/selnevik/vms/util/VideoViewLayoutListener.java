/*
 * Declares one callback that passes two measure specs and two int lengths.
 */
package selnevik.vms.util;

public interface VideoViewLayoutListener {
    public void onVideoViewLayoutChanged(int widthMeasureSpec, int heightMeasureSpec, int kbLength, int list_length);
}
