package com.velvanor.shayari.util;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.mashape.unirest.request.BaseRequest;
import com.velvanor.shayari.entities.ResponsePayload;

/**
 * Sends one request to the content server off the main thread. An HTTP 200 answer with the success
 * flag goes to onSuccess on the main thread, anything else to onFailure.
 */
public abstract class ServerTask extends AsyncTask<String, Integer, String> {

    private final BaseRequest request;

    public ServerTask(BaseRequest request) {
        this.request = request;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            HttpResponse<String> response = request.asString();
            if (response.getCode() == 200 && response.getBody() != null && response.getBody().contains("\"responseStatus\":true")) {
                return response.getBody();
            }
        } catch (UnirestException e) {
            // Reported through onFailure.
        }
        return null;
    }

    @Override
    protected void onPostExecute(String body) {
        if (body != null) {
            onSuccess(new Gson().fromJson(body, ResponsePayload.class), body);
        } else {
            onFailure();
        }
    }

    protected abstract void onSuccess(ResponsePayload responsePayload, String body);

    protected abstract void onFailure();
}
