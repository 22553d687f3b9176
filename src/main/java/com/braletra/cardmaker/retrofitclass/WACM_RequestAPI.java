package com.braletra.cardmaker.retrofitclass;

import com.braletra.cardmaker.bgimagemodelclass.WACM_BGImageRequest;
import com.braletra.cardmaker.clipartstickerlistmodelclass.WACM_ClipArtStickerRequest;
import com.braletra.cardmaker.svgstickerlistmodelclass.SVGStickerRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The online lists and downloads. Every call takes a full URL, so BASE_URL only completes the
 * Retrofit setup. JSON answers are read with Gson into the list models.
 */
public class WACM_RequestAPI {

    public static final String BASE_URL = "https://firebasestorage.googleapis.com/";
    private static Retrofit retrofit;

    public interface RequestInterface {

        @GET
        Call<WACM_BGImageRequest> getBgimagejson(@Url String url);

        @GET
        Call<SVGStickerRequest> getSVGStickerJson(@Url String url);

        @GET
        Call<WACM_ClipArtStickerRequest> getClipartStickerJson(@Url String url);

        // any file, streamed to disk by the caller
        @GET
        Call<ResponseBody> downloadfile(@Url String url);
    }

    public static RequestInterface getrequextinterface() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(RequestInterface.class);
    }
}
