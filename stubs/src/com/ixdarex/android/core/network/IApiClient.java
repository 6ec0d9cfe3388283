// Stand-in for the GIF service SDK's Retrofit interface: the GIF API's endpoints, relative to ApiService.BASE_URL.
package com.ixdarex.android.core.network;

public interface IApiClient {
}
