/*
 * Declares the single Retrofit GET call that fetches a spreadsheet list feed as JSON, parsed into
 * GJson.
 */
package com.beldezo.ios.main.ui.wallpaper.network;

import com.beldezo.ios.main.ui.wallpaper.network.json.GJson;

import retrofit.Call;
import retrofit.http.GET;

public interface GetJsonInterface {
	@GET("feeds/list/YOUR_SPREADSHEET_ID/od6/public/values?alt=json")
	Call<GJson> getJson();
}
