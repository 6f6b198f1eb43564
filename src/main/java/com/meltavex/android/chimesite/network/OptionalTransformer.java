/*
 * Converts a Single or Observable of ApiResult into a stream of Optional data. A status code of 0
 * yields the data, absent when data is null. Any other code, or any upstream error, ends the
 * stream with an APIException from ErrorConverter.
 */
package com.meltavex.android.chimesite.network;

import com.google.common.base.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

public class OptionalTransformer<T> implements SingleTransformer<ApiResult<T>, Optional<T>>, ObservableTransformer<ApiResult<T>, Optional<T>> {
  @Override
  public ObservableSource<Optional<T>> apply(Observable<ApiResult<T>> upstream) {
    // A non-zero status code is reported as an APIException
    return upstream.map(new Function<ApiResult<T>, Optional<T>>() {
      @Override
      public Optional<T> apply(ApiResult<T> result) throws APIException {
        // For example, status code 1002 with msg "x" throws APIException("1002", "x"), and the
        // handler below passes it on unchanged because toApiException returns an APIException as
        // it is.
        if (result.getStatus().getCode() != 0) {
          throw new APIException(result.getStatus().getCode() + "", result.getStatus().getMsg());
        }
        return Optional.fromNullable(result.getData());

      }
    })
    .onErrorResumeNext(new Function<Throwable, ObservableSource<Optional<T>>>() {
      @Override
      public ObservableSource<Optional<T>> apply(Throwable error) throws Exception {
        return Observable.error(ErrorConverter.toApiException(error));
      }
    });
  }

  @Override
  public SingleSource<Optional<T>> apply(Single<ApiResult<T>> upstream) {
    // Same steps as the Observable version, applied to a Single.
    return upstream.map(new Function<ApiResult<T>, Optional<T>>() {
          @Override
          public Optional<T> apply(ApiResult<T> result) throws APIException {
            if (result.getStatus().getCode() != 0) {
              throw new APIException(result.getStatus().getCode() + "", result.getStatus().getMsg());
            }
            return Optional.fromNullable(result.getData());
          }
        })
        .onErrorResumeNext(new Function<Throwable, SingleSource<Optional<T>>>() {
          @Override
          public SingleSource<Optional<T>> apply(Throwable error) throws Exception {
            // Every error, including those thrown by the map step, leaves as an APIException.
            return Single.error(ErrorConverter.toApiException(error));
          }
        });
  }
}
