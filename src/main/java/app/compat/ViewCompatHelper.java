/*
 * Static helpers that each forward one call to a platform accessibility, ViewConfiguration,
 * TextView or VelocityTracker member and return its result unchanged. This keeps those newer
 * platform members behind one class.
 */
package app.compat;

import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

    public abstract class ViewCompatHelper {
        public static void readBoundsInWindow(AccessibilityNodeInfo node, Rect outBounds) {
            // Fills the caller-supplied Rect in place instead of returning a new one, so callers
            // must pass a non-null instance they can reuse.
            node.getBoundsInWindow(outBounds);
        }

        public static CharSequence readContainerTitle(AccessibilityNodeInfo node) {
            return node.getContainerTitle();
        }

        public static int getMinFlingVelocity(ViewConfiguration config, int deviceId, int axis, int source) {
            // The thresholds are per input device, axis and source, and are already scaled for
            // screen density.
            return config.getScaledMinimumFlingVelocity(deviceId, axis, source);
        }

        public static int getMaxFlingVelocity(ViewConfiguration config, int deviceId, int axis, int source) {
            return config.getScaledMaximumFlingVelocity(deviceId, axis, source);
        }

        public static void setLineHeightCompat(TextView textView, int dimensionType, float lineHeight) {
            // dimensionType is a TypedValue unit constant that says how lineHeight is read, for
            // example as pixels or scaled pixels.
            textView.setLineHeight(dimensionType, lineHeight);
        }

        public static float getVelocityOnAxis(VelocityTracker tracker, int axis) {
            return tracker.getAxisVelocity(axis);
        }

        public static boolean isDataSensitive(AccessibilityNodeInfo node) {
            return node.isAccessibilityDataSensitive();
        }

        public static AccessibilityNodeInfo.AccessibilityAction getActionScrollInDirection() {
            return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
        }
    }
