// Stand-in for the GIF SDK's base view type (the SDK is not served).
package com.tenor.android.core.view;

public interface IBaseView {
}
