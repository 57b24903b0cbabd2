/*
 * Downloads a URL and parses the response body as one JSON object. fetchJson sends a GET with a
 * new Apache HTTP client, passes the body stream to readStream to turn it into text, and builds a
 * JSONObject from that text. Every network, protocol or JSON failure is printed and ends in a null
 * result instead of an exception.
 */
package com.beldezo.ios.helpers.ads;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonFetcher {


    /**
     * Reads the stream line by line and returns all of it as text, closing the stream in every
     * case; a read error is printed and the text read so far is returned.
     */
    public static String readStream(InputStream is) {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = rd.readLine()) != null) {
                // readLine drops each line ending, so '\n' is added back; "a\r\nb" comes back as
                // "a\nb\n".
                sb.append(line + '\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Returns null when the response has no body, the request fails, or the body isn't a JSON
     * object, so callers must check for null.
     */
    public static JSONObject fetchJson(String url) {

        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        JSONObject json = null;
        try {
            response = client.execute(new HttpGet(url));
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                String result = readStream(instream);
                json = new JSONObject(result);
                instream.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block and after each of the caught exceptions, so the client is shut
        // down whether or not the fetch worked.
        client.getConnectionManager().shutdown();
        return json;
    }
}
