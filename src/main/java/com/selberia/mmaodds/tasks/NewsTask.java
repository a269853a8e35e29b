/*
 * Fetches a JSON news search in the background and maps it with Gson onto NewsResponse.
 * doInBackground ignores its parameters and reads the fixed url field through retrieveStream,
 * which returns the response body stream, or null after printing the stack trace on IOException.
 */
package com.selberia.mmaodds.tasks;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selberia.mmaodds.model.NewsResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NewsTask extends AsyncTask<String, Integer, NewsResponse>{

	String url = "http://api.search.live.net/json.aspx?Appid=YOUR_APP_ID&query=michae%20bisping&sources=news&market=en-us";

	@Override
	protected NewsResponse doInBackground(String... params) {
		InputStream content = retrieveStream(url);
		
		Gson gson = new Gson();
		Reader reader = new InputStreamReader(content);
		
		return gson.fromJson(reader, NewsResponse.class);
	}
	
      private InputStream retrieveStream(String url) {
      try {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        return conn.getInputStream();
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
     }


}
