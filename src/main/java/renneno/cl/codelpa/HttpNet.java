package renneno.cl.codelpa;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches the body of a web address with a GET on the AsyncTask's background thread. The caller
 * sets the address with setURL, starts the request with execute() and reads the body with get(),
 * which is null when the request fails.
 */
final class HttpNet extends AsyncTask<Void, Void, String>
{
    private URL url;

    /**
     * The context is the caller's screen; the request itself needs nothing from it.
     */
    HttpNet(Context context)
    {
    }

    /**
     * @return false when the address is not a URL.
     */
    boolean setURL(String address)
    {
        try {
            url = new URL(address);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @Override
    protected String doInBackground(Void... params)
    {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode())
                return null;

            InputStream is = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int numBytes;
            while ((numBytes = is.read(buffer)) > 0) {
                body.write(buffer, 0, numBytes);
            }
            is.close();

            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
