// Stand-in for the GIF service SDK's Retrofit interface: the GIF API's endpoints, relative to ApiService.BASE_URL.
package com.tenor.android.core.network;

import com.tenor.android.core.response.impl.GifsResponse;
import com.tenor.android.core.response.impl.TagsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IApiClient {

    @GET("trending")
    Call<GifsResponse> getTrending(@Query("limit") int limit, @Query("pos") String pos);

    @GET("search")
    Call<GifsResponse> search(@Query("q") String query, @Query("limit") int limit, @Query("pos") String pos);

    @GET("tags")
    Call<TagsResponse> getTags();
}
