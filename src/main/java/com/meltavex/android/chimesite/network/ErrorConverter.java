/*
 * Maps a Throwable from a network or NIM call into an APIException with a string code and a
 * localized message. toApiException checks the throwable and then each cause in turn, and the
 * first recognised type decides the result. OptionalTransformer calls it from its error handler.
 * The shared Gson instance reads server error bodies, and the ping host is read from a system
 * property on each call.
 */
package com.meltavex.android.chimesite.network;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.nim.NIMException;
import com.meltavex.android.chimesite.utils.AppUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;

import retrofit2.HttpException;

public final class ErrorConverter {
  private static final String PING_HOST = "www.baidu.com";
  private static Gson gson = new Gson();

  /**
   * With the system property chimesite.server set, the host that serves the app is pinged instead.
   */
  private static String pingHost() {
    String server = System.getProperty("chimesite.server");
    // An unset or empty property falls back to PING_HOST; otherwise only the host part of the
    // parsed URL is pinged.
    return server == null || server.isEmpty() ? PING_HOST : Uri.parse(server).getHost();
  }

  public static APIException toApiException(Throwable throwable) {
    final Context context = ChimeSiteApp.getAppContext();

    // Each new APIException keeps the original throwable as its cause, not the matched one, except
    // in the NIM branch.
    Throwable t = throwable;

    // Walk the cause chain until a known error type is found
    do {
      if (t instanceof APIException) {
        return (APIException) t;
      } else if (t instanceof HttpException) {
        try {
          // The error body is read as the usual envelope, and its numeric status code becomes the
          // string code, so a status code of 401 becomes "401".
          final ApiResult apiResult = gson.fromJson(
              new InputStreamReader(
                  ((HttpException) t).response().errorBody().byteStream()
              ),
              ApiResult.class
          );

          return new APIException(
              apiResult.getStatus().getCode() + "",
              apiResult.getStatus().getMsg(),
              throwable
          );
        } catch (Exception e) {
          // Any failure while reading the body, such as unparsable JSON or a missing status, falls
          // back to SERVER_UNAVAILABLE.
          return new APIException(
              "SERVER_UNAVAILABLE",
              context.getString(R.string.server_unavailable),
              throwable
          );
        }
      } else if (t instanceof IOException) {
        // A negative network type from AppUtils is taken to mean there is no connection.
        if (AppUtils.getNetworkType(context) < 0) {
          return new APIException(
              "NETWORK_UNAVAILABLE",
              context.getString(R.string.network_unavailable),
              throwable
          );
        }

        // Off the main thread, ping a well-known host to tell a dead network from a down server
        if (Looper.getMainLooper() != Looper.myLooper()) {
          try {
            // The 500 ms reachability check blocks, which is why it runs only off the main thread;
            // on the main thread an I/O error with a connection is reported as SERVER_UNAVAILABLE.
            if (!InetAddress.getByName(pingHost()).isReachable(500)) {
              return new APIException(
                  "NETWORK_UNAVAILABLE",
                  context.getString(R.string.network_unavailable),
                  throwable
              );
            }
          } catch (IOException e) {
            return new APIException(
                "NETWORK_UNAVAILABLE",
                context.getString(R.string.network_unavailable),
                throwable
            );
          }
        }

        return new APIException(
            "SERVER_UNAVAILABLE",
            context.getString(R.string.server_unavailable),
            throwable
        );
      } else if (t instanceof JsonParseException) {
        return new APIException(
            "SERVER_DATA_ERROR",
            context.getString(R.string.data_error),
            throwable
        );
      } else if (t instanceof NIMException) {
          // The code is prefixed, so a NIM code of 408 becomes "NIM408", and the NIMException
          // itself becomes the cause.
          NIMException exception= (NIMException) t;
        return new APIException(
            "NIM" + exception.getCode(),
                exception.getMessage(), exception
        );
      } else if (t instanceof InterruptedException) {
        return new APIException(
                "SERVER_UNAVAILABLE",
                context.getString(R.string.server_unavailable),
                throwable
        );
      }

      t = t.getCause();
    } while (t != null);

    return new APIException("UNKNOWN", ChimeSiteApp.getAppContext().getString(R.string.unknown_error), throwable);
  }
}
