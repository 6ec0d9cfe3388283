// Stand-in for the GIF service SDK's ApiClient: holds the one GIF API client the app builds at start.
package com.tenor.android.core.network;

import android.content.Context;

public class ApiClient {
    private static IApiClient sApiClient;

    public static void init(Context context, ApiService.IBuilder<IApiClient> builder) {
        sApiClient = builder.create();
    }

    public static IApiClient getInstance() {
        return sApiClient;
    }
}
