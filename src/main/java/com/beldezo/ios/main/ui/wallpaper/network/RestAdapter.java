/*
 * Holds one lazily built Retrofit client for the spreadsheet host, with Gson conversion, and
 * exposes the GetJsonInterface made from it. get is synchronized, so concurrent first calls still
 * build a single instance.
 */
package com.beldezo.ios.main.ui.wallpaper.network;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RestAdapter {
    public static final String BASE_URL = "https://spreadsheets.google.com/";
    private static RestAdapter restAdapter;

    private GetJsonInterface jsonInterface;

    private RestAdapter(){
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        jsonInterface = retrofit.create(GetJsonInterface.class);
    }

    public static synchronized RestAdapter get() {
        if(restAdapter == null){
            restAdapter = new RestAdapter();
        }
        return restAdapter;
    }

    public GetJsonInterface getJsonInterface(){
        return jsonInterface;
    }
}
