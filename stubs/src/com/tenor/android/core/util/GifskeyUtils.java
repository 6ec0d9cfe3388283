// Stand-in for the GIF SDK's keyboard helpers (the SDK is not served): its dpToPx is AbstractUIUtils'.
package com.tenor.android.core.util;

public abstract class GifskeyUtils extends AbstractUIUtils {
}
