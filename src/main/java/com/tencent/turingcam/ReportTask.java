package com.tencent.turingcam;

import java.net.HttpURLConnection;
import java.net.URL;

/** Sends the statistics query to the report URL (a GET; the answer is not read). */
public class ReportTask implements Runnable {
    private final String query;

    public ReportTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(StatsReporter.reportUrl + query).openConnection();
            try {
                connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (Exception ignored) {
        }
    }
}
